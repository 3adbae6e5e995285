/*
 * Launches the app inside Robolectric from its manifest launch Intent and follows every screen the
 * start-up chain opens, until three seconds pass with no new one. ApiServer is started first, on
 * the port of the app's API base address, so it is listening before the first screen is set up.
 * The one test keeps the front screen's controller in a local variable and hands each started
 * Intent to launch. Then text and print dump the front screen and any showing dialog as text, and
 * the decor view is drawn into a PNG.
 */
package jp.co.brasato.connectedcarapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/**
 * The README's start: Robolectric plays the device and launches the app as a launcher does (the
 * Application and the MAIN/LAUNCHER activity come from the manifest), with the stand-in API server
 * at the app's API base address. It prints the screen in front once the start-up chain settles
 * and writes its screenshot to target/start.png. Run with {@code mvn -q -Pstart test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only the port of the base address resource is used; Uri.getPort returns -1 when that
        // address has no explicit port.
        int port = Uri.parse(app.getString(R.string.api_base_url)).getPort();
        ApiServer.startIfAbsent(port);

        // The package manager turns the manifest's MAIN/LAUNCHER entry into an explicit Intent,
        // whose component launch reads.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> front = launch(launch);
        // The start-up chain runs its server calls on background threads and moves on from the
        // main looper; each screen it starts is brought up as the system would.
        long quietSince = System.currentTimeMillis();
        // The quiet window restarts whenever a screen is started, so the loop ends only after 3000
        // ms with no new Intent; a chain that keeps starting screens keeps it running.
        while (System.currentTimeMillis() - quietSince < 3000) {
            // Idling the main looper runs what background threads have posted, which may start the
            // next screen.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric removes the Intent it returns from its queue, so each started screen is
            // launched once.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // The screen in front leaves it as the system would have it leave.
                front.pause().stop();
                // A screen that called finish is destroyed; one that did not stays stopped and is
                // no longer tracked.
                if (front.get().isFinishing()) {
                    front.destroy();
                }
                front = launch(next);
                quietSince = System.currentTimeMillis();
            }
            // The pause gives background threads time to post before the next idle, about 60
            // rounds per quiet window.
            Thread.sleep(50);
        }

        Activity screen = front.get();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        // text gives an empty string when there is no title view or it is not a TextView.
        System.out.println("Title: " + text(screen.findViewById(R.id.toolbar_title)));
        print(screen.getWindow().getDecorView());
        // getLatestDialog returns the most recently created dialog even after it is dismissed,
        // hence the isShowing check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }

        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; 360dp by 640dp at xhdpi's scale of 2 is
        // 720 by 1280 pixels when the decor fills the screen.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is resolved against the working directory, and the target directory must
        // already exist for the stream to open.
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * setup() runs create, start, post-create, resume and visible, so the screen is in front on
     * return; the Intent must name its component or getComponent() is null.
     */
    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped with all its children,
     * a TextView with text prints that text, and any other group is descended into. A WebView
     * prints the HTML last given to loadDataWithBaseURL with tags removed, so "<p>A <b>B</b></p>"
     * gives " A  B  ", collapsed and trimmed to "A B".
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            String html = shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
            System.out.println("  " + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
