/*
 * Shows the user's valid certificates as a swipeable card pager. Behind the cards is a
 * per-certificate background image: either a photo the user picked, saved as a JPEG under the
 * app's files directory, or a default chosen by page index. It also fetches server notifications
 * for every certificate and shows them as a chain of OK dialogs. Tapping a card asks the server
 * for a detail URL and opens it. The field currentPage ties these together: it selects the
 * certificate whose image, notifications and saved filename apply, and pathMap (certificate number
 * to saved image path) is written back to app info after each change. Picking an image goes
 * through startActivityForResult and onActivityResult below API 33, and through the launcher
 * registered in onCreate from API 33 on.
 */
package jp.co.brasato.connectedcarapp.activities.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.ClickableViewPager;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.dto.Keiyaku;
import jp.co.brasato.connectedcarapp.common.dto.ServerNotification;
import jp.co.brasato.connectedcarapp.common.request.GetNotificationConfirmTaskRequest;
import jp.co.brasato.connectedcarapp.common.request.GetNotificationTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetCertUrlTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetNotificationConfirmTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetNotificationTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetCertUrlTask;
import jp.co.brasato.connectedcarapp.common.task.GetNotificationConfirmTask;
import jp.co.brasato.connectedcarapp.common.task.GetNotificationTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.fragment.CardFragment;

import me.relex.circleindicator.CircleIndicator;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

public class MyPageActivity extends BaseActivity {

