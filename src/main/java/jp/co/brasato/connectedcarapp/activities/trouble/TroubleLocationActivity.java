/*
 * Lets the user pick a location on a map fragment and returns it to the caller through setResult.
 * The process flag chooses accident or service mode, which sets the title, the centre icon, the
 * confirm button's starting state and how a failed lookup is handled. The map centre reaches the
 * activity through setCenterCoordination. The edit button copies that centre and runs
 * GetAddressTask, whose onPostExecute sets currentAddress, currentAddressString and
 * isButtonModeConfirm. The confirm button reads those fields to cancel or to return the address
 * and coordinates.
 */
package jp.co.brasato.connectedcarapp.activities.trouble;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.fragment.TroubleLocationFragment;

public class TroubleLocationActivity extends BaseActivity {
    /*メッセージ*/
    public static final String PROCESS_FLAG_NAME = "processFlagStr";
    public static final String ADDRESS_NAME_PROVINCE = "adrnamepro";
    public static final String ADDRESS_NAME_OTHERS = "adrnameoth";
    public static final String ADDRESS_LATITUDE = "adrlat";
    public static final String ADDRESS_LONGITUDE = "adrlong";
    public static final String ADDRESS_CODE = "adrcode";
    /**
     * Values of the PROCESS_FLAG_NAME extra; this class handles any value other than
     * PROCESS_FLAG_ACCIDENT as service mode.
     */
    public static final int PROCESS_FLAG_ACCIDENT = 83214;
    public static final int PROCESS_FLAG_SERVICE = 83215;

    /*パラメータ*/
    TroubleLocationFragment mapViewFragment;
    private Dialog progressDiag;
    private int currentProcess;
    /**
     * Copied from centerCoordination when edit is pressed; confirm returns these values, not the
     * map centre at confirm time.
     */
    private double selectedLatitude;
    private double selectedLongitude;

    private Button editButton;
    private Button confirmButton;
    private TextView addressText;
    /**
     * Written only by setCenterCoordination and read by the edit button, so it must be set before
     * that button is pressed.
     */
    private LatLng centerCoordination;
    /**
     * Geocoder result of the last lookup, or null when the lookup or its address line failed;
     * confirm adds the province and prefecture code only when it is non-null.
     */
    private Address currentAddress;
    /**
     * Returned under ADDRESS_NAME_OTHERS: the parsed address part, or in service mode the fallback
     * string.
     */
    private String currentAddressString;

    private boolean isButtonModeEdit = false;
    /**
     * While false, confirm cancels; set true only when a lookup result makes confirm a submit
     * button.
     */
    private boolean isButtonModeConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag defaults to accident mode, and missing coordinates default to 0.0, which
        // the fragment gets as its start point.
        this.currentProcess = this.getIntent().getIntExtra(PROCESS_FLAG_NAME, PROCESS_FLAG_ACCIDENT);
        double defaultLat = this.getIntent().getDoubleExtra(ADDRESS_LATITUDE, 0);
        double defaultLon = this.getIntent().getDoubleExtra(ADDRESS_LONGITUDE, 0);

        setActivityLayout(R.layout.activity_trouble_location,
                this.currentProcess == PROCESS_FLAG_ACCIDENT ?
                R.string.activity_accident_location_text_title : R.string.activity_service_location_text_title, true, true);

        /*電話ボタンの設定*/
        enableTelButton();

        this.addressText = findViewById(R.id.activity_trouble_location_address_text);
        this.addressText.setText("");
        this.currentAddress = null;

        // The fragment gets this activity and the start coordinates; replace() swaps it into the
        // container, removing any fragment already there.
        mapViewFragment = new TroubleLocationFragment(this, defaultLat, defaultLon);
        this.getSupportFragmentManager().beginTransaction().replace(
                R.id.activity_trouble_location_fragment_container, mapViewFragment).commit();

        //編集ボタンの設定

        View.OnClickListener buttonEditClick = (view) -> {
            this.selectedLatitude = centerCoordination.latitude;
            this.selectedLongitude = centerCoordination.longitude;
            // One lookup per press; its result changes the labels, buttons and address fields in
            // onPostExecute on the UI thread.
            new GetAddressTask(this, centerCoordination).execute();
        };

