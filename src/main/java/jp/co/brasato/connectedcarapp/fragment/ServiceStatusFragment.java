/*
 * Shows a road-service case on a dark-styled map with up to two markers, the accident site
 * (current) and the road-service position (target). The constructor and refreshMap turn coordinate
 * pairs into the two LatLng fields and treat a zero latitude or longitude as no position.
 * onMapReady draws whichever points are set and, once tiles have loaded, fits the camera to them.
 * refreshMap redraws the markers on a map that is already ready but leaves the camera where it is.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.trouble.roadservice.ServiceStatusActivity;

/**
 * ロードサービス情報地図フラグメント
 */
public class ServiceStatusFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady, and refreshMap needs it set.
     */
    private GoogleMap mMap;

    /**
     * Used only as the Context for loading the map style; onAttach replaces it.
     */
    private ServiceStatusActivity parentActivity;

    /**
     * Null means that point gets no marker and is left out of the camera bounds.
     */
    private LatLng currentLocation;
    private LatLng targetLocation;

    // 再生成(画面回転など)用。親アクティビティはonAttachで受け取る
    public ServiceStatusFragment() {
    }

    public ServiceStatusFragment(ServiceStatusActivity activity, double currentLatitude, double currentLongitude, double targetLatitude, double targetLongitude) {
        // 親アクティビティ
        this.parentActivity = activity;
        // Example: (35.1, 0.0) leaves currentLocation null, because either coordinate being zero
        // counts as missing.
        if (currentLatitude != 0f && currentLongitude != 0f) {
            this.currentLocation = new LatLng(currentLatitude, currentLongitude);
        }
        if (targetLatitude != 0f && targetLongitude != 0f) {
            this.targetLocation = new LatLng(targetLatitude, targetLongitude);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View viewGroup = inflater.inflate(R.layout.fragment_mapview, null);
        // The map is a child fragment of fragment_mapview, so it is found through the child
        // fragment manager.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return viewGroup;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be a ServiceStatusActivity.
        parentActivity = (ServiceStatusActivity) context;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(parentActivity,
                R.raw.mapstyle_dark));

        // Both icons use a bottom-centre anchor, so their tips sit on the positions.
        if (currentLocation != null) {
            // 事故現場にマーカーを描画
            Marker marker1 = mMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_accident_mod))
                    .anchor(0.5f, 1.0f));
        }
        if (targetLocation != null) {
            // ロードサービス現在位置にマーカーを描画
            Marker marker2 = mMap.addMarker(new MarkerOptions()
                    .position(targetLocation)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_service_mod))
                    .anchor(0.5f, 1.0f));

        }


        // Bounds with padding need a laid-out map, so fitting waits for the loaded callback.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // 表示する地点が無い場合は範囲調整しない
                if (currentLocation == null && targetLocation == null) {
                    // LatLngBounds.Builder.build throws when nothing is included, hence this early
                    // return with the camera left unchanged.
                    return;
                }

                // Builderクラスを使って、すべてのマーカーを含むbound変数を定義する
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                if (currentLocation != null) {
                    builder.include(currentLocation);
                }
                if (targetLocation != null) {
                    builder.include(targetLocation);
                }
                // With only one point set, the bounds have zero size and are centred on that
                // point.
                LatLngBounds bounds = builder.build();

                // 作成したbound変数を引数に、moveCamera()メソッドで画面範囲全体に広げる。
                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));
            }
        });
    }

    /**
     * A zero argument keeps the previous location rather than clearing it. For example,
     * refreshMap(0, 0, lat, lng) updates only the service position and redraws the existing site
     * marker.
     */
    public void refreshMap(double currentLatitude, double currentLongitude, double targetLatitude, double targetLongitude) {

        if (currentLatitude != 0f && currentLongitude != 0f) {
            this.currentLocation = new LatLng(currentLatitude, currentLongitude);
        }
        if (targetLatitude != 0f && targetLongitude != 0f) {
            this.targetLocation = new LatLng(targetLatitude, targetLongitude);
        }

        // clear removes every marker so both can be redrawn from the fields without duplicates.
        // mMap must already be set, so call this only after onMapReady.
        mMap.clear();

        if (currentLocation != null) {
            // 事故現場にマーカーを描画
            Marker marker1 = mMap.addMarker(new MarkerOptions()
                    .position(currentLocation)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_accident_mod))
                    .anchor(0.5f, 1.0f));
        }

        if (targetLocation != null) {
            // ロードサービス現在位置にマーカーを描画
            Marker marker2 = mMap.addMarker(new MarkerOptions()
                    .position(targetLocation)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_service_mod))
                    .anchor(0.5f, 1.0f));

        }
    }

    /**
     * マーカーアイコン描画変更処理
     */
    private BitmapDescriptor getMarkerIconFromDrawable(int resId) {
        // Renders the drawable at its intrinsic size into an ARGB_8888 bitmap for the marker. A
        // drawable with no intrinsic size reports -1, and createBitmap rejects that.
        Drawable drawable = getResources().getDrawable(resId, null);
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0,
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
