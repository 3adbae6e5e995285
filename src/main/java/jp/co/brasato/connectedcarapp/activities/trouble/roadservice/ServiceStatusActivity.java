/*
 * Shows the progress of a road service dispatch and keeps it current by polling the server every
 * 60 seconds while the screen is in the foreground. onCreate reads the status already stored in
 * the app object and either shows the finished-job dialog or fills the views through refreshInfo.
 * onResume starts a Handler that runs timedTask, and onPause stops it. Each poll goes through
 * getServiceStatus, which runs GetServiceCallStatusTask, and its callback stores the new result in
 * the app before refreshing the views or ending the job. The cancel button and the finished-job
 * dialog read that same stored status.
 */
package jp.co.brasato.connectedcarapp.activities.trouble.roadservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleMenuActivity;
import jp.co.brasato.connectedcarapp.common.AnimatingLinearLayout;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.LogUtil;
import jp.co.brasato.connectedcarapp.common.PreferenceUtil;
import jp.co.brasato.connectedcarapp.common.request.GetServiceCallStatusRequest;
import jp.co.brasato.connectedcarapp.common.result.GetServiceCallStatusTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetServiceCallStatusTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;
import jp.co.brasato.connectedcarapp.constants.NetworkConst;
import jp.co.brasato.connectedcarapp.fragment.ServiceStatusFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import timber.log.Timber;

public class ServiceStatusActivity extends BaseActivity {
    /**
     * Intent extra key that tells which screen opened this one. onResume treats a missing extra as
     * PREVIOUS_ACTIVITY_MENU.
     */
    public static final String PREVIOUS_ACTIVITY_NAME = "prvactnm";
    public static final int PREVIOUS_ACTIVITY_MENU = 0;
    public static final int PREVIOUS_ACTIVITY_REGISTER = 1;

    private AnimatingLinearLayout drawerView;
    /**
     * Created on the first DEPARTURE status whose coordinates all parse, then reused through
     * refreshMap on later polls.
     */
    ServiceStatusFragment mapViewFragment;

    /**
     * Set in onResume and cleared in onPause. The null check in onResume keeps a second resume
     * from posting a second polling chain.
     */
    private Handler handler;

    /**
     * Each constant's ordinal matches a dispatchStatus value from the server: 0 is ACCEPT, 1
     * BOOKING, 2 BOOKED and 3 DEPARTURE. toString gives the Japanese label shown in the status
     * cell.
     */
    enum SERVICE_CAR_STATUS {
        ACCEPT {
            @Override
            public String toString() {
                return "受付";
            }
        },
        BOOKING {
            @Override
            public String toString() {
                return "手配中";
            }
        },
        BOOKED {
            @Override
            public String toString() {
                return "手配済";
            }
        },
        DEPARTURE {
            @Override
            public String toString() {
                return "出動中";
            }
        }
    }
    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityLayout(R.layout.activity_trouble_service_status, R.string.activity_service_status_text_title, true, true);
        enableTelButton();
        // The status was stored in the app object before this screen opened, so the first render
        // needs no network call.
        final GetServiceCallStatusTaskResult serviceCallStatus = getMyApp().getServiceCallStatus();

        // With no stored status nothing can be drawn, so the screen closes. The return keeps the
        // rest of onCreate from running on a finishing activity.
        if (serviceCallStatus == null) {
            Toast.makeText(this, "データに異常があります", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // -1 marks a finished job and is not an enum ordinal. It must be caught here, before
        // refreshInfo indexes SERVICE_CAR_STATUS.values() with it.
        if (serviceCallStatus.getDispatchStatus() == -1) {
            showJobFinishedDialog();
            return;
        }

        refreshInfo(serviceCallStatus);

        findViewById(R.id.activity_service_status_button_cancel).setOnClickListener(view -> {
            // The status polls store the latest one in the app, so the current status is read there.
            switch (SERVICE_CAR_STATUS.values()[getMyApp().getServiceCallStatus().getDispatchStatus()]) {
                // Early states go to the cancel screen. Once a vehicle is booked or on its way, a
                // dialog is shown instead of a cancel form.
                case ACCEPT:
                case BOOKING:
                    Intent intent = new Intent(this, ServiceCancelActivity.class);
                    startActivity(intent);
                    break;
                case BOOKED:
                case DEPARTURE:
                    showCancelDialog();
                    break;
            }
        });
    }

    /**
     * The dialog's positive button does nothing extra. The negative button opens the phone dialer
     * with a number filled in.
     */
    private void showCancelDialog() {
        CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(
                this, 
                R.string.activity_service_cancel_error_dialog_title,
                R.string.activity_service_cancel_error_dialog_message,
                R.string.activity_service_cancel_error_dialog_btn_1,
                R.string.activity_service_cancel_error_dialog_btn_2);

        dialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override 
            public void onPositivePressed() {}

            @Override 
            public void onNegativePressed() {
                // ACTION_DIAL only opens the dialer with the number entered, so the user still has
                // to start the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:00000000000"));
                startActivity(callIntent);}
        });