        editButton = findViewById(R.id.activity_trouble_location_button_set_pos);
        editButton.setOnClickListener(buttonEditClick);

        //確定ボタンの設定
        View.OnClickListener buttonConfirmClick = (view) -> {
            Intent intentAddress = new Intent();
            // Before a usable lookup this acts as back: the result is RESULT_CANCELED with an
            // empty intent.
            if(!isButtonModeConfirm){
                /*選択をせずに戻ろうとする場合*/
                setResult(RESULT_CANCELED, intentAddress);
                this.finish();
            }else {
                /*選択済みの場合*/
                if(this.currentAddress != null){
                    // In service mode currentAddress is null when the fallback text is used, and
                    // then only the text and coordinates are returned.
                    intentAddress.putExtra(ADDRESS_NAME_PROVINCE, this.currentAddress.getAdminArea());
                    intentAddress.putExtra(ADDRESS_CODE, CommonUtil.getTodofukenCode(this.currentAddress.getAdminArea()));
                }
                intentAddress.putExtra(ADDRESS_NAME_OTHERS, this.currentAddressString);
                intentAddress.putExtra(ADDRESS_LATITUDE, this.selectedLatitude);
                intentAddress.putExtra(ADDRESS_LONGITUDE, this.selectedLongitude);

                setResult(RESULT_OK, intentAddress);
                this.finish();
            }
        };

        confirmButton = findViewById(R.id.activity_trouble_location_button_confirm);

