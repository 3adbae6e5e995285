/*
 * Drives screens for the tests as the system would. It starts an ApiServer on the port of the
 * app's API base address and builds each screen with a Robolectric controller. It keeps the front
 * controller and a stack of the unfinished screens beneath it, so start, next and back move
 * screens like a back stack. waitFor idles the main looper with short sleeps until a condition
 * holds or 15 seconds pass, and next, settle, dialog and pickPlace build on it. click, type and
 * text act on the front screen, so a screen must have been started first; the two nested shadows
 * take effect only in test classes that name them in @Config.
 */
package jp.co.brasato.connectedcarapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.system.Os;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import apiserver.ApiServer;
import jp.co.brasato.connectedcarapp.activities.initialize.LoginActivity;
import jp.co.brasato.connectedcarapp.common.CommonUtil;

/**
 * Plays the device's part for the tests: a fresh stand-in server at the app's API base address,
 * screens brought up as the system brings them up, and the main looper run while the app's tasks
 * wait for their answers. As a rule (@Rule) it stops its server after each test.
 */
public class AppDriver extends ExternalResource {

    /**
     * The current test's Application, the same one the screens are built in.
     */
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null when no server runs; close() stops it and sets it back to null.
     */
    private HttpServer server;
    /**
     * Null until the first start; back, recreate, front and the view helpers need it set.
     */
    private ActivityController<? extends Activity> front;
    /** The screens under the front one that are not finished, the nearest first. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

    /** Starts a fresh stand-in server (its data file's state) at the app's API base address. */
    public AppDriver withServer() throws Exception {
        // Only the port is passed; another data file reaches ApiServer.start only through the
        // apiserver.data property that withServer(key, json) sets around this call.
        server = ApiServer.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        return this;
    }

    /** Starts a fresh stand-in server from its data file with one top-level entry replaced. */
    public AppDriver withServer(String key, String json) throws Exception {
        // Any running server is stopped first so the new one can bind the same port.
        close();
        // The path is relative to the working directory, and the file must hold a JSON object or
        // getAsJsonObject throws.
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/apiserver/data.json"))).getAsJsonObject();
        // add replaces an existing entry under key or adds a new one; json may be any JSON value,
        // so "[]" makes that entry an empty array.
        data.add(key, JsonParser.parseString(json));
        Path file = Files.createTempFile("data", ".json");
        Files.writeString(file, data.toString());
        System.setProperty("apiserver.data", file.toString());
        // The property is cleared and the temporary file deleted even when start throws, so a
        // later withServer() call reads the default data again.
        try {
            return withServer();
        } finally {
            System.clearProperty("apiserver.data");
            Files.delete(file);
        }
    }

    /**
     * A second call finds server null and does nothing; stop(0) stops without waiting for
     * exchanges in progress.
     */
    public void close() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    @Override
    protected void after() {
        // Runs after each test only when the driver is a @Rule; tests holding it as a plain field
        // call close() in @After.
        close();
    }

    /** Brings up a screen as the system does for an Intent. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        // The leaving screen is paused and stopped before the new one comes up. One that called
        // finish is destroyed, and any other is pushed so back can return to it.
        if (front != null) {
            front.pause().stop();
            if (front.get().isFinishing()) {
                front.destroy();
            } else {
                below.push(front);
            }
        }
        try {
            // setup() leaves the new screen resumed and visible, though its onCreate may already
            // have queued work on the main looper.
            front = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            // An unknown component class fails the test instead of surfacing a checked exception
            // to every caller.
            throw new AssertionError(e);
        }
        // The cast is unchecked, so a caller expecting another activity type gets a
        // ClassCastException at its own assignment.
        return (T) front.get();
    }

    public <T extends Activity> T start(Class<T> screen) {
        // An explicit Intent, so start can read the component's class name.
        return start(new Intent(app, screen));
    }

    /** Logs in on the login screen, permissions granted, and brings up the screen that follows. */
    public <T extends Activity> T login(String id, String password) {
        // Permissions are granted before the login screen is created, so any check it makes on
        // create finds them granted.
        shadowOf(app).grantPermissions(CommonUtil.getPermissions());
        start(LoginActivity.class);
        type(R.id.activity_login_edit_text_id, id);
        type(R.id.activity_login_edit_text_password, password);
        click(R.id.activity_login_button_confirm);
        // next waits up to 15 seconds for the login answer to start the following screen, which
        // differs by user.
        return next();
    }

