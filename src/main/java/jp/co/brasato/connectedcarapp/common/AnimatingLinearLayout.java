/*
 * Makes a LinearLayout slide up from its own bottom edge each time it goes from hidden or gone to
 * visible, while hiding stays instant. The override reads the old visibility before it passes the
 * new value on.
 */
package jp.co.brasato.connectedcarapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * 表示されるときに下からスライドして現れるLinearLayout
 * 表示状態は呼び出した時点で切り替わる（非表示はアニメーションなし）。
 */
public class AnimatingLinearLayout extends LinearLayout {

    /** スライドのアニメーション時間（ミリ秒） */
    private static final long SLIDE_DURATION = 300;

    public AnimatingLinearLayout(Context context) {
        super(context);
    }

    public AnimatingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        // 非表示から表示に変わるときだけアニメーションする（表示中に再度表示しても何もしない）
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            // Y starts at 1.0 times the view's own height below its place and ends at 0, so a
            // 200px-tall layout starts 200px lower and rises into place. X stays at 0.
            Animation slideIn = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            slideIn.setDuration(SLIDE_DURATION);
            startAnimation(slideIn);
        }
        // This call stays after the check: called first, getVisibility() would already return
        // VISIBLE and no slide would start.
        super.setVisibility(visibility);
    }
}
