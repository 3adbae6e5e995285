/*
 * Shows one tutorial page, an image and a caption, built from values set through the two setters
 * before the view is created. Neither value is saved, so a recreated page starts with an id of 0
 * and null text.
 */
package jp.co.brasato.connectedcarapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import jp.co.brasato.connectedcarapp.R;

/**
 * チュートリアルフラグメント
 */
public class GuideFragment extends Fragment {

    private int drawableId;
    private String text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_guide, container, false);

        ImageView guide_image = viewGroup.findViewById(R.id.fragment_guide_image_view);
        TextView guide_text = viewGroup.findViewById(R.id.fragment_guide_text_view);

        // drawableId must name a real drawable; the unset value 0 is not a resource id, and
        // getDrawable throws for it.
        guide_image.setImageDrawable(getResources().getDrawable(drawableId, null));
        guide_text.setText(text);

        return viewGroup;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setText(String text) {
        this.text = text;
    }
}
