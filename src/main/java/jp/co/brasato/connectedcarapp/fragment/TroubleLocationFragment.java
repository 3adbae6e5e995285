/*
 * Lets the user pick a trouble location by panning a dark-styled map whose centre is reported to
 * the host TroubleLocationActivity. onCreateView requests the map and creates the fused location
 * client. onMapReady enables the my-location layer, starts an asynchronous last-location lookup,
 * moves to the app's stored user position if there is one, and registers a listener that sends the
 * centre on every camera move. When the lookup completes, moveCameraAndSetCenter centres at zoom
 * 16 on the constructor's default point if both coordinates are non-zero. Otherwise it centres on
 * the device location or on a fixed fallback.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.TroubleLocationActivity;

public class TroubleLocationFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener {

    /**
     * Null until onMapReady; setMapScrollable and moveCameraAndSetCenter both need it.
     */
    private GoogleMap mMap;
    // GoogleAPIクライアント
    private FusedLocationProviderClient mFusedLocationProviderClient;

    // トラブル地点選択アクティビティ
    private TroubleLocationActivity parentActivity;

    // デフォルト緯度・経度
    private double defaultLatitude;
    /**
     * A zero in either coordinate counts as no default point.
     */
    private double defaultLongitude;

    // 再生成(画面回転など)用。親アクティビティはonAttachで受け取る
    public TroubleLocationFragment() {
    }

    public TroubleLocationFragment(TroubleLocationActivity activity, double defaultLatitude, double defaultLongitude) {
        // 親アクティビティ
        this.parentActivity = activity;

        // デフォルト位置情報指定
        this.defaultLatitude = defaultLatitude;
        this.defaultLongitude = defaultLongitude;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewGroup = inflater.inflate(R.layout.fragment_mapview, null);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady calls getCurrentLocation, which uses the location client created just below.
        mapFragment.getMapAsync(this);

        // 位置情報サービスAPIと連携
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        return viewGroup;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a TroubleLocationActivity.
        parentActivity = (TroubleLocationActivity) context;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(parentActivity,
                R.raw.mapstyle_dark));

        // 現在地表示の有効化を行い、現在地取得を行う
        try {
            // Without location permission this throws SecurityException. The exception is
            // recorded, the current-location lookup is skipped, non-zero defaults are applied
            // here instead, and the camera move below still runs.
            mMap.setMyLocationEnabled(true);
            // getCurrentLocation only registers a listener. The user-location move below therefore
            // runs first, and the completed lookup can later override it.
            getCurrentLocation();
        } catch (SecurityException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            if (this.defaultLatitude != 0.0f && this.defaultLongitude != 0.0f) {
                moveCameraAndSetCenter(this.defaultLatitude, this.defaultLongitude);
            }
        }

        // ユーザー位置情報が設定済みの場合
        if (parentActivity.getMyApp().getUserLocation() != null) {
            Location currentLocation = parentActivity.getMyApp().getUserLocation();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude()), 16));
        }

        // 地図の移動を読み取る
        mMap.setOnCameraMoveListener(()-> {
                // Taken from the visible region, so each pan or zoom hands the activity the point
                // now at the screen centre.
                LatLng centerLatLng = mMap.getProjection().getVisibleRegion().latLngBounds.getCenter();
                parentActivity.setCenterCoordination(centerLatLng);
        });
    }


    // 最後に取得された現在地を取得する
    private void getCurrentLocation() throws SecurityException {
        // getLastLocation can succeed with a null result when no location is cached; the inner
        // else branch handles that case.
        Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();

        locationResult.addOnCompleteListener(task -> {
            // 現在地が取得できているとき
            if (task.isSuccessful()) {
                // Non-zero defaults take priority over the device location. A failed task moves
                // nothing and leaves the camera where onMapReady put it.
                if (this.defaultLatitude != 0.0f && this.defaultLongitude != 0.0f) {
                    // 地図の中心をdefaultLatitude defaultLongitudeとする
                    moveCameraAndSetCenter(this.defaultLatitude, this.defaultLongitude);
                } else {
                    Location location = task.getResult();
                    if (location != null) {
                        // 地図の中心をlocationとする
                        moveCameraAndSetCenter(location.getLatitude(), location.getLongitude());
                    } else {
                        // 地図の中心を既定の地点とする
                        moveCameraAndSetCenter(35.681236, 139.767125);
                    }
                }
            }
        });
    }

    // 地図の中心変更処理
    private void moveCameraAndSetCenter(double latitude, double longitude) {
        LatLng location = new LatLng(latitude, longitude);
        // The centre is also passed on directly, so the activity has a value even before any
        // camera-move callback.
        parentActivity.setCenterCoordination(location);
        // 地図の中心をlocationとし、ズームを16とする
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                location, 16);
        mMap.moveCamera(cameraUpdate);
    }


    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map carry on with its own my-location button handling.
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
    }

    // 地図の操作可否を切り替える
    public void setMapScrollable(boolean flag) {
        // Turns the zoom buttons and all touch gestures on or off together; mMap must already be
        // set.
        mMap.getUiSettings().setZoomControlsEnabled(flag);
        mMap.getUiSettings().setAllGesturesEnabled(flag);
    }
}
