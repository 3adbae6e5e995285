/*
 * Draws one driving trip on a dark-styled map. onAttach takes the host activity and, for a
 * recreated fragment, the trip rows from the application. onCreateView sorts the DrivingBehaviour
 * rows into route points, warning points, accident points and start/goal positions, using
 * thresholds from the host's app info, then requests the map. onMapReady first centres on the
 * user's stored position or a fixed fallback. Once tiles have loaded, refreshCurrentPos adds the
 * markers and route line and frames the whole route. The arrays are filled before getMapAsync is
 * called, so the map callbacks see them complete.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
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
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.history.DrivingHistoryDetailActivity;
import jp.co.brasato.connectedcarapp.common.ConnectedCarApplication;
import jp.co.brasato.connectedcarapp.common.DrivingEventType;
import jp.co.brasato.connectedcarapp.common.dto.DrivingBehaviour;

/**
 * 運転履歴情報地図フラグメント
 */
public class MapViewFragment extends Fragment implements OnMapReadyCallback {

    // 運転履歴地点情報
    private LatLng[] locations;
    // イベント地点情報
    private LatLng[] eventLocations;
    // 事故地点情報
    private LatLng[] accidentLocations;

    /**
     * Set from DRIVE_START and DRIVE_END rows. If the list has several, the last one wins; if it
     * has none, that marker is skipped.
     */
    private LatLng startLocation;
    private LatLng goalLocation;

    /**
     * Set only in onMapReady, and refreshCurrentPos depends on it being non-null.
     */
    private GoogleMap mMap;

    // 急加速値
    private int suddenAccValue;
    // 急減速値
    private int suddenBrkValue;
    // 急操舵値
    private int suddenHdlValue;

    /**
     * Assigned in onAttach by casting the Context, so the host must be a
     * DrivingHistoryDetailActivity.
     */
    private DrivingHistoryDetailActivity parentActivity;

    // 検査対象運転履歴データ
    private ArrayList<DrivingBehaviour> dataList;

    /**
     * The list is only read in onCreateView, so it must be complete before the view is created.
     */
    // 再生成(画面回転など)用。親アクティビティはonAttachで受け取る
    public MapViewFragment() {
    }

    /**
     * onAttach keeps this list because it is already non-null there. Only the no-argument path
     * falls back to the application's list.
     */
    public MapViewFragment(DrivingHistoryDetailActivity activity, ArrayList<DrivingBehaviour> dataList) {
        // 親アクティビティ
        this.parentActivity = activity;
        // 検査対象運転履歴データ保存
        this.dataList = dataList;
    }

