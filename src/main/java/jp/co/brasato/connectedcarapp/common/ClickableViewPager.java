/*
 * Makes a ViewPager report taps on its pages to a listener while swipes work as usual. Every touch
 * event passes through dispatchTouchEvent, which first feeds a GestureDetector and then hands the
 * event to the normal ViewPager handling. When a touch lifts without turning into a scroll, the
 * detector calls the listener with the page index shown at that moment.
 */
package jp.co.brasato.connectedcarapp.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ページのタップを通知するViewPager
 * スワイプはViewPagerの通常の動作のまま、タップ（スワイプではない短いタッチ）だけを表示中のページ位置で通知する。
 */
public class ClickableViewPager extends ViewPager {

    /** タップ時のリスナ */
    private OnItemClickListener onItemClickListener;

    /** タップとスワイプを区別する */
    private final GestureDetector tapDetector;

    public ClickableViewPager(Context context) {
        this(context, null);
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The detector is built once per view; only onSingleTapUp is overridden, so scrolls,
        // flings and long presses never reach the listener.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (onItemClickListener != null) {
                    // The position comes from getCurrentItem(), not from the touch point, so the
                    // page on screen is reported.
                    onItemClickListener.onItemClick(getCurrentItem());
                }
                // The return value only tells the detector that the tap was consumed.
                // dispatchTouchEvent ignores it, so it never blocks scrolling.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 子ビュー（ページ）がタッチを受け取る場合も、タップを見逃さないようにここで判定する
        tapDetector.onTouchEvent(ev);
        // The pager's own result is returned unchanged, so paging and child clicks behave as if
        // the detector were absent.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * ページタップ時のリスナを設定する
     *
     * @param listener リスナ
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Passing null turns the tap reports off; the detector still runs but skips the call.
        this.onItemClickListener = listener;
    }

    /**
     * ページタップのリスナ
     */
    public interface OnItemClickListener {
        /**
         * @param position タップされたページの位置
         */
        void onItemClick(int position);
    }
}
