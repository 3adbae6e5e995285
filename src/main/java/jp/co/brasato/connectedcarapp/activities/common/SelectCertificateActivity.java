/*
 * Lets the user pick one contract (Keiyaku) from a list, then either stores it as the default
 * certificate or hands it to the accident or road-service registration screen. onCreate reads a
 * process flag from the launching Intent and uses it to choose the layout options and which list
 * from getMyApp() fills dataList. It then wires a row-click handler and a confirm button whose
 * behaviour depends on that same flag. In the initial and settings modes a row click only enables
 * the confirm button, and pressing it saves the number and opens MyPageActivity; in the accident
 * and service modes a row click moves on at once. The inner ListViewAdapter draws rows from the
 * same dataList field that the click handler indexes.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.main.MyPageActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.accident.AccidentRegisterActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.roadservice.ServiceRegisterActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;

import timber.log.Timber;

/**
 * クラス名：証券選択画面<br/>
 * 説明 : 証券選択画面。<br>
 */
public class SelectCertificateActivity extends BaseActivity {

    /**
     * Four distinct process flags, sent as an int extra under PROCESS_FLAG_NAME. Any other value
     * takes the final else branch in onCreate, so it gets the service list and the tel button, but
     * the click switch's default case does nothing for it.
     */
    public static final int PROCESS_FLAG_INIT = 52149;        // 初期：ログイン後あるいはTOP画面表示時
    public static final int PROCESS_FLAG_ACCIDENT = 52150;    // 事故証券ガイダンス
    public static final int PROCESS_FLAG_SERVICE = 52151;     // サービス証券ガイダンス
    public static final int PROCESS_FLAG_SETTINGS = 52152;    // 設定→証券選択

    /**
     * Key of the int extra read in onCreate; when the extra is absent the screen runs as
     * PROCESS_FLAG_INIT.
     */
    public static final String PROCESS_FLAG_NAME = "processFlagStr";                        //遷移フラグ名。遷移フラグ：int 52149=初期/52150=事故/52151=サービス/52152=設定画面
    /**
     * Key of a boolean extra; when true, an alert is shown before the layout is even set.
     */
    public static final String EXTRA_NAME_IS_CERT_INVALIDATED = "iscertInvalidated";        //選択中のカードが無効→初期化される場合はtrue

    /**
     * Set once in onCreate and read later by both click listeners, so the mode cannot change while
     * the screen is open.
     */
    private int currentProcess;
    private ArrayList<Keiyaku> dataList;
    private Button buttonConfirm;
    /**
     * Stays null until a row is clicked; the confirm handler refuses to save while it is null.
     */
    private String selectedCertNumber;
    /**
     * Process status of the last clicked row; the accident flow stops on the value "30".
     */
    private String kouteiStsFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 遷移元の処理フラグを取得する
        currentProcess = getIntent().getIntExtra(PROCESS_FLAG_NAME, PROCESS_FLAG_INIT);
        boolean isCertDisabled = getIntent().getBooleanExtra(EXTRA_NAME_IS_CERT_INVALIDATED, false);
        if (isCertDisabled) {
            // 初期化中の証券が無効になった場合
            // アラートを表示する
            showAlertDialog(R.string.common_activity_certificate_select_cert_dialog_title, R.string.common_activity_certificate_select_cert_dialog_message, R.string.common_dialog_button_close);
        }

        // Each branch below replaces this list, and the getters may return null, which is handled
        // after the branches.
        dataList = new ArrayList<>();
        if (currentProcess == PROCESS_FLAG_INIT) {
            //初期：ログイン後あるいはTOP画面表示時
            setActivityLayout(R.layout.activity_common_select_certificate, R.string.activity_select_certificate_text_title, false, false);
            // Only the initial mode passes false, false to setActivityLayout; the label is hidden
            // here and in settings mode and shown only for the guidance modes.
            findViewById(R.id.activity_select_cert_label_text).setVisibility(View.GONE);
            //MyAppから有効な証券一覧を取得する。
            dataList = getMyApp().getValidCertList();

        } else if (currentProcess == PROCESS_FLAG_SETTINGS) {
            //設定→証券選択
            setActivityLayout(R.layout.activity_common_select_certificate, R.string.activity_select_certificate_text_title, true, true);
            findViewById(R.id.activity_select_cert_label_text).setVisibility(View.GONE);
            dataList = getMyApp().getValidCertList();

        } else {
            //事故証券ガイダンス/サービス証券ガイダンス
            setActivityLayout(R.layout.activity_common_select_certificate, R.string.activity_select_certificate_text_title, true, true);
            findViewById(R.id.activity_select_cert_label_text).setVisibility(View.VISIBLE);
            // The tel button is enabled only for the accident and service guidance modes.
            enableTelButton();
            if (currentProcess == PROCESS_FLAG_ACCIDENT) {
                //事故証券ガイダンス
                dataList = getMyApp().getAccidentCertList();
            } else {
                //サービス証券ガイダンス
                dataList = getMyApp().getServiceCertList();
            }
        }
        // On a null list nothing else is wired, not even the back button; an empty list likewise
        // skips everything below through the size check.
        if (dataList == null) return;

