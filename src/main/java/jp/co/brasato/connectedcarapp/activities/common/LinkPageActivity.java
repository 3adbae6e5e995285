/*
 * Shows a fixed list of four external links, each with an icon and a label, and opens the tapped
 * one's URL through an ACTION_VIEW intent. onCreate fills dataList and attaches the inner adapter,
 * which reads the same list by position. The click handler indexes that list with the same
 * position, so the list order matches what is shown.
 */
package jp.co.brasato.connectedcarapp.activities.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.dto.LinkData;

/**
 * リンク画面クラス
 */
public class LinkPageActivity extends BaseActivity {

    /**
     * リスト内容
     */
    private ArrayList<LinkData> dataList;

    /**
     * The list is built here on every creation; nothing is loaded from storage or the network.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 画面とタイトルバーの初期化
        setActivityLayout(R.layout.activity_common_link_page, R.string.activity_link_page_text_title, true, true);

        // Items are added in the order data, data2, data4, data5, which gives list positions 0 to
        // 3.
        dataList = new ArrayList<>();
        LinkData data = new LinkData();
        data.setImageResId(R.drawable.setting_icon_link);
        data.setLinkName(getString(R.string.activity_link_page_text_link1));
        // Every entry uses the same icon and differs only in label and URL.
        data.setUrl("https://www.insurer.example/car/app/pdf/usersmanual.pdf");
        LinkData data2 = new LinkData();
        data2.setImageResId(R.drawable.setting_icon_link);
        data2.setLinkName(getString(R.string.activity_link_page_text_link2));
        data2.setUrl("https://www.insurer.example/car/app/pdf/plugkiyaku.pdf");
        LinkData data4 = new LinkData();
        data4.setImageResId(R.drawable.setting_icon_link);
        data4.setLinkName(getString(R.string.activity_link_page_text_link4));
        data4.setUrl("https://www.insurer.example/gan/");
        LinkData data5 = new LinkData();
        data5.setImageResId(R.drawable.setting_icon_link);
        data5.setLinkName(getString(R.string.activity_link_page_text_link5));
        data5.setUrl("https://www.insurer.example/kasai/");

        // The add order sets the display order and the mapping from click position to URL.
        dataList.add(data);
        dataList.add(data2);
        dataList.add(data4);
        dataList.add(data5);

        ListView lv = findViewById(R.id.activity_link_page_list_view);
        ListViewAdapter adapter = new ListViewAdapter();
        // The adapter is an inner class, so it reads this activity's dataList directly.
        lv.setAdapter(adapter);
        // ListViewの各アイテムにクリックリスナーを登録
        lv.setOnItemClickListener((parent, view, position, id) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dataList.get(position).getUrl())))
        );
    }

    /**
     * カスタムリストビューアダプタークラス
     */
    public class ListViewAdapter extends BaseAdapter {

        /**
         * Count follows dataList, so the list always shows four rows.
         */
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item ID is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the ListView offers one, so the row is inflated only
            // on its first use.
            View v = convertView;
            // Inflating with a null root means the cell's own root layout parameters are not
            // applied against the list.
            if(v == null){
                v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listview_cell_link_page, null);
            }

            // dataList is set in onCreate before the adapter is attached.
            if(dataList != null){
                LinkData data = dataList.get(position);

                // リンク名
                TextView fontView = v.findViewById(R.id.cell_link_page_text_view);
                fontView.setText(data.getLinkName());

                // アイコン画像
                ImageView imageView = v.findViewById(R.id.cell_link_page_icon_image);
                // Icon loaded from the stored drawable resource ID with the activity's theme.
                imageView.setImageDrawable(getDrawable(data.getImageResId()));
            }

            return v;
        }
    }
}