    /** The finished front screen goes; the screen under it gets its result and comes to front again. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T back() {
        // Needs a finished front screen and a screen below; on an empty stack pop throws
        // NoSuchElementException.
        Activity done = front.get();
        front.pause().stop().destroy();
        front = below.pop().restart();
        // receiveResult finds the request code the screen used when it started done's Intent for a
        // result, and delivers the code and data done set.
        shadowOf(front.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        // The result is delivered before resume, the order in which the system calls
        // onActivityResult and onResume.
        front.resume();
        return (T) front.get();
    }

    /** The screen in front is made again, as after a rotation, and comes back to front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T recreate() {
        // recreate destroys the instance and builds a new one from its saved state; the controller
        // then holds the new instance, which is why front.get() is read afterwards.
        front.recreate();
        // Runs what the new instance posted while coming up.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) front.get();
    }

    /** The screen in front. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T front() {
        return (T) front.get();
    }

    /** Waits for the app to start its next screen, and brings that screen up. */
    public <T extends Activity> T next() {
        // The one-element array keeps the Intent the lambda took, because getNextStartedActivity
        // removes it and a second call would miss it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(next[0]);
    }

    /** Runs the main looper, letting background tasks deliver, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        // Wall-clock limit; each round idles, tests, then sleeps 20 ms, so the condition is tested
        // once more after the deadline before fail ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the tasks the app has started so far have answered, and runs their callbacks. */
    public void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this countDown runs only
        // after every task submitted earlier through it has finished; tasks on other executors are
        // not waited for.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
        // Runs the onPostExecute callbacks that the finished tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog other than a progress dialog to show and returns it. */
    public Dialog dialog() {
        // A showing dialog that holds progress_text_view counts as a progress dialog and is waited
        // past; only the latest dialog is checked, so one shown earlier is not found once a later
        // one exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.progress_text_view) == null);
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the CustomDialogBuilder dialog that shows. */
    public String dialogMessage() {
        // Fails the test when the showing dialog has no textView_dialog_message view.
        TextView message = dialog().findViewById(R.id.textView_dialog_message);
        assertNotNull(message);
        return message.getText().toString();
    }

    /** Presses a button of the dialog that shows (R.id.button_dialog_positive or negative). */
    public void pressDialog(int buttonId) {
        Dialog dialog = dialog();
        View button = dialog.findViewById(buttonId);
        assertNotNull(button);
        button.performClick();
        // Lets a screen start or dialog posted by the button's listener take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Picks the accident or trouble place on the location screen that the given row opens: the
     * device is at Tokyo station (a location fix), and its geocoder answers the given address for
     * any point (the test class needs {@code @Config(shadows = AppDriver.DeviceGeocoder.class)}).
     */
    public void pickPlace(int rowId, Address address) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(35.6812);
        fix.setLongitude(139.7671);
        fix.setTime(System.currentTimeMillis());
        // The fix is set as the last known location before the row opens the location screen, so
        // that screen finds it when it starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Set before the location screen creates its Geocoder, which answers through
        // DeviceGeocoder.
        DeviceGeocoder.answer = List.of(address);
        click(rowId);
        // Kept because back() below replaces the front controller with the screen under it.
        Activity location = next();
        click(R.id.activity_trouble_location_button_set_pos);
        // The address text fills only after the geocoder answer is turned into text, which may be
        // delivered later, hence waitFor.
        waitFor(() -> text(R.id.activity_trouble_location_address_text).length() > 0);
        click(R.id.activity_trouble_location_button_confirm);
        // Confirm must finish the location screen; back then hands its result to the screen that
        // opened it.
        assertTrue(location.isFinishing());
        back();
    }

    /** The device's geocoder: every Geocoder the app makes answers with {@link #answer}, null as a device may. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Defaults to no addresses; set to null it makes getFromLocation return null.
         */
        public static List<Address> answer = List.of();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The result is capped at maxResults: with three addresses and maxResults 1 only the
            // first is returned, as a view of the list.
            return answer == null ? null : answer.subList(0, Math.min(maxResults, answer.size()));
        }
    }

    /**
     * The device's Os.dup, which the host leaves unimplemented: a new descriptor on the same file.
     * It takes the place of the host's ShadowOs (its lseek and sysconf) in the tests that use it.
     */
    @Implements(Os.class)
    public static class DeviceOs {
        @Implementation
        protected static FileDescriptor dup(FileDescriptor fd) throws IOException {
            // The descriptor's int field is read by reflection, and opening /dev/fd/ with that
            // number gives a new descriptor on the same open file.
            return new FileInputStream("/dev/fd/" + ReflectionHelpers.getField(fd, "fd")).getFD();
        }
    }

    public void click(int viewId) {
        View view = front().findViewById(viewId);
        assertNotNull(view);
        // Fails the test first when the view is missing from the front screen.
        view.performClick();
        // Runs what the click posted, such as a started screen or shown dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public String text(int viewId) {
        // A missing view gives NullPointerException and a view that is not a TextView gives
        // ClassCastException.
        return ((TextView) front().findViewById(viewId)).getText().toString();
    }

    /**
     * setText fires any TextWatcher as typing would, but sends no key events.
     */
    public void type(int viewId, String text) {
        ((TextView) front().findViewById(viewId)).setText(text);
    }
}