    /**
     * onAttach has already run by now, so parentActivity and dataList are both set here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 急加速値取得
        suddenAccValue = parentActivity.getAppInfo().getSuddenAccValue();
        // 急減速値取得
        suddenBrkValue = parentActivity.getAppInfo().getSuddenBrkValue();
        // 急操舵値取得
        suddenHdlValue = parentActivity.getAppInfo().getSuddenHdlValue();

        ArrayList<LatLng> locationList = new ArrayList<>();
        ArrayList<LatLng> eventList = new ArrayList<>();
        ArrayList<LatLng> accidentList = new ArrayList<>();

        // 運転履歴地点情報を作成する
        for (int i = 0; i < dataList.size(); i++) {
            DrivingBehaviour data = dataList.get(i);
            // LatLng takes latitude then longitude, so getDbI supplies latitude and getDbK
            // longitude.
            LatLng latlng = new LatLng(data.getDbI(), data.getDbK());
            // Every row becomes a route point whatever its event type, so the line follows all
            // recorded positions in list order.
            locationList.add(latlng);

            switch (DrivingEventType.getValueAsType(data.getDbE())) {
                case ACCELERATION:
                    // 急加速判定
                    // 急加速値以上の場合:加速度ログレベルが大きい場合に加速イベント発生とする
                    if (data.getDbS() > suddenAccValue) {
                        // The test is strictly greater: with a threshold of 3, level 4 adds a
                        // warning point and level 3 does not.
                        eventList.add(latlng);
                    }
                    break;
                case BRAKING:
                    // 急減速値以上の場合:加速度ログレベルが大きい場合に減速イベント発生とする
                    if (data.getDbS() > suddenBrkValue) {
                        eventList.add(latlng);
                    }
                    break;
                case LATERAL_LEFT:
                // Left and right swings share the single steering threshold.
                case LATERAL_RIGHT:
                    // 急操舵値以上の場合:加速度ログレベルが大きい場合に操舵イベント発生とする
                    if (data.getDbS() > suddenHdlValue) {
                        eventList.add(latlng);
                    }
                    break;
                // Accident rows are always marked, with no threshold check.
                case ACCIDENT:
                    // 事故イベント発生
                    accidentList.add(latlng);
                    break;
                case DRIVE_START:
                    startLocation = latlng;
                    break;
                case DRIVE_END:
                    goalLocation = latlng;
                    break;
                // Other event types contribute only their route point.
                default:
                    break;
            }
        }
        locations = locationList.toArray(new LatLng[locationList.size()]);

        // イベント地点情報を作成する
        eventLocations = eventList.toArray(new LatLng[eventList.size()]);

        // 事故地点情報を作成する
        accidentLocations = accidentList.toArray(new LatLng[accidentList.size()]);


        View viewGroup = inflater.inflate(R.layout.fragment_mapview, null);
        // The map is a child SupportMapFragment declared in fragment_mapview, so it is found
        // through the child fragment manager. getMapAsync delivers onMapReady later.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        return viewGroup;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentActivity = (DrivingHistoryDetailActivity) context;
        // 再生成時は親アクティビティと同じ運転行動を使う
        if (dataList == null) {
            // The no-argument constructor leaves dataList null, so a recreated fragment reads the
            // list the application holds for the selected trip.
            dataList = ((ConnectedCarApplication) context.getApplicationContext()).getSelectedDrivingBehaviors();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(parentActivity,
                R.raw.mapstyle_dark));

        // ユーザー位置情報が設定済みの場合
        if (parentActivity.getMyApp().getUserLocation() != null) {
            Location currentLocation = parentActivity.getMyApp().getUserLocation();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(
                            currentLocation.getLatitude(),
                            currentLocation.getLongitude()), 16));
        }
        else   // ユーザー位置情報が未設定の場合
        {
            // デフォルトの位置情報を設定する
            LatLng defaultLocation = new LatLng(35.67832667, 139.77044378);
            // This first camera position is temporary; refreshCurrentPos later replaces it with
            // the route's bounds.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(defaultLocation, 16));
        }

        // Framing with newLatLngBounds and padding needs the map to have been laid out. That is
        // why drawing waits for the loaded callback instead of running in onMapReady.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {

                refreshCurrentPos();
            }
        });
    }

    public void refreshCurrentPos() {

        // 出発地点にマーカーを描画
        if (startLocation != null) {
            // Anchor (0.07, 0.5) puts the point near the icon's left edge at mid-height, so the
            // icon extends to the right of the position.
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(startLocation)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_start_mod))
                    .anchor(0.07f, 0.5f));
        }

        // Bottom-centre anchor (0.5, 1.0) puts the icon's tip on the point.
        for (LatLng event : eventLocations) {
            // 注意地点にマーカーを描画
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(event)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_caution_mod))
                    .anchor(0.5f, 1.0f));
        }
        // Accident points use the same caution icon as threshold events, so the two look alike on
        // the map.
        for (LatLng accident : accidentLocations) {
            // 注意地点にマーカーを描画
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(accident)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_caution_mod))
                    .anchor(0.5f, 1.0f));
        }

        // 目的地にマーカーを描画
        if (goalLocation != null) {
            Marker marker = mMap.addMarker(new MarkerOptions()
                    .position(goalLocation)
                    .icon(getMarkerIconFromDrawable(R.drawable.map_icon_goal_mod))
                    .anchor(0.07f, 0.5f));
        }

        // 運転経路ラインを描画
        Polyline line = mMap.addPolyline(new PolylineOptions()
                .color(Color.WHITE)
                .add(locations));


        // Builderクラスを使って、すべての地点を含むbound変数を定義する
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : locations) {
            builder.include(point);
        }
        // LatLngBounds.Builder.build throws IllegalStateException when nothing was included, so a
        // trip with no rows stops here.
        LatLngBounds bounds = builder.build();

        // 作成したbound変数を引数に、moveCamera()メソッドで画面範囲全体に広げる。
        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 300));

        // After framing with 300-pixel padding, the camera moves 300 pixels up, so the route sits
        // lower on screen than centred.
        mMap.moveCamera(CameraUpdateFactory.scrollBy(0, -300));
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
