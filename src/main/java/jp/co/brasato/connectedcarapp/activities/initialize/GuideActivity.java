/*
 * Runs a five-page picture guide in a ViewPager with a dot indicator, in one of two modes chosen
 * by an intent extra. In first-launch mode, the Next button stays hidden and disabled until the
 * last page is selected. Pressing it checks the app's permissions and, if any are missing, asks
 * for them after a confirmation dialog; once they are granted, it records that the guide was read
 * and opens the login screen. Refusing either the dialog or the system prompt ends the activity.
 * In the other mode, the button is removed and the pages are only for viewing.
 */
package jp.co.brasato.connectedcarapp.activities.initialize;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.brasato.connectedcarapp.R;
import jp.co.brasato.connectedcarapp.activities.BaseActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;
import jp.co.brasato.connectedcarapp.common.CustomDialogBuilder;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity {
    public static final String PROCESS_FLAG_NAME = "processFlagStr";
    public static final int PROCESS_FLAG_INIT = 0x5815;
    public static final int PROCESS_FLAG_SETTINGS = 0x5818;

    /**
     * Request code that onRequestPermissionsResult matches to tell this activity's own permission
     * request apart from others, which are passed to the superclass.
     */
    private final int REQUEST_PERMISSIONS = 9909;
    private static final int NUM_PAGES = 5;
    private int currentProcess;
    /**
     * Updated on each page change; the Next button is shown only while it equals the last index,
     * NUM_PAGES - 1.
     */
    private int currentPagePosition;
    private Button buttonNext;

    public GuideActivity() {
        super();
        this.currentPagePosition = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to first-launch mode, and any value other than
        // PROCESS_FLAG_INIT behaves as the other mode.
        currentProcess = getIntent().getIntExtra(PROCESS_FLAG_NAME, PROCESS_FLAG_INIT);
        if (currentProcess == PROCESS_FLAG_INIT) {
            // The modes differ only in the third argument: false for first launch, true otherwise.
            setActivityLayout(R.layout.activity_initialize_guide, R.string.activity_guide_text_title, false, true);
        } else {
            setActivityLayout(R.layout.activity_initialize_guide, R.string.activity_guide_text_title, true, true);
        }
        buttonNext = findViewById(R.id.activity_guide_button_next);
        if (currentProcess == PROCESS_FLAG_INIT) {
            buttonNext.setOnClickListener(v -> {
                if (currentProcess == PROCESS_FLAG_INIT) {
                    if (!CommonUtil.arePermissionsGranted(GuideActivity.this)) {
                        showPermissionAlertDialog();
                    } else {
                        goNext();
                    }
                } else {
                    finish();
                }
            });
            // Starts hidden because the pager opens on page 0, and onPageSelected is not called
            // for that initial page.
            disableButton(buttonNext);
        } else {
            // In the other mode the button stays GONE, because the enable and disable overrides do
            // nothing outside first-launch mode.
            buttonNext.setVisibility(View.GONE);
        }

        ViewPager viewPager = findViewById(R.id.activity_guide_pager);
        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(this);
        viewPager.setAdapter(guideViewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPagePosition = position;
                // With five pages, the button appears only on index 4; swiping back to any earlier
                // page hides it again.
                if (currentPagePosition == (NUM_PAGES - 1)) {
                    enableButton(buttonNext);
                } else {
                    disableButton(buttonNext);
                }
            }
        });
        CircleIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void enableButton(Button button) {
        // Guarded by the mode, so pager callbacks cannot reveal the button outside first-launch
        // mode.
        if (currentProcess == PROCESS_FLAG_INIT) {
            button.setEnabled(true);
            button.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void disableButton(Button button) {
        if (currentProcess == PROCESS_FLAG_INIT) {
            button.setEnabled(false);
            button.setVisibility(View.INVISIBLE);
        }
    }

    private void showPermissionAlertDialog() {
        CustomDialogBuilder builder;
        builder = new CustomDialogBuilder(GuideActivity.this, R.string.activity_guide_dialog_title, R.string.activity_guide_dialog_message, R.string.common_dialog_button_ok, R.string.common_dialog_button_cancel);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                ActivityCompat.requestPermissions(GuideActivity.this, CommonUtil.getPermissions(), REQUEST_PERMISSIONS);
            }

            @Override
            public void onNegativePressed() {
                // Declining the explanation closes the guide without requesting anything.
                finish();
            }
        });
        builder.showDialog(GuideActivity.this);
    }

    private void showAppFinishAlertDialog() {
        CustomDialogBuilder builder;
        // Passes -1 where the permission dialog passes a cancel label; both callbacks finish the
        // activity, so either choice ends the guide.
        builder = new CustomDialogBuilder(GuideActivity.this, R.string.activity_guide_finish_dialog_title, R.string.activity_guide_finish_dialog_message, R.string.activity_guide_finish_dialog_btn_confirm, -1);
        builder.setCallbacks(new CustomDialogBuilder.DialogCallbacks() {
            @Override
            public void onPositivePressed() {
                finish();
            }

            @Override
            public void onNegativePressed() {
                finish();
            }
        });
        builder.showDialog(GuideActivity.this);
    }

    private void goNext() {
        // The flag is set before navigating, so the guide counts as read once permissions are
        // granted; this activity is not finished here and stays on the back stack.
        getMyApp().getAppInfo().setGuideReadFlag(true);
        Intent it = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(it);
    }

    /**
     * Builds each page on demand from one layout. The inflated view itself is returned as the page
     * key, which isViewFromObject matches by identity and destroyItem removes.
     */
    private class GuideViewPagerAdapter extends PagerAdapter {
        private Context context;

        public GuideViewPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int layout = R.layout.fragment_guide;
            // Inflated without a parent and then added by hand, because the pager expects
            // instantiateItem to attach the page to the container.
            View view = inflater.inflate(layout, null);
            ImageView imageView = view.findViewById(R.id.fragment_guide_image_view);
            imageView.setImageDrawable(getDrawable(getImageAt(position)));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            container.destroyDrawingCache();
        }

        private int getImageAt(int position) {
            switch (position) {
                case 0: return R.drawable.tutorial_a_1;
                case 1: return R.drawable.tutorial_a_2;
                case 2: return R.drawable.tutorial_a_3;
                case 3: return R.drawable.tutorial_a_4;
                case 4: return R.drawable.tutorial_a_5;
                // Positions 0 to 4 map to the five tutorial images; any other position falls back
                // to the first image.
                default: return R.drawable.tutorial_a_1;
            }
        }
        @Override
        public int getCount() {
            return NUM_PAGES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Rechecks through CommonUtil rather than reading grantResults, so the decision covers
            // the whole permission set again.
            if (CommonUtil.arePermissionsGranted(GuideActivity.this)) {
                goNext();
            } else {
                showAppFinishAlertDialog();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
