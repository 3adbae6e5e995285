/*
 * Lists the accidents held on the application object and opens a detail page for the one tapped.
 * onCreate reads the list once into dataList, and both the adapter and the click handler index it
 * by row position. A tap builds a map with the customer, policy and accident numbers and runs
 * GetAccidentUrlTask. accidentUrlCallback then either shows an error or starts
 * AccidentDetailActivity with the returned URL. If the application holds no list, no adapter or
 * click handler is attached.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.accident;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.dto.Jiko;
import jp.co.brasato.connectedcarapp.common.result.GetAccidentUrlTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetAccidentUrlTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;

/**
 * 事故報告一覧画面
 */
public class AccidentListActivity extends BaseActivity {
    /** 事故一覧データリスト. */
    private ArrayList<Jiko> dataList;

    /**
     * Receives the GetAccidentUrlTask result. Only the one-argument onResult does anything; the
     * overload that takes a map is empty.
     */
    OnCompleteCallBack<GetAccidentUrlTaskResult> accidentUrlCallback = new OnCompleteCallBack<GetAccidentUrlTaskResult>() {
        @Override
        public void onResult(GetAccidentUrlTaskResult result) {

            // doPostProcess turns the result into an error string. When it returns
            // "COREAUTHERROR", this callback returns at once and shows nothing itself.
            String error = doPostProcess(result);

            if ("COREAUTHERROR".equals(error)) {
                return;
            }

            // Any non-empty string is treated as an error: it closes the progress dialog and shows
            // the text. Null or empty counts as success.
            if (error != null && error.length() > 0) {
                // エラー発生
                dismissProgressDialog();
                showSimpleDialog(error);
            } else {
                // 成功遷移
                Intent intent = new Intent(AccidentListActivity.this, AccidentDetailActivity.class);
                // The URL from the result becomes the extra that AccidentDetailActivity.onCreate
                // reads and loads.
                intent.putExtra(AccidentDetailActivity.DETAIL_URL_NAME, result.getUrl());
                startActivity(intent);
            }
        }

        @Override
        public void onResult(GetAccidentUrlTaskResult result, Map<String, String> hashMap) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_accident_list, R.string.activity_accident_list_text_title, true, true);
        enableTelButton();

        // 事故リストの取得
        dataList = getMyApp().getAccidentList();
        // With no list, the layout is still shown, but the list view gets no adapter, so it stays
        // empty and taps do nothing.
        if(null == dataList){
            return;
        }

        ListView view = findViewById(R.id.activity_trouble_accident_list_view);
        view.setAdapter(new ListViewAdapter()); // アダプタ登録
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is the same index as in dataList, because the adapter serves
                // dataList.get(position) for each row.
                showAccidentDetailPage(position);
            }
        });

    }

    /**
     * 事故詳細画面表示.
     *
     * @param position セル位置
     */
    private void showAccidentDetailPage(final int position) {
        Jiko jiko = dataList.get(position);

        // The map carries the customer number from the login info plus the policy and accident
        // numbers of the tapped Jiko, under the keys the URL task receives.
        HashMap<String, String> map = new HashMap<>();
        map.put("CUST_NO", getLoginInfo().getCustomerNo());
        map.put("POL_NO", jiko.getjPolNo());
        map.put("JIKO_NO", jiko.getjJikoNo());

        // URL取得
        new GetAccidentUrlTask(this, accidentUrlCallback, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false).execute(map);
    }


    /**
     * リストビューのアダプタ
     */
    public class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter is only attached once dataList is non-null, so reading its size here
            // does not meet a null list.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; rows have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused as it is, and a new cell is inflated only when none is
            // passed in.
            if (view == null) {
                //layoutを読み込んで、view に適用
                LayoutInflater inflater = (LayoutInflater) AccidentListActivity.this
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout parameters on the cell's root
                // element are not applied.
                view = inflater.inflate(R.layout.listview_cell_accident, null);
            }

            // Every field of the row is overwritten below, so a recycled row shows no values left
            // over from an earlier accident.
            if (dataList != null) {
                Jiko jiko = dataList.get(position);

                // 事故日付
                TextView dateText = view.findViewById(R.id.cell_accident_text_view_date);
                // Turns an eight-digit yyyyMMdd value into the slash form yyyy/MM/dd for display.
                dateText.setText(CommonUtil.getStringFromDate(jiko.getjJikoYmd(), "yyyyMMdd", "yyyy/MM/dd"));
                // 担当サービスセンター
                TextView charge1Text = view.findViewById(R.id.cell_accident_text_view_charge1);
                charge1Text.setText(jiko.getjServiceCntrNm());
                // 担当者
                TextView charge2Text = view.findViewById(R.id.cell_accident_text_view_charge2);
                charge2Text.setText(jiko.getjUserName());
                // 証券番号
                TextView certText = view.findViewById(R.id.cell_accident_text_view_cert_number);
                certText.setText(jiko.getjPolNo());
            }

            return view;
        }
    }
}