        // データが入っているのでリストを表示させる
        if (dataList.size() > 0) {
            // データが1つ以上ある場合はListViewを表示して、データを更新する
            // データ部分のリスト
            ListView listView = findViewById(R.id.activity_select_cert_list_view);
            // Adapterにセット
            listView.setAdapter(new ListViewAdapter());
            // position indexes dataList directly, which matches the adapter, since it renders
            // dataList in the same order.
            listView.setOnItemClickListener((adapterView, view, position, id) -> {
                // 選択した行の証券番号を取得
                selectedCertNumber = dataList.get(position).getkPolNo();
                String selectedCertNumberEda = dataList.get(position).getkPolNoEda();
                kouteiStsFlag = dataList.get(position).getkKeiKouteiSts();
                switch (currentProcess) {
                    // INIT deliberately falls through to SETTINGS so both enable the button;
                    // buttonConfirm is assigned after this listener is registered but before any
                    // click can arrive.
                    case PROCESS_FLAG_INIT:
                        //非選択→選択中：ボタン有効化。すでに選択中状態の場合は何も起きない。
                    case PROCESS_FLAG_SETTINGS:
                        //選択状態変更：非選択→選択中：ボタン有効化。すでに選択中状態の場合は何も起きない。
                        enableButton(buttonConfirm);
                        break;
                    case PROCESS_FLAG_ACCIDENT:
                        // With status "30" a dialog is shown instead of navigating, and this
                        // screen stays open so another row can be chosen.
                        if ("30".equals(kouteiStsFlag)) {
                            showStatusAlertDialog();
                        } else {
                            // 次画面に遷移する
                            Intent intent = new Intent(this, AccidentRegisterActivity.class);
                            // The accident screen receives both the number and its branch number,
                            // while the service screen below receives only the number.
                            intent.putExtra("selectedCertStr", selectedCertNumber);
                            intent.putExtra("selCertEdaStr", selectedCertNumberEda);
                            startActivity(intent);
                            // finish() removes this screen, so going back from the registration
                            // screen does not return here.
                            finish();
                        }
                        break;
                    case PROCESS_FLAG_SERVICE:
                        // 次画面に遷移する
                        Intent intent = new Intent(this, ServiceRegisterActivity.class);
                        intent.putExtra("selectedCertStr", selectedCertNumber);
                        startActivity(intent);
                        finish();
                        break;
                    default:
                        break;
                }
            });
            //ボタンの初期化
            buttonConfirm = findViewById(R.id.activity_select_cert_button_confirm);
            // The button starts disabled and is enabled only by a row click in the initial or
            // settings mode.
            disableButton(buttonConfirm);
            if (currentProcess == PROCESS_FLAG_INIT || currentProcess == PROCESS_FLAG_SETTINGS) {
                buttonConfirm.setOnClickListener(view -> {
                    Timber.i(makeLog(LogUtil.LOG_TYPE.USER_ACTION, LogUtil.LOG_ACTION.PRESSED, "ボタン；OK"));
                    //選択中の証券番号がない場合はエラー。
                    if (selectedCertNumber == null) {
                        // This guard runs only if the button is somehow enabled before any row has
                        // set a number.
                        Toast.makeText(this, "データに異常があります。証券番号がありませんでした。", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 選択されている証券番号をアプリ情報に保存する
                    getAppInfo().setDefaultCertNumber(selectedCertNumber);
                    // 今回保存する合理的な証券番号を記録する
                    getAppInfo().setRecordCertNumber(selectedCertNumber);
                    // クラッシュ時に証券番号を送信するのでセットしておく
                    FirebaseCrashlytics.getInstance().setUserId(selectedCertNumber);
                    // The default number, the recorded number and the Crashlytics user id are all
                    // set before MyPageActivity opens, and finish() then drops this screen.
                    Intent intent = new Intent(this, MyPageActivity.class);
                    startActivity(intent);
                    finish();
                });
            } else {
                // In the guidance modes the button is hidden, because selection happens on the row
                // click itself.
                buttonConfirm.setVisibility(View.GONE);
            }
            // toolbar is inherited from BaseActivity; its back button simply closes this screen.
            Button buttonBack = toolbar.findViewById(R.id.toolbar_back_button);
            buttonBack.setOnClickListener((view) -> {
                this.finish();
            });
        }
    }

    /**
     * 契約工程状態により対応できない旨を表示する。
     */
    private void showStatusAlertDialog() {
        // The dialog offers call and cancel buttons; cancel only closes it.
        CustomDialogBuilder builder = new CustomDialogBuilder(this, R.string.activity_trouble_menu_no_cert_dialog_title, R.string.activity_trouble_menu_no_cert_dialog_message, R.string.common_dialog_button_call, R.string.common_dialog_button_cancel);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // 電話をかけます
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0120000000"));
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                startActivity(intent);
            }

            @Override
            public void onNegativePressed() {
                // 何もしません
            }
        });
        builder.showDialog(this);
    }


    /**
     * リストビューのアダプタ
     */
    public class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // dataList is non-null here, because the adapter is attached only after the null check
            // in onCreate.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position itself, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row view is reused as is, and only a new one is inflated.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the cell's root layout parameters are not
                // applied from the ListView.
                convertView = layoutInflater.inflate(R.layout.listview_cell_select_certificate, null);
            }

            if (dataList != null) {
                Keiyaku itemData = dataList.get(position);
                ((TextView) convertView.findViewById(R.id.cell_select_cert_text_view_car_name)).setText(itemData.getkCarShamei());
                // The displayed car number is the region name looked up in getRikuBanDic by region
                // code, followed by the class number, kana and number fields, joined with no
                // separators.
                String carNo = getMyApp().getRikuBanDic().get(itemData.getkTrkRikuCd()) + itemData.getkTrkBunruiNo() + itemData.getkTrkNoKn() + itemData.getkEncTrkNo();
                ((TextView) convertView.findViewById(R.id.cell_select_cert_text_view_car_number)).setText(carNo);
                ((TextView) convertView.findViewById(R.id.cell_select_cert_text_view_cert_number)).setText(itemData.getkPolNo());
                ((TextView) convertView.findViewById(R.id.cell_select_cert_text_view_cert_start)).setText(CommonUtil.getStringFromDate(itemData.getkShikiYmd(), "yyyyMMdd", "yyyy/MM/dd"));
            }
            return convertView;
        }
    }
}