        dialogBuilder.showDialog(this);
    }

    private void refreshInfo(GetServiceCallStatusTaskResult serviceCallStatus) {
        // The label and the switch below both index values() with the same dispatchStatus, so they
        // always agree.
        String status = SERVICE_CAR_STATUS.values()[serviceCallStatus.getDispatchStatus()].toString();

        switch (SERVICE_CAR_STATUS.values()[serviceCallStatus.getDispatchStatus()]) {
            case ACCEPT:
            case BOOKING:
            case BOOKED:
                // Only a gpsflg of exactly "0" picks the first message. Any other value, including
                // null, picks the second, and "0".equals avoids a null check.
                if ("0".equals(serviceCallStatus.getGpsflg())) {
                    ((TextView)findViewById(R.id.activity_service_status_view_error_text)).setText("出動車両は地図表示に対応していません。");
                } else {
                    ((TextView)findViewById(R.id.activity_service_status_view_error_text)).setText("手配中のため、地図機能はお使いいただけません。しばらく経ってからお試しください。");
                }
                findViewById(R.id.activity_service_status_view_error_layout).setVisibility(View.VISIBLE);
                break;
            // The map needs all four coordinates. parseDouble throws on a null or non-numeric
            // string, so any missing coordinate leads to the catch block and the message layout
            // instead of the map.
            case DEPARTURE:
                try {
                    double customerlatitude = Double.parseDouble(serviceCallStatus.getCustomerlatitude());
                    double customerlongitude = Double.parseDouble(serviceCallStatus.getCustomerlongitude());
                    double carlatitude = Double.parseDouble(serviceCallStatus.getLatitude());
                    double carlongitude = Double.parseDouble(serviceCallStatus.getLongitude());

                    // Reusing the fragment moves the markers without replacing the map on each
                    // 60-second poll.
                    if (mapViewFragment != null) {
                        mapViewFragment.refreshMap(customerlatitude, customerlongitude, carlatitude, carlongitude);
                    } else {
                        mapViewFragment = new ServiceStatusFragment(this, customerlatitude, customerlongitude, carlatitude, carlongitude);
                        getSupportFragmentManager().beginTransaction().replace(R.id.activity_service_status_fragment_container, mapViewFragment).commit();
                    }
                    // The message layout may still be visible from an earlier poll in a
                    // pre-departure state, so it is hidden once the map is shown.
                    findViewById(R.id.activity_service_status_view_error_layout).setVisibility(View.GONE);
                } catch (Exception e) {
                    if ("0".equals(serviceCallStatus.getGpsflg())) {
                        ((TextView)findViewById(R.id.activity_service_status_view_error_text)).setText("出動車両は地図表示に対応していません。");
                    } else {
                        ((TextView)findViewById(R.id.activity_service_status_view_error_text)).setText("到着予定時刻の30分前から地図機能が使えます。");
                    }
                    findViewById(R.id.activity_service_status_view_error_layout).setVisibility(View.VISIBLE);
                }
                break;
        }

        // arrivaltime arrives as yyyyMMddHHmmss and is shown as yyyy/MM/dd HH:mm:ss. A null value
        // clears the cell, so a time from an earlier poll does not stay on screen.
        String arrivaltime = serviceCallStatus.getArrivaltime();

        ((TextView) findViewById(R.id.cell_service_status_text_view_status)).setText(status);
        if (arrivaltime != null) {
            ((TextView) findViewById(R.id.cell_service_status_text_view_schedule)).setText(CommonUtil.getStringFromDate(arrivaltime,"yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"));
        } else {
            ((TextView) findViewById(R.id.cell_service_status_text_view_schedule)).setText("");
        }
    }

    @Override 
    protected void onResume() {
        super.onResume();
        Intent previousIntent = getIntent();

        int previousActivityName = previousIntent.getIntExtra(PREVIOUS_ACTIVITY_NAME, PREVIOUS_ACTIVITY_MENU);
        // Only when opened from the register flow, the back button is replaced so that it starts
        // TroubleMenuActivity instead of using the default back handling.
        if (PREVIOUS_ACTIVITY_REGISTER == previousActivityName) {

            backButton.setOnClickListener(view -> {
                Intent intent = new Intent(this, TroubleMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            });
        }

        if (handler == null) {
            handler = new Handler();
            // The first poll comes 60 seconds after resuming, not at once, because the stored
            // status is already shown.
            handler.postDelayed(timedTask, 60000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback before clearing handler stops a pending run from reaching
        // handler.postDelayed with a null handler.
        handler.removeCallbacks(timedTask);
        handler = null;
    }

    final Runnable timedTask = new Runnable() {
        @Override
        public void run() {
            // A finished job is not polled again.
            if (getMyApp().getServiceCallStatus().getDispatchStatus() == -1) {
                return;
            }
            getServiceStatus();
            // The task reposts itself every 60 seconds until the job is finished. This relies on
            // handler being non-null while it runs, which holds because onPause removes the
            // callback before clearing the handler.
            handler.postDelayed(this, 60000);
        }
    };

    private void getServiceStatus() {
        // リクエストインスタンス生成
        GetServiceCallStatusRequest request = new GetServiceCallStatusRequest();
        // The values stored under SEVCENUM and SEVCANUM become shoukenNo and userid. A missing key
        // gives null.
        request.setShoukenNo(PreferenceUtil.getString(this, "SEVCENUM", null));
        request.setUserid(PreferenceUtil.getString(this, "SEVCANUM", null));

        // リクエストボディ生成
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        GsonBuilder builder = new GsonBuilder();
        // LOWER_CASE_WITH_UNDERSCORES turns camelCase field names into snake case, so shoukenNo is
        // sent as shouken_no.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        Gson gson = builder.create();
        String json = gson.toJson(request);
        RequestBody body = RequestBody.create(json, mediaType);

        // ステータス取得タスクインスタンス生成
        GetServiceCallStatusTask task = new GetServiceCallStatusTask(null, getServiceCallStatusCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false);
        task.execute(body);
    }

    /**
     * Only the single-argument onResult acts on the result. The variant that also receives headers
     * is left empty.
     */
    OnCompleteCallBack<GetServiceCallStatusTaskResult> getServiceCallStatusCallBack = new OnCompleteCallBack<GetServiceCallStatusTaskResult>() {
            @Override
            public void onResult(GetServiceCallStatusTaskResult result) {
                Timber.i(makeLog(LogUtil.LOG_TYPE.SYSTEM, LogUtil.LOG_ACTION.INFO,  "スケジュールされたタスクの呼び出し"));

                // チェック成功
                if (result != null && NetworkConst.API_COMMON_ERROR_NONE.equals(result.getCode())) {
                    // The result is stored before branching so that timedTask's finished check and
                    // the cancel button see the newest status.
                    getMyApp().setServiceCallStatus(result);
                    if (result.getDispatchStatus() == -1) {
                        showJobFinishedDialog();
                    } else {
                        refreshInfo(result);
                    }
                }
            }

            @Override
            public void onResult(GetServiceCallStatusTaskResult result,
                                 Map<String, String> headers) {
            }

        };

    /**
     * Confirming clears the stored request data for this job and returns to the trouble menu as a
     * new task, closing this screen.
     */
    private void showJobFinishedDialog() {
        showAlertDialog(R.string.activity_service_detail_complete_dialog_title,
                        R.string.activity_service_detail_complete_dialog_message, 
                        R.string.common_dialog_button_ok, 
                        new CustomDialogBuilder.DialogCallbacks() {
                            public void onPositivePressed() {
                                // The number is read before SEVCENUM is removed because the
                                // SEVCEREQ key is built from it. With no stored number, the key is
                                // just SEVCEREQ.
                                String shoken_num = PreferenceUtil.getString(getApplicationContext(), "SEVCENUM", "");
                                PreferenceUtil.remove(getApplicationContext(), "SEVCANUM");
                                PreferenceUtil.remove(getApplicationContext(), "SEVCENUM");
                                PreferenceUtil.remove(getApplicationContext(), "SEVCEREQ" + shoken_num);

                                Intent intent = new Intent(ServiceStatusActivity.this, TroubleMenuActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                            public void onNegativePressed() {

                            }
        });
    }
}