        // Service mode starts with confirm disabled until the first lookup finishes; accident mode
        // leaves it enabled as a back button.
        if(this.currentProcess != PROCESS_FLAG_ACCIDENT){
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getDrawable(R.drawable.common_button_yellow));
            confirmButton.setText(R.string.activity_service_location_text_3);
        }

        confirmButton.setOnClickListener(buttonConfirmClick);

        //中央のアイコン設定
        ImageView centerIcon = findViewById(R.id.activity_trouble_location_center_icon);
        if(this.currentProcess == PROCESS_FLAG_ACCIDENT){
            centerIcon.setImageDrawable(getDrawable(R.drawable.map_icon_accident));
        }else{
            centerIcon.setImageDrawable(getDrawable(R.drawable.map_icon_service));
        }
    }

    /**
     * The stored value is what the edit button looks up and copies into the selected coordinates.
     */
    public void setCenterCoordination(LatLng center){
        this.centerCoordination = center;
    }

    /*----------*/
    /*非同期タスク*/
    /*----------*/
    /*住所取得処理*/
    public class GetAddressTask extends AsyncTask<Void, Integer, List<Address>> {
        /**
         * Reverse-geocodes one point off the UI thread and shows the activity's progress dialog
         * from onPreExecute until onPostExecute.
         */
        Context context;
        LatLng location;

        public GetAddressTask(Context con, LatLng loc){
            this.context = con;
            this.location = loc;
        }

        @Override
        protected void onPreExecute() {
            // Kept in the activity field so onPostExecute can dismiss it and reset it to null.
            progressDiag = CommonUtil.displayProgress(TroubleLocationActivity.this, R.string.common_dialog_progress);
        }

        @Override
        protected List<Address> doInBackground(Void... voids) {
            // Locale.JAPAN asks the geocoder for Japanese-language addresses.
            Geocoder geocoder = new Geocoder(this.context, Locale.JAPAN);
            List<Address> results = null;
            try {
                // Asks for at most one result. A null answer, an empty list and an IOException all
                // become null, so onPostExecute treats them the same way.
                results = geocoder.getFromLocation(this.location.latitude, this.location.longitude, 1);
                if(results != null && results.size() > 0){
                    return results;
                }else{
                    return null;
                }
            } catch (IOException e) {
                // Recorded to Crashlytics only; the user sees the same fallback as for an empty
                // result.
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Address> addressResults) {
            // Dismissed before any branch, so every outcome closes it, the early return below
            // included.
            if(progressDiag != null){
                progressDiag.dismiss();
                progressDiag = null;
            }

            String tmp = null;
            // On failure, accident mode drops an address found before, so confirm backs out again
            // until a lookup finds one. Service mode always switches to confirm mode and uses the
            // fallback text as the address.
            if(currentProcess == PROCESS_FLAG_ACCIDENT){
                //事故業務の場合
                isButtonModeConfirm = false;
                // Confirm gets the return label here and loses it only on the success path below.
                confirmButton.setText(R.string.common_dialog_button_return);
                if(addressResults == null || addressResults.size() <= 0){
                    addressText.setText(R.string.activity_service_location_text_4);
                    currentAddress = null;
                }else {
                    /*住所を取得*/
                    currentAddress = addressResults.get(0);
                    try {
                        tmp = currentAddress.getAddressLine(0);
                        // Lines that are null, empty or start with "Unnamed" are rejected.
                        // Otherwise the line is split on single spaces and the second token is
                        // kept: "A B C" becomes "B", and a line with no space gives one token and
                        // is rejected.
                        if (tmp == null || tmp.length() <= 0 || tmp.startsWith("Unnamed")) {
                            tmp = null;
                        } else {
                            String[] tmpAddressArray = tmp.split(" ");
                            if (tmpAddressArray.length > 1) {
                                tmp = tmpAddressArray[1];
                            } else {
                                tmp = null;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the line clears the address and returns
                        // early, leaving confirm as a return button.
                        addressText.setText(R.string.activity_service_location_text_4);
                        currentAddress = null;
                        return;
                    }
                    if (tmp == null) {
                        addressText.setText(R.string.activity_service_location_text_4);
                        currentAddress = null;
                    } else {
                        // The parsed text becomes both the label and the returned
                        // ADDRESS_NAME_OTHERS value, and confirm switches to submit mode.
                        addressText.setText(tmp);
                        currentAddressString = tmp;

                        /*ボタンの表示状態など変更*/
                        isButtonModeEdit = true;
                        editButton.setText(R.string.activity_service_location_text_1);

                        confirmButton.setText(R.string.activity_service_location_text_3);
                        confirmButton.setEnabled(true);
                        isButtonModeConfirm = true;
                    }
                }
            }else{
                //ロードサービス業務の場合
                if(addressResults == null || addressResults.size() <= 0){
                    // getString turns the same resource into text so that confirm can return it
                    // under ADDRESS_NAME_OTHERS.
                    addressText.setText(R.string.activity_service_location_text_6);
                    currentAddressString = getString(R.string.activity_service_location_text_6);
                    currentAddress = null;
                }else {
                    /*住所を取得*/
                    currentAddress = addressResults.get(0);
                    try {
                        tmp = currentAddress.getAddressLine(0);
                        // Same rule as accident mode: the second space-separated token of the
                        // first address line.
                        if (tmp == null || tmp.length() <= 0 || tmp.startsWith("Unnamed")) {
                            tmp = null;
                        } else {
                            String[] tmpAddressArray = tmp.split(" ");
                            if (tmpAddressArray.length > 1) {
                                tmp = tmpAddressArray[1];
                            } else {
                                tmp = null;
                            }
                        }
                    } catch (Exception e) {
                        // Unlike accident mode, an exception is recorded and then falls through to
                        // the fallback text instead of returning.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        tmp = null;
                    }
                    if (tmp == null) {
                        addressText.setText(R.string.activity_service_location_text_6);
                        currentAddressString = getString(R.string.activity_service_location_text_6);
                        currentAddress = null;
                    } else {
                        addressText.setText(tmp);
                        currentAddressString = tmp;
                    }
                }

                /*ボタンの表示状態など変更*/
                isButtonModeEdit = true;
                // Runs after both success and failure, so after the first lookup confirm is
                // enabled whatever the lookup returned.
                editButton.setText(R.string.activity_service_location_text_1);

                confirmButton.setText(R.string.activity_service_location_text_3);
                confirmButton.setEnabled(true);
                isButtonModeConfirm = true;
            }
        }
    }
}
