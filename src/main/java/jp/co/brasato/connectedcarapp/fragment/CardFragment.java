/*
 * Shows vehicle and certificate details on a card. The host fills five strings through the
 * setters, and onCreateView copies them once into the layout's text views. Values are read only
 * when the view is created, so a setter called afterwards changes the field but not the text on
 * screen. The fields are not saved in a bundle, so a fragment the system recreates starts with all
 * of them null.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.brasato.connectedcarapp.R;

/**
 * 車両・証明情報カード表示フラグメント
 */
public class CardFragment extends Fragment {

    private String carName;
    private String carNumber;
    private String certNumber;
    private String certStart;
    private String certMove;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_card, container, false);

        TextView car_name_text = viewGroup.findViewById(R.id.fragment_card_text_view_car_name);
        // A null field, as on a recreated fragment, shows as empty text rather than failing.
        car_name_text.setText(carName);
        TextView car_number_text = viewGroup.findViewById(R.id.fragment_card_text_view_car_number);
        car_number_text.setText(carNumber);
        TextView cert_number_text = viewGroup.findViewById(R.id.fragment_card_text_view_cert_number);
        cert_number_text.setText(certNumber);
        TextView cert_start_text = viewGroup.findViewById(R.id.fragment_card_text_view_cert_start);
        cert_start_text.setText(certStart);
        TextView cert_move_text = viewGroup.findViewById(R.id.fragment_card_text_view_cert_move);
        cert_move_text.setText(certMove);

        return viewGroup;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCertNumber() {
        return certNumber;
    }

    public void setCertNumber(String certNumber) {
        this.certNumber = certNumber;
    }

    public String getCertStart() {
        return certStart;
    }

    public void setCertStart(String certStart) {
        this.certStart = certStart;
    }

    public String getCertMove() {
        return certMove;
    }

    public void setCertMove(String certMove) {
        this.certMove = certMove;
    }
}