    /**
     * Request codes used only on the pre-33 path, matched in onActivityResult and
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_IMAGE = 9923;
    private static final int REQUEST_CODE_STORAGE_PERMISSION = 6875;
    /**
     * Certificates indexed by pager position; when null, onCreate stops before wiring any views
     * and onResume does nothing.
     */
    private ArrayList<Keiyaku> dataList;
    // 現在表示しているページ
    private int currentPage = 0;
    /**
     * Played in sequence by getMyPageImage: fadeout runs, the image is swapped in its end
     * listener, then fadein runs.
     */
    private Animation fadeout;
    private Animation fadein;
    private ImageView imageView;
    /**
     * Maps certificate number (kPolNo) to the absolute path of its saved JPEG; a missing key means
     * the page shows its default image.
     */
    private HashMap<String, String> pathMap;
    /**
     * Set from pathMap by getMyPageImage and the camera button; read later by the fadeout end
     * listener.
     */
    private String currentImagePath;
    /**
     * JPEG quality passed to Bitmap.compress, whose valid range is 0 to 100.
     */
    private final int COMPRESS = 100;
    /**
     * Notification list currently being walked by showNotificationDialog, using the two counters
     * below as index and size.
     */
    private ArrayList<ServerNotification> currentNotifications;
    /**
     * Created lazily and kept across resumes; each entry holds a non-empty list and is removed
     * only after its last dialog is confirmed.
     */
    private HashMap<String, ArrayList<ServerNotification>> sNotificationMap;
    /**
     * Counts completed notification fetches of the current round; when it equals the certificate
     * count, the default certificate's dialogs are shown.
     */
    private int getNotificationCounter = 0;
    private int notificationMaxCounter = 0;
    private int currentNotificationShowCounter = 0;
    /**
     * Registered only on API 33 and above, and used only on that branch of showLocalAlbum.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult has to be called before the activity reaches STARTED, so the
        // launcher is registered here rather than when the album is opened.
        if (Build.VERSION.SDK_INT >= 33) {
            setActivityResultLauncher(this);
        }

        setActivityLayout(R.layout.activity_main_my_page, R.string.activity_my_page_text_title, false, true);

        dataList = getMyApp().getValidCertList();
        if (dataList == null) {
            // エラーの場合
            return;
        }

        // 現在表示している保険ID番号から現在表示しているindexを特定
        for (int i = 0; i < dataList.size(); i++) {
            // Starts on the card matching the stored default certificate number; if none matches,
            // currentPage stays 0.
            if (dataList.get(i).getkPolNo().equals(getMyApp().getAppInfo().getDefaultCertNumber())) {
                currentPage = i;
                break;
            }
        }

        // 背景変更のためのアニメーション
        fadeout = AnimationUtils.loadAnimation(this, R.anim.fadeout);
        fadein = AnimationUtils.loadAnimation(this, R.anim.fadein);

        // 変更した背景画像の情報を取得
        pathMap = this.getAppInfo().getImagePathMap();

        // Image view behind the pager that receives both default and user-selected backgrounds.
        imageView = findViewById(R.id.activity_my_page_image_view);
        ClickableViewPager viewPager = findViewById(R.id.activity_my_page_pager);
        // With this behavior, only the visible CardFragment is moved to RESUMED; neighbouring
        // pages stay at STARTED.
        viewPager.setAdapter(new MyPagePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // currentPage must be updated before getMyPageImage and the notification lookup,
                // because both read dataList.get(currentPage).
                currentPage = position;
                getMyPageImage();

                // 異動をチェック
                Keiyaku item = dataList.get(currentPage);
                checkCurrentCert(item);

                // A swipe shows notifications only if a fetch has stored them and they were not
                // yet fully confirmed, since confirmed entries are removed from the map.
                if (sNotificationMap != null && sNotificationMap.size() > 0) {
                    String certNo = item.getkPolNo();
                    if (sNotificationMap.containsKey(certNo)) {
                        initNotificationDialog(certNo, sNotificationMap.get(certNo));
                    }
                }
            }
        });
        // The page-change listener is already attached here, so moving to a non-zero starting page
        // can also reach onPageSelected.
        viewPager.setCurrentItem(currentPage);
        // A tap passes the tapped page index to showCertDetailPage, which starts the detail URL
        // request.
        viewPager.setOnItemClickListener(position -> showCertDetailPage(position));

        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        // Puts the indicator dot on the starting page, which may be other than the first.
        indicator.animatePageSelected(currentPage);

        ImageButton cameraButton = findViewById(R.id.activity_my_page_camera_button);
        // Both branches run the same dialog-or-album logic; only below API 33 is
        // READ_EXTERNAL_STORAGE checked first.
        cameraButton.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT < 33) {
                // 許可されているか確認し、許可されていなければ許可申請
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The outcome arrives in onRequestPermissionsResult, which opens the album on
                    // grant; the user must tap the button again to reach the replace-or-reset
                    // dialog.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_STORAGE_PERMISSION);
                } else {
                    // デフォルトの画像を表示している場合ダイアログは表示しない
                    Keiyaku item = dataList.get(currentPage);
                    currentImagePath = pathMap.get(item.getkPolNo());
                    // With a saved custom image, the dialog offers to pick another (positive) or
                    // revert to the default (negative); without one, the album opens directly.
                    if (currentImagePath != null) {
                        CustomDialogBuilder builder = new CustomDialogBuilder(MyPageActivity.this, null, getString(R.string.activity_my_page_dialog_album_text_1), R.string.activity_my_page_dialog_album_text_2, R.string.activity_my_page_dialog_album_text_3);
                        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                            @Override
                            public void onPositivePressed() {
                                showLocalAlbum();
                            }

                            @Override
                            public void onNegativePressed() {
                                // Removing the key and writing the map back makes later
                                // getMyPageImage calls fall back to the default image for this
                                // certificate.
                                pathMap.remove(item.getkPolNo());
                                getAppInfo().setImagePathMap(pathMap);
                                setDefaultImage();
                            }
                        });
                        builder.showDialog(MyPageActivity.this);
                    } else {
                        showLocalAlbum();
                    }
                }
            } else {
                // デフォルトの画像を表示している場合ダイアログは表示しない
                Keiyaku item = dataList.get(currentPage);
                currentImagePath = pathMap.get(item.getkPolNo());
                if (currentImagePath != null) {
                    CustomDialogBuilder builder = new CustomDialogBuilder(MyPageActivity.this, null, getString(R.string.activity_my_page_dialog_album_text_1), R.string.activity_my_page_dialog_album_text_2, R.string.activity_my_page_dialog_album_text_3);
                    builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                        @Override
                        public void onPositivePressed() {
                            showLocalAlbum();
                        }

                        @Override
                        public void onNegativePressed() {
                            pathMap.remove(item.getkPolNo());
                            getAppInfo().setImagePathMap(pathMap);
                            setDefaultImage();
                        }
                    });
                    builder.showDialog(MyPageActivity.this);
                } else {
                    showLocalAlbum();
                }
            }
        });

        // Loads the background for the starting page through the same fade sequence used on
        // swipes.
        getMyPageImage();
    }
    /**
     * The callback decodes the picked content, rotates it by its EXIF orientation, saves it as
     * <certificate number>.jpg, records the path in pathMap, and shows the saved file; context is
     * used only to open the content in rotateImageIfRequired.
     */
    private void setActivityResultLauncher(Context context) {
        // 処理終了後に呼ばれる
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Cancelled or failed picks leave the image and pathMap untouched.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // There are no request codes
                        Intent data = result.getData();
                        if (data != null) {
                            // try-with-resources closes the stream; any exception while decoding,
                            // rotating or saving is printed and the current image stays.
                            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                                Bitmap originalImage = rotateImageIfRequired(BitmapFactory.decodeStream(in), context, data.getData());
                                String path = getImagePath(originalImage);

                                // The image is attached to whichever page is current when the
                                // result arrives.
                                Keiyaku item = dataList.get(currentPage);
                                pathMap.put(item.getkPolNo(), path);
                                getAppInfo().setImagePathMap(pathMap);

                                // Displays the saved file at full resolution, without the
                                // inSampleSize downscaling that setImageURI applies.
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                imageView.setImageBitmap(bitmap);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
    @Override
    protected void onResume() {
        // Runs on every return to this screen, so the movement check and the notification fetch
        // repeat each time.
        super.onResume();
        // onCreateと同じく、有効な証券が無い場合は何もしない
        if (dataList == null) {
            return;
        }
        // 異動をチェック
        checkCurrentCert(dataList.get(currentPage));

        // selected item
        navigationView.getMenu().findItem(R.id.navigation_my_page).setChecked(true);
        // お知らせ確認
        getServerNotifications();
    }

    @Override
    protected void onDestroy() {
        // Clears the view's image and drawing cache when the activity is destroyed.
        super.onDestroy();
        if (imageView != null) {
            imageView.setImageURI(null);
            imageView.destroyDrawingCache();
        }
    }


    // サーバから通知を取得
    private void getServerNotifications() {
        // The map survives between resumes; a new non-empty fetch for a certificate replaces its
        // stored list.
        if (sNotificationMap == null) {
            sNotificationMap = new HashMap<>();
        }

        // Reset so that completion is counted only against the responses of this round.
        getNotificationCounter = 0;
        // 保持している保険証の数だけ取得リクエスト
        for (Keiyaku item : getMyApp().getValidCertList()) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // LOWER_CASE_WITH_UNDERSCORES serializes camelCase field names in snake case, for
            // example someField becomes some_field.
            Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
            GetNotificationTaskRequest request = new GetNotificationTaskRequest();
            request.setShoukenNo(item.getkPolNo());
            RequestBody body = RequestBody.create(gson.toJson(request), JSON);
            // Each task is given the certificate number, and the callback files the results under
            // result.getCertNo().
            new GetNotificationTask(item.getkPolNo(), getNotificationCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(body);
        }
    }

    /**
     * Reports to the server that the notification with this timestamp was confirmed for this
     * certificate; the callback only logs success.
     */
    private void sendNotificationConfirm(String timestamp, String certNo) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        GetNotificationConfirmTaskRequest request = new GetNotificationConfirmTaskRequest();
        request.setNotifTimestamp(timestamp);
        request.setShoukenNo(certNo);
        RequestBody body = RequestBody.create(gson.toJson(request), JSON);
        new GetNotificationConfirmTask(null, getNotificationConfirmCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(body);
    }
    /**
     * checkCurrentCert：現在保持している契約が異動しているかチェック
     */
    private void checkCurrentCert(Keiyaku item) {

        // A null movement date or one starting with "0" counts as no movement, the same rule the
        // pager adapter uses to blank the card field.
        if (item.getkIdoHasseiYmd() != null && !item.getkIdoHasseiYmd().startsWith("0")) {
            // The movement date is compared with the current time plus one day through
            // CommonUtil.isDateAfterOrEquals.
            Calendar cal = Calendar.getInstance(Locale.JAPAN);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            if (CommonUtil.isDateAfterOrEquals(cal.getTime(), item.getkIdoHasseiYmd())) {
                // 表示していなければ表示する。
                if (!PreferenceUtil.getBoolean(this, item.getkPolNo(), false)) {
                    showAlertDialog(R.string.activity_my_page_dialog_ido_title, R.string.activity_my_page_dialog_ido_message, R.string.common_dialog_button_close, new CustomDialogBuilder.DialogCallbacks() {
                        @Override
                        public void onPositivePressed() {
                            PreferenceUtil.putBoolean(MyPageActivity.this, item.getkPolNo(), true);
                        }

                        @Override
                        public void onNegativePressed() {

                        }
                    });
                } else {
                    // 表示されていても日付で比較して現在の日付より大きい、もしくは等しかったら表示
                    if (CommonUtil.isDateAfterOrEquals(cal.getTime(), item.getkIdoHasseiYmd())) {
                        showAlertDialog(R.string.activity_my_page_dialog_ido_title, R.string.activity_my_page_dialog_ido_message, R.string.common_dialog_button_close, new CustomDialogBuilder.DialogCallbacks() {
                            @Override
                            public void onPositivePressed() {
                                PreferenceUtil.putBoolean(MyPageActivity.this, item.getkPolNo(), true);
                            }

                            @Override
                            public void onNegativePressed() {

                            }
                        });
                    }
                }
            }
        }
    }

    /*
     * 保険証画像詳細へ遷移する
     */
    private void showCertDetailPage(int position) {
        // Collects customer and contract identifiers for the URL request; certUrlCallback handles
        // the reply.
        Keiyaku item = dataList.get(position);

        HashMap<String, String> params = new HashMap<>();
        params.put("CUST_NO", getLoginInfo().getCustomerNo());
        params.put("POL_NO", item.getkPolNo());
        params.put("MITSUMORI_NO", item.getkMitsumoriNo());
        params.put("IDO_HASSEI_YMD", item.getkIdoHasseiYmd());
        params.put("IDO_REN_NO", item.getkIdoRenNo());

        new GetCertUrlTask(MyPageActivity.this, certUrlCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(params);
    }

    /**
     * Builds a new CardFragment for each position from dataList, so the page count always follows
     * dataList.size().
     */
    private class MyPagePagerAdapter extends FragmentStatePagerAdapter {
        public MyPagePagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            CardFragment fmt = new CardFragment();
            Keiyaku item = dataList.get(position);
            fmt.setCarName(item.getkCarShamei());
            // The car number is the region name looked up by code in the app's dictionary,
            // followed by classification number, kana and number, concatenated as strings.
            fmt.setCarNumber(getMyApp().getRikuBanDic().get(item.getkTrkRikuCd()) + item.getkTrkBunruiNo() + item.getkTrkNoKn() + item.getkEncTrkNo());
            fmt.setCertNumber(item.getkPolNo());
            // Reformats the stored yyyyMMdd start date as yyyy/MM/dd for display.
            fmt.setCertStart(CommonUtil.getStringFromDate(item.getkShikiYmd(), "yyyyMMdd", "yyyy/MM/dd"));
            // Same no-movement rule as checkCurrentCert: a null date or one starting with "0"
            // shows an empty field.
            if (item.getkIdoHasseiYmd() == null || (item.getkIdoHasseiYmd() != null && item.getkIdoHasseiYmd().startsWith("0"))) {
                // 異動発生日がない場合は初期化
                fmt.setCertMove("");
            } else {
                fmt.setCertMove(CommonUtil.getStringFromDate(item.getkIdoHasseiYmd(), "yyyyMMdd", "yyyy/MM/dd"));
            }
            return fmt;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

    }

    // サーバーから通知情報を取得するコールバック
    OnCompleteCallBack<GetNotificationTaskResult> getNotificationCallback = new OnCompleteCallBack<GetNotificationTaskResult>() {
        @Override
        public void onResult(GetNotificationTaskResult result) {
            // Only this overload advances the counter, and it does so even for a null result; the
            // error overload leaves it unchanged, so completion is detected only when every
            // request of the round ends here.
            getNotificationCounter = getNotificationCounter + 1;

            if (result != null) {
                // Null or empty lists are not stored, so an earlier unconfirmed list for that
                // certificate remains in the map.
                if (result.getNotifications() != null && result.getNotifications().size() > 0) {
                    ArrayList<ServerNotification> sNotificationList = (ArrayList<ServerNotification>) result.getNotifications();
                    sNotificationMap.put(result.getCertNo(), sNotificationList);
                }
            }
            // 全て終わったタイミングで契約一覧の初期表示保険証のお知らせを表示する。
            if (getNotificationCounter == getMyApp().getValidCertList().size()) {
                String defaultCertNum = getMyApp().getAppInfo().getDefaultCertNumber();
                if (sNotificationMap.containsKey(defaultCertNum)) {
                    // This local shadows the field of the same name; the field itself is set in
                    // initNotificationDialog.
                    ArrayList<ServerNotification> currentNotifications = sNotificationMap.get(defaultCertNum);
                    initNotificationDialog(defaultCertNum, currentNotifications);
                }
            }
        }

        @Override
        public void onResult(GetNotificationTaskResult result, Map<String, String> errors) {
        }
    };


    // お知らせ通知確認コールバック
    OnCompleteCallBack<GetNotificationConfirmTaskResult> getNotificationConfirmCallback = new OnCompleteCallBack<GetNotificationConfirmTaskResult>() {
        @Override
        public void onResult(GetNotificationConfirmTaskResult result) {
            // ログを残すのみとする
            Timber.i(makeLog(LogUtil.LOG_TYPE.CLOUD, LogUtil.LOG_ACTION.SUCCEED, "通知確認送信OK"));
        }

        @Override
        public void onResult(GetNotificationConfirmTaskResult result, Map<String, String> errors) {
            // 特段のアクションはしない
        }
    };

    // 保険証詳細URL取得コールバック
    OnCompleteCallBack<GetCertUrlTaskResult> certUrlCallback = new OnCompleteCallBack<GetCertUrlTaskResult>() {
        @Override
        public void onResult(GetCertUrlTaskResult result) {
            String errorMessage = doPostProcess(result);
            // For this marker from doPostProcess the callback returns without showing a dialog or
            // opening the detail screen.
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            } else {
                // Any other non-empty message is shown in a dialog; a null or empty message means
                // success, and the returned URL is passed to the detail activity as
                // "detailUrlName".
                if (errorMessage != null && errorMessage.length() > 0) {
                    dismissProgressDialog();
                    showSimpleDialog(errorMessage);
                } else {
                    Intent intent = new Intent(MyPageActivity.this, CertificateDetailActivity.class);
                    intent.putExtra("detailUrlName", result.getUrl());
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onResult(GetCertUrlTaskResult result, Map<String, String> errors) {
        }
    };



    /**
     * お知らせダイアログを順に表示する
     */
    private void initNotificationDialog(String certNo, ArrayList<ServerNotification> notifications) {
        // The chain state lives in shared fields, so starting a chain for another certificate
        // replaces the index and list of one in progress.
        currentNotificationShowCounter = 0;
        notificationMaxCounter = notifications.size();
        currentNotifications = notifications;
        showNotificationDialog(certNo);
    }

    /**
     * Each OK press confirms the shown notification to the server, advances the index and calls
     * this method again. With three notifications, dialogs 0, 1 and 2 appear, and the fourth call
     * removes the certificate's entry so a later swipe does not show them again.
     */
    private void showNotificationDialog(String certNo) {
        if (currentNotificationShowCounter < notificationMaxCounter) {
            ServerNotification item = currentNotifications.get(currentNotificationShowCounter);
            CustomDialogBuilder dialog = new CustomDialogBuilder(MyPageActivity.this, item.getHeader(), item.getBody(), R.string.common_dialog_button_ok);
            dialog.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
                @Override
                public void onPositivePressed() {
                    // certNo is captured by this callback, while the index and list are read from
                    // the shared fields.
                    sendNotificationConfirm(item.getNotifTimestamp(), certNo);
                    currentNotificationShowCounter = currentNotificationShowCounter + 1;
                    showNotificationDialog(certNo);
                }

                @Override
                public void onNegativePressed() {

                }
            });
            dialog.showDialog(MyPageActivity.this);
        } else {
            sNotificationMap.remove(certNo);
        }
    }



    /**
     * 以下画像選択
     *
     */
/*
 * 選択中の契約の背景画像を表示する
 */
    private void getMyPageImage() {
        // Swaps the background with a fade: the listener is replaced on each call, so the swap
        // uses the path looked up by the latest call.
        Keiyaku item = dataList.get(currentPage);
        currentImagePath = pathMap.get(item.getkPolNo());
        fadeout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A path means the user's saved image, loaded downsampled; no path means the
                // page-indexed default drawable.
                if (currentImagePath != null) {
                    setImageURI(currentImagePath);
                } else {
                    setDefaultImage();
                }
                imageView.startAnimation(fadein);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.startAnimation(fadeout);

    }

    /*
     * ページ位置に応じたデフォルト画像を表示
     */
    private void setDefaultImage() {
        // The default image cycles by page index, e.g. page 7 gives 7 % 5 = 2, which is
        // mypage_img_c. The default case is never reached for non-negative pages.
        int result = currentPage % 5;
        LogUtil.d(this, "RESULT : " + result);
        switch (result) {
            case 0:
                setImageDrawable(getDrawable(R.drawable.mypage_img_a));
                break;
            case 1:
                setImageDrawable(getDrawable(R.drawable.mypage_img_b));
                break;
            case 2:
                setImageDrawable(getDrawable(R.drawable.mypage_img_c));
                break;
            case 3:
                setImageDrawable(getDrawable(R.drawable.mypage_img_d));
                break;
            case 4:
                setImageDrawable(getDrawable(R.drawable.mypage_img_e));
                break;
            default:
                break;
        }

    }

    /**
     * Casts to BitmapDrawable and stretches to the view's current pixel size without filtering,
     * ignoring the drawable's aspect ratio.
     */
    private void setImageDrawable(Drawable draw) {
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) draw).getBitmap(), imageView.getWidth(), imageView.getHeight(), false);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * 壁紙を変更した時の実装
     */
    private void setImageURI(String currentImagePath) {
        // inSampleSize を設定するためにビットマップのサイズを検証する。尚、実際のビットマップは読み込まない
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight, so the size is
        // known before any pixel memory is used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentImagePath, options);

        // inSampleSize を設定して、実際のビットマップを作成する
        options.inSampleSize = calculateInSampleSize(options, 1000, 1000);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(currentImagePath, options);
        imageView.setImageBitmap(bitmap);
    }


    /**
     * Returns the largest power of two that keeps both halved dimensions at or above the request.
     * For 4000x3000 against 1000x1000, the halves are 2000x1500; at 1 both are at least 1000, so
     * the size doubles to 2; at 2, 750 is below 1000, so 2 is returned. Images within the request
     * in both dimensions get 1.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 画像の元サイズ
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // inSampleSize は2のべき乗
            // ex) 2,4,8,16,32,64,...
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /*
     * 画像選択の結果を処理する
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // From API 33 on, picked images arrive through resultLauncher instead, so this override
        // ignores them there.
        if (Build.VERSION.SDK_INT < 33) {
            // 選択したイメージを処理する
            if (requestCode == REQUEST_CODE_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    Bitmap originalImage = rotateImageIfRequired(BitmapFactory.decodeStream(in), this, data.getData());
                    String path = getImagePath(originalImage);

                    Keiyaku item = dataList.get(currentPage);
                    pathMap.put(item.getkPolNo(), path);
                    getAppInfo().setImagePathMap(pathMap);

                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_STORAGE_PERMISSION && resultCode == Activity.RESULT_OK) {
                showLocalAlbum();
            }
        }
    }

    /*
     * 権限申請の結果を処理する(API 33未満)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked because a single permission is requested; an empty
        // array, as when the request is interrupted, opens nothing.
        if (requestCode == REQUEST_CODE_STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showLocalAlbum();
        }
    }

    /**
     * Writes the bitmap to files/image/<certificate number>.jpg and returns its absolute path; one
     * file per certificate, so picking again overwrites it. On any exception it reports to
     * Crashlytics and returns null.
     */
    private String getImagePath(Bitmap bitmap) {
        try {
            File imageDir = new File(getFilesDir(), "image");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }

            // The file name comes from the current page's certificate, the same key under which
            // the caller stores the returned path.
            String fileName = dataList.get(currentPage).getkPolNo() + ".jpg";
            File imageFile = new File(imageDir, fileName);

            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS, fos);
            fos.close();

            return imageFile.getAbsolutePath();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return null;
    }

