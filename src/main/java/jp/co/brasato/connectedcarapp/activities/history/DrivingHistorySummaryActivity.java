/*
 * Shows the driving history screen: three pairs of ring charts that compare the user's brake,
 * acceleration and steering ratios with an average, above a paged list of drives. When nothing is
 * cached, onResume starts the summary request and the first list request side by side; each
 * request is a Gson-built JSON body handed to a task, and its callback field updates the shared
 * fields of the activity. The server sends list pages of up to twenty drives, and these are merged
 * with drives held in the local SQLHelper that the server has not returned. Tapping a server drive
 * chains a behaviour request and then a summary-detail request, each falling back to local data,
 * before the detail screen opens. Local-only drives open it straight from the database.
 */
package jp.co.brasato.connectedcarapp.activities.history;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bosch.phyd.sdk.SdkConfiguration;
import com.bosch.phyd.sdk.SdkContext;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;
import jp.co.brasato.connectedcarapp.common.SQLHelper;
import jp.co.brasato.connectedcarapp.common.dto.DriveHistory;
import jp.co.brasato.connectedcarapp.common.dto.DriveSummary;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviorForSend;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;
import jp.co.brasato.connectedcarapp.common.request.GetBehaviorSummaryDetailTaskRequest;
import jp.co.brasato.connectedcarapp.common.request.GetBehaviorSummaryTaskRequest;
import jp.co.brasato.connectedcarapp.common.request.GetDriveHistoryBehaviorTaskRequest;
import jp.co.brasato.connectedcarapp.common.request.GetDriveHistoryListTaskRequest;
import jp.co.brasato.connectedcarapp.common.result.GetBehaviorSummaryDetailTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetBehaviorSummaryTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetDriveHistoryBehaviorTaskResult;
import jp.co.brasato.connectedcarapp.common.result.GetDriveHistoryListTaskResult;
import jp.co.brasato.connectedcarapp.common.task.GetBehaviorSummaryDetailTask;
import jp.co.brasato.connectedcarapp.common.task.GetBehaviorSummaryTask;
import jp.co.brasato.connectedcarapp.common.task.GetDriveHistoryBehaviorTask;
import jp.co.brasato.connectedcarapp.common.task.GetDriveHistoryListTask;
import jp.co.brasato.connectedcarapp.common.task.OnCompleteCallBack;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DrivingHistorySummaryActivity extends BaseActivity {

    /**
     * Ring styles passed to makePie: the outer user ring is red or green depending on how it
     * compares with the average, and the inner average ring is white.
     */
    private static final int PIE_OUTSIDE_RED = 0;
    private static final int PIE_INSIDE = 1;
    private static final int PIE_OUTSIDE_GREEN = 2;
    /**
     * Request code sent with ActivityCompat.requestPermissions on pre-Q devices and checked again
     * in onRequestPermissionsResult, so both places must use this same value.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 9910;
    /**
     * Backing list for ListViewAdapter. It holds server drives, and local-only drives are inserted
     * at the front. A successful first page replaces it, while later pages and local merges change
     * it in place.
     */
    private ArrayList<DriveHistory> dataList;
    private ListView listView;
    private ListViewAdapter listViewAdapter;
    /**
     * Paging state: hasMoreData turns false once a follow-up page comes back empty, and that stops
     * the scroll listener from asking again. lastDriveIdOfList is the id sent as the cursor for
     * the next page.
     */
    private boolean hasMoreData = true;
    private String lastDriveIdOfList;
    private SQLHelper sqlHelper;
    private ActivityResultLauncher<String> requestPermissionLauncher;
    /**
     * Set once the user denies the background (Q+) or fine (pre-Q) location request. After that,
     * the list callback no longer shows the explanation dialog for as long as this activity
     * instance lives.
     */
    private boolean flgSetBackgroundLocationDenied = false;
    private boolean flgSetNeedLocationDenied = false;
    /**
     * True while a follow-up page request is in flight, so repeated idle scroll events at the
     * bottom do not start duplicate requests. Every branch of addDriveHistoryListCallBack sets it
     * back to false.
     */
    private boolean isLoading;
    /**
     * Last summary result that was drawn. While it is non-null, onResume skips reloading both the
     * graph and the list.
     */
    private GetBehaviorSummaryTaskResult currentStatus;
    /**
     * Drive id of the row tapped most recently. The behaviour and summary-detail callbacks compare
     * it with the response's drive id, and they use it as the key for local fallbacks.
     */
    private String selectedDriveId;
    /**
     * Behaviours found by the behaviour callback, kept until the summary-detail callback hands
     * them to the application object for the detail screen.
     */
    private ArrayList<DrivingBehaviour> selectedDrivingBehaviors;

    OnCompleteCallBack<GetBehaviorSummaryTaskResult> getBehaviorCallBack = new OnCompleteCallBack<GetBehaviorSummaryTaskResult>() {
        @Override
        public void onResult(GetBehaviorSummaryTaskResult result) {
            // A "COREAUTHERROR" result from doPostProcess ends the callback with nothing drawn.
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            // A null result, code "1206" and an empty error message all go to drawPie, which draws
            // placeholder rings and "-" values for the first two. Any other error message closes
            // the progress dialog and shows that message.
            if (result == null || "1206".equals(result.getCode()) || errorMessage == null || errorMessage.length() <= 0){
                // Caching the result here is what stops onResume from fetching again. A null
                // result leaves the cache null, so the next resume retries.
                currentStatus = result;
                drawPie(currentStatus);
            } else {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
            }
        }

        // The variant that also receives headers is left empty in every callback in this class;
        // only the single-argument onResult reacts.
        @Override
        public void onResult(GetBehaviorSummaryTaskResult result, Map<String, String> headers) {

        }
    };

    OnCompleteCallBack<GetDriveHistoryListTaskResult> getDriveHistoryListCallBack = new OnCompleteCallBack<GetDriveHistoryListTaskResult>() {
        @Override
        public void onResult(GetDriveHistoryListTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage == null || errorMessage.length() <= 0) {
                if (result.getDriveList() != null && result.getDriveList().size() > 0) {
                    // A non-empty first page replaces dataList outright. Any local-only rows
                    // merged before are dropped and merged again by addItemListFromDB below.
                    dataList = (ArrayList) result.getDriveList();
                } else {
                    // The device SDK is initialised on demand, so that known devices can be
                    // checked when the server has no drives.
                    if (!SdkContext.isInitialized()) {
                        SdkContext.init(new SdkConfiguration(getApplicationContext(), true));
                    }

                    // With no drives and no known device, the user is offered the registration
                    // dialog instead of a location prompt. Local drives are still merged before
                    // returning.
                    if (SdkContext.getInstance().getDeviceManager().getKnownDevices().size() <= 0) {
                        showDongleEntryAlertDialog();
                        addItemListFromDB(getMyApp().getAppInfo().getDefaultCertNumber());
                        return;
                    }
                }

                // Android Q+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // On Q and later, background location is checked. On older versions, fine
                    // location is checked. Each explanation dialog is skipped once its denial flag
                    // is set.
                    int locationPermissionStatusQ = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                    if (locationPermissionStatusQ == PackageManager.PERMISSION_GRANTED) {
                        Log.d("onResume", "granted");
                    } else {
                        Log.d("onResume", "not granted");
                        // 過去に拒否選択している場合は、アラートを表示しない
                        if (!flgSetBackgroundLocationDenied) {
                            showAlwaysLocationAlertDialog();
                        }
                    }

                    // Android P-
                } else {
                    int locationPermissionStatus = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
                    if (locationPermissionStatus != PackageManager.PERMISSION_GRANTED) {
                        // 過去に拒否選択している場合は、アラートを表示しない
                        if (!flgSetNeedLocationDenied) {
                            showNeedLocationAlertDialog();
                        }
                    }
                }
                // Runs after the permission check whether or not the server returned drives. It
                // merges local drives, updates the paging cursor and closes the progress dialog.
                addItemListFromDB(getMyApp().getAppInfo().getDefaultCertNumber());
            } else {
                dismissProgressDialog();
                showErrorMessageDialog(errorMessage);
            }
        }

        @Override
        public void onResult(GetDriveHistoryListTaskResult result, Map<String, String> headers) {

        }
    };

    OnCompleteCallBack<GetDriveHistoryListTaskResult> addDriveHistoryListCallBack = new OnCompleteCallBack<GetDriveHistoryListTaskResult>() {
        @Override
        public void onResult(GetDriveHistoryListTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                isLoading = false;
                return;
            }
            if (errorMessage == null || errorMessage.length() <= 0) {
                if (result.getDriveList() != null && result.getDriveList().size() > 0) {
                    // Follow-up pages are appended after the rows already shown. Local-only rows
                    // sit at the front, so the last element stays a server drive as long as the
                    // server has returned any drives, and that keeps it valid as the next cursor.
                    dataList.addAll(result.getDriveList());
                    listViewAdapter.notifyDataSetChanged();
                    isLoading = false;
                } else {
                    // An empty page means the server has nothing older, so the scroll listener
                    // stops asking.
                    hasMoreData = false;
                    isLoading = false;
                }

                // Merging again after every page lets local drives whose end time is at or after
                // the new oldest end time show up, and it moves lastDriveIdOfList to the new last
                // row.
                addItemListFromDB(getMyApp().getAppInfo().getDefaultCertNumber());
            } else {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
                isLoading = false;
            }
        }

        @Override
        public void onResult(GetDriveHistoryListTaskResult result, Map<String, String> headers) {

        }
    };

    OnCompleteCallBack<GetDriveHistoryBehaviorTaskResult> getDriveHistoryBehaviorCallBack = new OnCompleteCallBack<GetDriveHistoryBehaviorTaskResult>() {
        @Override
        public void onResult(GetDriveHistoryBehaviorTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage == null || errorMessage.length() <= 0) {
                ArrayList<DrivingBehaviour> behaviorList = new ArrayList<>();

                // Server behaviours are used only when the response is for the drive that is still
                // selected. An empty list or a response for an older tap falls back to behaviours
                // stored locally for selectedDriveId.
                if (result.getDrivingBehaviours() != null && result.getDrivingBehaviours().size() > 0 && selectedDriveId.equals(result.getDriveId())) {
                    for (DrivingBehaviorForSend drivingBehavior : result.getDrivingBehaviours()) {
                        behaviorList.add(new DrivingBehaviour(drivingBehavior.getT(), drivingBehavior.getE(), drivingBehavior.getS(), drivingBehavior.getI(), drivingBehavior.getK()));
                    }
                } else {
                    behaviorList = sqlHelper.selectDrivingBehaviours(selectedDriveId, false);
                }
                if (behaviorList != null && behaviorList.size() > 0) {
                    selectedDrivingBehaviors = behaviorList;
                    // Only drives that have at least one behaviour go on to the summary-detail
                    // request. Otherwise the chain stops here with the error dialog.
                    getDriveBehaviorSummaryDetail(selectedDriveId);
                } else {
                    dismissProgressDialog();
                    selectedDrivingBehaviors = null;
                    showAlertDialog(R.string.activity_driving_history_detail_error_dialog_1, R.string.activity_driving_history_detail_error_dialog_2, R.string.common_dialog_button_close);
                }
            } else {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
            }
        }

        @Override
        public void onResult(GetDriveHistoryBehaviorTaskResult result, Map<String, String> headers) {

        }
    };

    OnCompleteCallBack<GetBehaviorSummaryDetailTaskResult> getBehaviorSummaryDetailCallBack = new OnCompleteCallBack<GetBehaviorSummaryDetailTaskResult>() {
        @Override
        public void onResult(GetBehaviorSummaryDetailTaskResult result) {
            String errorMessage = doPostProcess(result);
            if ("COREAUTHERROR".equals(errorMessage)) {
                return;
            }
            if (errorMessage == null || errorMessage.length() <= 0) {
                DriveSummary driveSummary = new DriveSummary();
                // The server summary is copied only when it matches the selected drive. Otherwise
                // the summary stored locally under selectedDriveId is used.
                if (result != null && selectedDriveId.equals(result.getDriveId())) {
                    driveSummary.setDriveId(result.getDriveId());
                    driveSummary.setAccelCount(result.getAccelCount());
                    driveSummary.setBrakeCount(result.getBrakeCount());
                    driveSummary.setAccidentCount(result.getAccidentCount());
                    driveSummary.setBeginTimestamp(result.getBeginTimestamp());
                    driveSummary.setEndTimestamp(result.getEndTimestamp());
                    driveSummary.setLeftCount(result.getLeftCount());
                    driveSummary.setRightCount(result.getRightCount());
                    driveSummary.setTotalDistance(result.getTotalDistance());
                } else {
                    driveSummary = sqlHelper.selectDriveSummaryByDriveId(selectedDriveId);
                }

                // A summary without a drive id, whether from the server or from the database,
                // counts as missing. It gets the same error dialog as a drive without behaviours.
                if (driveSummary.getDriveId() == null) {
                    dismissProgressDialog();
                    selectedDrivingBehaviors = null;
                    showAlertDialog(R.string.activity_driving_history_detail_error_dialog_1, R.string.activity_driving_history_detail_error_dialog_2, R.string.common_dialog_button_close);
                    return;
                }

                Intent intent = new Intent(DrivingHistorySummaryActivity.this, DrivingHistoryDetailActivity.class);
                // Behaviours go to the detail screen through the application object, while the
                // summary travels as the "drivingSummary" extra. The detail activity has to read
                // both.
                getMyApp().setSelectedDrivingBehaviors(selectedDrivingBehaviors);
                intent.putExtra("drivingSummary", driveSummary);
                startActivity(intent);
            } else {
                dismissProgressDialog();
                showSimpleDialog(errorMessage);
            }
        }

        @Override
        public void onResult(GetBehaviorSummaryDetailTaskResult result, Map<String, String> headers) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The trailing boolean arguments are passed to BaseActivity; their effect is defined
        // there.
        setActivityLayout(R.layout.activity_history_driving_score, R.string.activity_driving_history_text_title, false, true);

        sqlHelper = new SQLHelper(getApplicationContext());

        dataList = new ArrayList<>();
        listView = findViewById(R.id.activity_driving_score_list_view);
        listViewAdapter = new ListViewAdapter();
        listView.setAdapter(listViewAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Touch input to the whole window is blocked as soon as a row is tapped, before either
            // the local or the server path runs.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            DriveHistory driveHistory = dataList.get(position);
            selectedDriveId = driveHistory.getDriveId();
            // Local-only rows never reach the server. They need both stored behaviours and a
            // stored summary, and otherwise show the error dialog.
            if (driveHistory.isLocalOnly()) {
                ArrayList<DrivingBehaviour> behaviorList = sqlHelper.selectDrivingBehaviours(selectedDriveId, false);
                DriveSummary driveSummary = sqlHelper.selectDriveSummaryByDriveId(selectedDriveId);
                if (behaviorList != null && behaviorList.size() > 0 && driveSummary != null) {
                    Intent intent = new Intent(DrivingHistorySummaryActivity.this, DrivingHistoryDetailActivity.class);
                    getMyApp().setSelectedDrivingBehaviors(behaviorList);
                    intent.putExtra("drivingSummary", driveSummary);
                    startActivity(intent);
                } else {
                    showAlertDialog(R.string.activity_driving_history_detail_error_dialog_1, R.string.activity_driving_history_detail_error_dialog_2, R.string.common_dialog_button_close);
                    return;
                }
            } else {
                // Server rows start the two-request chain: behaviours first, then the summary
                // detail from the behaviour callback.
                getDriveBehaviorDetail(selectedDriveId);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (hasMoreData) {
                    // Loads the next page only when scrolling has stopped and the last visible row
                    // is the last item. For example, with 20 items and no header or footer, a last
                    // visible position of 19 gives 19 >= 19 and triggers addItemToList.
                    if (scrollState == SCROLL_STATE_IDLE && (listView.getLastVisiblePosition() - listView.getHeaderViewsCount() - listView.getFooterViewsCount()) >= (listViewAdapter.getCount() - 1)) {
                        //  最終行にいる
                        if (!isLoading) {
                            addItemToList();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Android Q+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The permission launcher is registered only on Q and later, during onCreate, because
            // Activity Result launchers must be registered before the activity starts.
            // showAlwaysLocationAlertDialog is called only on Q and later, so it always finds the
            // launcher set.
            this.requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                Log.d("DrivingHistorySummaryActivity", "Permission Callback for AndroidQ+");
                if (!isGranted) {
                    flgSetBackgroundLocationDenied = true;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks the driving-history entry in the navigation menu each time the screen comes back
        // into view.
        navigationView.getMenu().findItem(R.id.navigation_driving_history).setChecked(true);

        // The graph and list requests run independently, and nothing waits for the other one. The
        // list callback may finish first and close the progress dialog before the pies are drawn.
        if (currentStatus == null) {
            refreshGraph();
            refreshList();
        }
    }


    private void refreshGraph() {
        GetBehaviorSummaryTaskRequest gettingBehaviorSummaryTaskRequest = new GetBehaviorSummaryTaskRequest();
        gettingBehaviorSummaryTaskRequest.setShoukenNo(getMyApp().getAppInfo().getDefaultCertNumber());
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The naming policy turns camel-case request fields into lower-case names joined by
        // underscores, so setShoukenNo is sent as shouken_no and setLastDriveId as last_drive_id.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody postData = RequestBody.create(gson.toJson(gettingBehaviorSummaryTaskRequest), JSON);
        GetBehaviorSummaryTask task = new GetBehaviorSummaryTask(DrivingHistorySummaryActivity.this, getBehaviorCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), true);
        task.execute(postData);
    }


    private void refreshList() {
        GetDriveHistoryListTaskRequest getDriveHistoryListTaskRequest = new GetDriveHistoryListTaskRequest();
        getDriveHistoryListTaskRequest.setShoukenNo(getMyApp().getAppInfo().getDefaultCertNumber());
        // The page size is 20 here and in addItemToList, and the two must match for the paging
        // cursor to advance consistently.
        getDriveHistoryListTaskRequest.setLimit(20);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody postData = RequestBody.create(gson.toJson(getDriveHistoryListTaskRequest), JSON);
        GetDriveHistoryListTask task = new GetDriveHistoryListTask(DrivingHistorySummaryActivity.this, getDriveHistoryListCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), true);
        task.execute(postData);
    }

    private void addItemToList() {
        // Set before the request is built, so scroll events that arrive while this page is in
        // flight are ignored.
        isLoading = true;
        GetDriveHistoryListTaskRequest getDriveHistoryListTaskRequest = new GetDriveHistoryListTaskRequest();
        getDriveHistoryListTaskRequest.setShoukenNo(getMyApp().getAppInfo().getDefaultCertNumber());
        getDriveHistoryListTaskRequest.setLimit(20);
        // Sends the id of the current last row as the cursor. It stays null until
        // addItemListFromDB has run once with a non-empty list.
        getDriveHistoryListTaskRequest.setLastDriveId(lastDriveIdOfList);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody postData = RequestBody.create(gson.toJson(getDriveHistoryListTaskRequest), JSON);
        // Uses the appending callback instead of the replacing one, and passes false as the
        // trailing task flag where the other requests pass true.
        GetDriveHistoryListTask task = new GetDriveHistoryListTask(DrivingHistorySummaryActivity.this, addDriveHistoryListCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), false);
        task.execute(postData);
    }

    private void getDriveBehaviorDetail(String driveId) {
        // Same shape as the other requests: the value of getDefaultCertNumber() plus the drive id,
        // serialized with underscore field names.
        GetDriveHistoryBehaviorTaskRequest getDriveHistoryBehaviorTaskRequest = new GetDriveHistoryBehaviorTaskRequest();
        getDriveHistoryBehaviorTaskRequest.setShoukenNo(getMyApp().getAppInfo().getDefaultCertNumber());
        getDriveHistoryBehaviorTaskRequest.setDriveId(driveId);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody postData = RequestBody.create(gson.toJson(getDriveHistoryBehaviorTaskRequest), JSON);
        GetDriveHistoryBehaviorTask task = new GetDriveHistoryBehaviorTask(DrivingHistorySummaryActivity.this, getDriveHistoryBehaviorCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), true);
        task.execute(postData);
    }

    private void getDriveBehaviorSummaryDetail(String driveId) {
        GetBehaviorSummaryDetailTaskRequest getBehaviorSummaryDetailTaskRequest = new GetBehaviorSummaryDetailTaskRequest();
        getBehaviorSummaryDetailTaskRequest.setShoukenNo(getMyApp().getAppInfo().getDefaultCertNumber());
        getBehaviorSummaryDetailTaskRequest.setDriveId(driveId);
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        RequestBody postData = RequestBody.create(gson.toJson(getBehaviorSummaryDetailTaskRequest), JSON);
        GetBehaviorSummaryDetailTask task = new GetBehaviorSummaryDetailTask(DrivingHistorySummaryActivity.this, getBehaviorSummaryDetailCallBack, getLoginInfo().getcToken(), getLoginInfo().getlToken(), true);
        task.execute(postData);
    }

    /**
     * {@link GetBehaviorSummaryTaskResult} からpieを描画する。
     * 結果がない場合はデフォルトのpie表示
     */
    private void drawPie(GetBehaviorSummaryTaskResult getBehaviorSummaryResult) {
        // Placeholder state: green outer rings and white inner rings at 0, and "-" in all three
        // value fields.
        if (getBehaviorSummaryResult == null || "1206".equals(getBehaviorSummaryResult.getCode())) {
            makePie(R.id.activity_driving_score_chart_1, PIE_OUTSIDE_GREEN, 0);
            makePie(R.id.activity_driving_score_chart_3, PIE_OUTSIDE_GREEN, 0);
            makePie(R.id.activity_driving_score_chart_5, PIE_OUTSIDE_GREEN, 0);

            makePie(R.id.activity_driving_score_chart_2, PIE_INSIDE, 0);
            makePie(R.id.activity_driving_score_chart_4, PIE_INSIDE, 0);
            makePie(R.id.activity_driving_score_chart_6, PIE_INSIDE, 0);

            TextView textView1 = findViewById(R.id.activity_driving_score_value_1);
            textView1.setText("-");
            TextView textView2 = findViewById(R.id.activity_driving_score_value_2);
            textView2.setText("-");
            TextView textView3 = findViewById(R.id.activity_driving_score_value_3);
            textView3.setText("-");

        } else {
            // The raw counts are shown as numbers further down. Only the user and average values
            // are turned into ring percentages.
            float brkCount = getBehaviorSummaryResult.getBrkCount();
            float accCount = getBehaviorSummaryResult.getAccCount();
            float hdlCount = getBehaviorSummaryResult.getHdlCount();

            float pieBrkUser = 0;
            float pieBrkAve = 0;
            float pieAccUser = 0;
            float pieAccAve = 0;
            float pieHdlUser = 0;
            float pieHdlAve = 0;

            //convert to ratio.
            if (getBehaviorSummaryResult.getBrkMax() != 0) {
                if (getBehaviorSummaryResult.getBrkUser() != 0) {
                    pieBrkUser = ((getBehaviorSummaryResult.getBrkUser() - getBehaviorSummaryResult.getBrkMin()) / (getBehaviorSummaryResult.getBrkMax() - getBehaviorSummaryResult.getBrkMin())) * 100;
                }
                if (getBehaviorSummaryResult.getBrkAve() != 0) {
                    pieBrkAve = ((getBehaviorSummaryResult.getBrkAve() - getBehaviorSummaryResult.getBrkMin()) / (getBehaviorSummaryResult.getBrkMax() - getBehaviorSummaryResult.getBrkMin())) * 100;
                }
            }
            if (getBehaviorSummaryResult.getAccMax() != 0) {
                if (getBehaviorSummaryResult.getAccUser() != 0) {
                    pieAccUser = ((getBehaviorSummaryResult.getAccUser() - getBehaviorSummaryResult.getAccMin()) / (getBehaviorSummaryResult.getAccMax() - getBehaviorSummaryResult.getAccMin())) * 100;
                }
                if (getBehaviorSummaryResult.getAccAve() != 0) {
                    pieAccAve = ((getBehaviorSummaryResult.getAccAve() - getBehaviorSummaryResult.getAccMin()) / (getBehaviorSummaryResult.getAccMax() - getBehaviorSummaryResult.getAccMin())) * 100;
                }
            }
            if (getBehaviorSummaryResult.getHdlMax() != 0) {
                if (getBehaviorSummaryResult.getHdlUser() != 0) {
                    pieHdlUser = ((getBehaviorSummaryResult.getHdlUser() - getBehaviorSummaryResult.getHdlMin()) / (getBehaviorSummaryResult.getHdlMax() - getBehaviorSummaryResult.getHdlMin())) * 100;
                }
                if (getBehaviorSummaryResult.getHdlAve() != 0) {
                    pieHdlAve = ((getBehaviorSummaryResult.getHdlAve() - getBehaviorSummaryResult.getHdlMin()) / (getBehaviorSummaryResult.getHdlMax() - getBehaviorSummaryResult.getHdlMin())) * 100;
                }
            }


            // The user ring turns red only when the user ratio is above the average ratio. When
            // the user ratio is equal or lower, it is green. The average always fills the white
            // inner ring.
            if (pieBrkUser <= pieBrkAve) {
                makePie(R.id.activity_driving_score_chart_1, PIE_OUTSIDE_GREEN, Math.round(pieBrkUser));
            } else {
                makePie(R.id.activity_driving_score_chart_1, PIE_OUTSIDE_RED, Math.round(pieBrkUser));
            }
            makePie(R.id.activity_driving_score_chart_2, PIE_INSIDE, Math.round(pieBrkAve));
            if (pieAccUser <= pieAccAve) {
                makePie(R.id.activity_driving_score_chart_3, PIE_OUTSIDE_GREEN, Math.round(pieAccUser));
            } else {
                makePie(R.id.activity_driving_score_chart_3, PIE_OUTSIDE_RED, Math.round(pieAccUser));
            }
            makePie(R.id.activity_driving_score_chart_4, PIE_INSIDE, Math.round(pieAccAve));
            if (pieHdlUser <= pieHdlAve) {
                makePie(R.id.activity_driving_score_chart_5, PIE_OUTSIDE_GREEN, Math.round(pieHdlUser));
            } else {
                makePie(R.id.activity_driving_score_chart_5, PIE_OUTSIDE_RED, Math.round(pieHdlUser));
            }
            makePie(R.id.activity_driving_score_chart_6, PIE_INSIDE, Math.round(pieHdlAve));

            // ブレーキ
            if(brkCount >= 100){
                brkCount = (float)99.9;
            }
            // 加速
            if(accCount >= 100){
                accCount = (float)99.9;
            }
            // ハンドル・車線変更
            if(hdlCount >= 100){
                hdlCount = (float)99.9;
            }
            TextView textView1 = findViewById(R.id.activity_driving_score_value_1);
            textView1.setText(String.format("%.1f",brkCount));

            TextView textView2 = findViewById(R.id.activity_driving_score_value_2);
            textView2.setText(String.format("%.1f",accCount));

            TextView textView3 = findViewById(R.id.activity_driving_score_value_3);
            textView3.setText(String.format("%.1f",hdlCount));
        }

        View layoutGraph = findViewById(R.id.activity_driving_score_layout_graph);
        // The graph layout is made visible in both branches, so it appears once the first summary
        // response arrives, even if that response is an error placeholder.
        layoutGraph.setVisibility(View.VISIBLE);

    }

    // ListViewに表示するデータの生成
    private void addItemListFromDB(String selectedCertNumber) {
        // Merges drives stored locally for the given number into dataList. It is called after
        // every list response, so it may run many times over the same data.
        ArrayList<DriveSummary> driveSummaryList = sqlHelper.selectDriveSummary(selectedCertNumber);
        Date oldestDate = getOldestDateInListFromApi();

        for (DriveSummary summary: driveSummaryList) {
            boolean isOlderThanLastItemFromAPI = false;

            // APIから取得済みのリストに含まれていなければ新しい情報
            boolean isNewObject = true;
            for (DriveHistory datalistObject: dataList) {
                if (summary.getDriveId().equals(datalistObject.getDriveId())) {
                    isNewObject = false;
                }
            }
            // If dataList is empty, oldestDate is null and no local drive is skipped as too old,
            // so every local drive that is not in the list gets added.
            if (oldestDate != null) {
                Date endDate = CommonUtil.getDateFromString(summary.getEndTimestamp(), "yyyyMMddHHmmss");
                int compareResult = oldestDate.compareTo(endDate);
                // 負数 - endDate が oldestDate より未来
                // 0 - endDate が oldestDateと同じ
                // 正数 - endDate が oldestDateより過去
                if (compareResult > 0) {
                    isOlderThanLastItemFromAPI = true;
                }
            }

            // 新しい情報でも、APIから取得できた一番古いものより古い場合はAPIの範囲外なので追加しない
            if (isNewObject && isOlderThanLastItemFromAPI) {
                continue;
            }
            if (isNewObject) {
                DriveHistory history = new DriveHistory();
                history.setDriveId(summary.getDriveId());
                history.setBeginTimestamp(summary.getBeginTimestamp());
                history.setEndTimestamp(summary.getEndTimestamp());
                history.setTotalDistance(summary.getTotalDistance());
                history.setLocalOnly(true);
                // Each accepted local drive is inserted at index 0, so within one merge the local
                // rows end up in reverse order of the query result.
                dataList.add(0, history);
            }
        }

        if (dataList != null && dataList.size() > 0) {
            // The last row becomes the paging cursor, and the adapter is refreshed only when the
            // list has rows. The progress dialog closes in every case.
            lastDriveIdOfList = dataList.get(dataList.size() - 1).getDriveId();
            listViewAdapter.notifyDataSetChanged();
        }
        dismissProgressDialog();
    }

    /**
     * Returns the earliest end timestamp among all rows now in dataList, including local-only rows
     * from earlier merges. For an empty or null list it returns null.
     */
    private Date getOldestDateInListFromApi() {
        Date result = null;
        if (dataList != null && dataList.size() > 0) {
            for (DriveHistory driveHistory : dataList) {
                Date endtime = CommonUtil.getDateFromString(driveHistory.getEndTimestamp(), "yyyyMMddHHmmss");
                if (result == null) {
                    // The first parsed date seeds the minimum. After that, any end time earlier
                    // than the current minimum replaces it.
                    result = endtime;
                }
                int compareResult = result.compareTo(endtime);
                // 負数 - endtime が result より未来
                // 0 - endtime が result と同じ
                // 正数 - endtime が result より過去
                if (compareResult > 0) {
                    result = endtime;
                }
            }
        }
        return result;
    }

    /**
     * Draws one ring as two slices, the value and 100 minus the value. For example, 30 gives a 30%
     * coloured slice and a 70% dark grey slice. The 95% transparent hole turns the pie into a thin
     * ring.
     */
    private void makePie(int pieId, int type, float value) {
        PieChart pie = findViewById(pieId);
        pie.setUsePercentValues(true);
        pie.getDescription().setEnabled(false);

        pie.setHoleColor(Color.TRANSPARENT);
        pie.setHoleRadius(95f);

        // Each call replays a one-second sweep animation, so every redraw in drawPie animates all
        // six rings.
        pie.animateY(1000, Easing.EaseInOutCubic);

        Legend l = pie.getLegend();
        l.setEnabled(false);

        ArrayList<PieEntry> valueList = new ArrayList<PieEntry>();
        valueList.add(new PieEntry(value, ""));
        valueList.add(new PieEntry(100 - value, ""));
        PieDataSet pieDataSet = new PieDataSet(valueList, "");
        pieDataSet.setSliceSpace(0f);
        pieDataSet.setDrawValues(false);
        // Any type other than red or green, including PIE_INSIDE, gets a white fill.
        if (type == PIE_OUTSIDE_RED) {
            pieDataSet.setColors(Color.rgb(255, 0, 0), Color.rgb(60, 60, 60));
        } else if (type == PIE_OUTSIDE_GREEN) {
            pieDataSet.setColors(Color.rgb(60, 255, 60), Color.rgb(60, 60, 60));
        } else {
            pieDataSet.setColors(Color.rgb(255, 255, 255), Color.rgb(60, 60, 60));
        }
        PieData pieData = new PieData(pieDataSet);

        pie.setData(pieData);
        pie.setTouchEnabled(false);
    }

    /**
     * Sorts in place with the newest begin time first and also returns the same list. Pairs in
     * which either timestamp cannot be parsed compare as equal, so their relative order comes from
     * the sort's stability.
     */
    private ArrayList<DriveHistory> sortByDate(ArrayList<DriveHistory> list) {
        Collections.sort(list, (leftDriveHistory, rightDriveHistory) -> {
            Date left = CommonUtil.getDateFromString(leftDriveHistory.getBeginTimestamp(), "yyyyMMddHHmmss");
            Date right = CommonUtil.getDateFromString(rightDriveHistory.getBeginTimestamp(), "yyyyMMddHHmmss");
            if (left == null || right == null) {
                return 0;
            }

            if (left.after(right)) {
                return -1;
            } else if (left.before(right)) {
                return 1;
            } else {
                return left.compareTo(right);
            }
        });
        return list;
    }

    // 背景で実行するためには常に位置情報を許可する必要がある(AndroidQ+)
    private void showAlwaysLocationAlertDialog() {
        // 権限がなければパーミッションダイアログを表示
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                this,
                R.string.activity_background_location_dialog_title,
                R.string.activity_background_location_dialog_message,
                R.string.common_dialog_button_close,
                -1);
        customDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // Android Q+(29+)だけこの処理を行う
                requestPermissionLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }

            @Override
            public void onNegativePressed() {

            }
        });
        customDialogBuilder.showDialog(this);
    }

    // 位置情報の許可を求める(AndroidP-)
    private void showNeedLocationAlertDialog() {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                this,
                R.string.activity_need_location_dialog_title,
                R.string.activity_need_location_dialog_message,
                R.string.common_dialog_button_close,
                -1);

        customDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                // Android P-だけこの処理を行う
                ActivityCompat.requestPermissions(
                        DrivingHistorySummaryActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
            }

            @Override
            public void onNegativePressed() {

            }
        });
        customDialogBuilder.showDialog(this);
    }

    private void showDongleEntryAlertDialog() {
        CustomDialogBuilder customDialogBuilder = new CustomDialogBuilder(
                this,
                R.string.activity_login_dialog_no_known_device_1,
                R.string.activity_login_dialog_no_known_device_2,
                R.string.activity_login_dialog_no_known_device_3,
                R.string.activity_login_dialog_no_known_device_4);

        customDialogBuilder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                Uri.Builder uriBuilder = new Uri.Builder();
                uriBuilder.scheme("https");
                uriBuilder.authority("reg18.smp.ne.jp");
                uriBuilder.appendPath("regist");
                uriBuilder.appendPath("is");
                uriBuilder.appendQueryParameter("SMPFORM", "YOUR_SMP_FORM_ID");
                uriBuilder.appendQueryParameter("polNo", getMyApp().getAppInfo().getDefaultCertNumber());
                Intent emIntent = new Intent(Intent.ACTION_VIEW, uriBuilder.build());
                startActivity(emIntent);
            }

            @Override
            public void onNegativePressed() {

            }
        });
        customDialogBuilder.showDialog(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("DrivingHistorySummaryActivity", "Permission Callback for AndroidP-");

        // Only this activity's own request code is handled. The denial flag is set when
        // CommonUtil.arePermissionsGranted reports false, whatever the individual grant results
        // are.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (!CommonUtil.arePermissionsGranted(this)) {
                flgSetNeedLocationDenied = true;
            }
        }
    }


    /**
     * Inner adapter that reads dataList directly, so each change to that list needs
     * notifyDataSetChanged for the rows to update.
     */
    public class ListViewAdapter extends BaseAdapter {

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
            // Uses the row position as the id, which follows the row and not the drive once local
            // rows are inserted at the front.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Reuses a recycled row view when one is given and inflates a new cell only when
            // convertView is null.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.listview_cell_select_history, null);
            }

            if (dataList != null) {
                DriveHistory driveHistory = dataList.get(position);
                TextView textView_drivingDate = view.findViewById(R.id.cell_select_history_text_view_driving_date);
                // Reformats the begin timestamp from yyyyMMddHHmmss into the displayed yyyy/MM/dd
                // HH:mm:ss form.
                textView_drivingDate.setText(CommonUtil.getStringFromDate(driveHistory.getBeginTimestamp(), "yyyyMMddHHmmss", "yyyy/MM/dd HH:mm:ss"));

                TextView textView_drivingTime = view.findViewById(R.id.cell_select_history_text_view_driving_time);
                String elapsedTime = CommonUtil.getElapsedTime(driveHistory.getBeginTimestamp(), driveHistory.getEndTimestamp());
                // The row whose drive id equals the application's current drive id gets the "
                // （運転中）" suffix after its elapsed time.
                if (driveHistory.getDriveId().equals(getMyApp().getCurrentDriveId())) {
                    textView_drivingTime.setText(elapsedTime + " （運転中）");
                } else {
                    textView_drivingTime.setText(elapsedTime);
                }

                TextView textView_drivingDistance = view.findViewById(R.id.cell_select_history_text_view_distance);
                // Rounds half up to one decimal place before appending km. For example, 12.25
                // shows as "12.3km" and 12 shows as "12.0km".
                BigDecimal distance = new BigDecimal(driveHistory.getTotalDistance());
                textView_drivingDistance.setText(distance.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km");

            }
            return view;
        }
    }


}
