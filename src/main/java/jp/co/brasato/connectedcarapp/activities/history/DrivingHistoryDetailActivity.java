/*
 * Shows the details of one recorded drive. A map fragment is built from the driving behaviours
 * currently selected in the application object. A drawer of summary figures is filled from the
 * DriveSummary passed in the launching intent. The drawer starts visible, and two image buttons
 * swap it with a small toggle bar, so after any tap exactly one of the two is shown.
 */
package jp.co.brasato.connectedcarapp.activities.history;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.math.BigDecimal;
import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.AnimatingLinearLayout;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.fragment.MapViewFragment;

public class DrivingHistoryDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the Parcelable DriveSummary; onCreate reads it without a check once the
     * behaviour list is present.
     */
    public static final String DRIVING_SUMMARY_NAME = "drivingSummary";
    public static final String DRIVING_BEHAVIOR_LIST_NAME = "drivingBehaviours";

    private LinearLayout buttonView;
    private AnimatingLinearLayout drawerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_history_driving_detail, R.string.activity_driving_history_detail_text_title, true, true);

        // The behaviour list comes from the shared application object rather than the intent, so
        // the caller must select it there before starting this screen. When it is null, the screen
        // keeps its bare layout and neither the map nor the figures are filled in.
        ArrayList<DrivingBehaviour> dbList = getMyApp().getSelectedDrivingBehaviors();
        if (dbList == null) {
            return;
        }
        DriveSummary driveSummary = getIntent().getParcelableExtra(DRIVING_SUMMARY_NAME);
        MapViewFragment mapViewFragment = new MapViewFragment(this, dbList);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_driving_fragment_container, mapViewFragment).commit();

        drawerView = findViewById(R.id.activity_driving_detail_view);
        drawerView.setVisibility(View.VISIBLE);

        ((TextView)findViewById(R.id.cell_history_detail_text_view_driving_date)).setText(CommonUtil.getStringFromDate(driveSummary.getBeginTimestamp(), "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"));
        ((TextView)findViewById(R.id.cell_history_detail_text_view_break)).setText(driveSummary.getBrakeCount() + "回");
        ((TextView)findViewById(R.id.cell_history_detail_text_view_acceleration)).setText(driveSummary.getAccelCount() + "回");
        ((TextView)findViewById(R.id.cell_history_detail_text_view_handle)).setText((driveSummary.getLeftCount() + driveSummary.getRightCount()) + "回");
        ((TextView)findViewById(R.id.cell_history_detail_text_view_elapsed_time)).setText(CommonUtil.getElapsedTime(driveSummary.getBeginTimestamp(), driveSummary.getEndTimestamp()));
        // Rounds the distance to one decimal, half up, then prints the double with the unit: 12.36
        // becomes "12.4km", and 3.04 becomes "3.0km" because the double keeps its trailing ".0".
        String distanceStr = new BigDecimal(driveSummary.getTotalDistance()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km";
        ((TextView)findViewById(R.id.cell_history_detail_text_view_distance)).setText(distanceStr);

        buttonView = findViewById(R.id.activity_driving_detail_toggle_button_view);
        // The toggle bar starts hidden because the drawer starts visible; the two listeners below
        // always set the two views to opposite states.
        buttonView.setVisibility(View.GONE);
        ImageButton showButton = findViewById(R.id.activity_driving_detail_toggle_button_show);
        showButton.setOnClickListener(v -> {
            drawerView.setVisibility(View.VISIBLE);
            buttonView.setVisibility(View.GONE);
        });
        ImageButton hideButton = findViewById(R.id.activity_driving_detail_toggle_button_hide);
        hideButton.setOnClickListener(v -> {
            drawerView.setVisibility(View.GONE);
            buttonView.setVisibility(View.VISIBLE);
        });
    }
}