    /**
     * ローカルアルバムのイメージを読み取る
     */
    private void showLocalAlbum() {
        // Below API 33, the chooser result returns to onActivityResult with REQUEST_CODE_IMAGE;
        // from 33 on, ACTION_OPEN_DOCUMENT goes through resultLauncher.
        if (Build.VERSION.SDK_INT < 33) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "画像を選択してください"), REQUEST_CODE_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // 開くデータの条件を指定
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // 開くデータを指定
            intent.setType("image/*");
            resultLauncher.launch(intent);
        }
    }

    /**
     * Reads the EXIF orientation from the picked content through a file descriptor and rotates the
     * bitmap to match; only the 90, 180 and 270 degree tags are handled, and other values,
     * including mirrored ones, return img unchanged.
     */
    public static Bitmap rotateImageIfRequired(Bitmap img, Context context, Uri selectedImage) throws IOException {
        // rotate bitmap according to its EXIF orientation
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(selectedImage, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        ExifInterface ei = new ExifInterface(fileDescriptor);
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        // The descriptor is closed once the orientation tag has been read, before any rotation.
        parcelFileDescriptor.close();

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            default:
                return img;
        }
    }
    /**
     * Creates a filtered, rotated copy and recycles the input, so callers must use only the
     * returned bitmap afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }
}
