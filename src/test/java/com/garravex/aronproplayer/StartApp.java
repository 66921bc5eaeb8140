/*
 * Runs the app under Robolectric as a scripted session: it launches the launcher activity, then
 * for each entry of the comma-separated "taps" system property clicks the view with that id name
 * or presses back. After each step the main looper runs until quiet, and changes of screen, toasts
 * and selected logs are printed. Robolectric records started activities and services without
 * running them, so android() plays the system's part: it starts them, passes results from
 * finishing activities to the one below, and destroys finished ones.
 */
package com.garravex.aronproplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.strongswan.android.logic.VpnStateService;

import java.time.Duration;
import java.util.*;

/** Starts the app on Robolectric, doing Android's part, and prints what shows; see README. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of the live activities; the last one is in front.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The last printed screen description, so only changes are printed.
     */
    private String screen = "";
    /**
     * How many toasts and log entries have already been printed.
     */
    private int toasts, logs;

    @Test
    public void run() throws Exception {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnStateService.class),
                Robolectric.setupService(VpnStateService.class).onBind(null));
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The leading comma yields an initial empty tap, so the first round only lets the launch
        // settle; taps "a,back" give "", "a", "back".
        for (String tap : ("," + System.getProperty("taps", "")).split(",")) {
            Dialog dialog = dialog();
            System.out.print(tap.isEmpty() ? "" : "> tap " + tap + "\n");
            if (tap.equals("back")) {
                if (dialog != null) {
                    // A showing dialog takes the back press, so the activity under it is not
                    // touched.
                    dialog.cancel();
                } else {
                    front().onBackPressed();
                }
            } else if (!tap.isEmpty()) {
                // Looks the tap text up as a view id name in the app's resources.
                int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
                View view = dialog != null ? dialog.findViewById(id) : front().findViewById(id);
                // isShown requires the view and all its ancestors to be visible and attached, so
                // hidden controls are reported rather than clicked.
                if (view != null && view.isShown()) {
                    view.performClick();
                } else {
                    System.out.println("(no " + tap + " shown)");
                }
            }
            // idle: nothing scheduled and nothing new for a second
            for (int quiet = 0; quiet < 100; quiet++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
                // Any new activity or pending task resets the counter, so the loop ends only after
                // 100 quiet rounds of 100 ms of fake time; the short real sleep lets network
                // threads deliver their callbacks.
                if (android() || !shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                    quiet = 0;
                }
            }
        }
    }

    private void start(Intent intent) throws Exception {
        stack.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup());
    }

    private boolean android() throws Exception {
        boolean acted = false;
        // Drains every recorded service start; each one marks the round as active.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; acted = true) {
            // Runs onCreate and then onStartCommand, as the system would.
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                    .create().startCommand(0, 1);
        }
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; acted = true) {
            // Intents without a component, such as a chooser or a URL view, are printed instead of
            // started; for a chooser, the wrapped intent is printed.
            if (i.getComponent() != null) {
                start(i);
            } else {
                Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("[opens outside the app] " + (inner != null ? inner : i).toUri(0));
            }
        }
        // Walks from the top down, so removing entry n leaves the indexes still to visit
        // unchanged.
        for (int n = stack.size() - 1; n >= 0; n--) {
            Activity activity = stack.get(n).get();
            if (activity.isFinishing()) {
                // Only a finishing activity that set a result, with an activity below it, passes
                // that result down.
                if (n > 0 && shadowOf(activity).getResultIntent() != null) {
                    shadowOf(stack.get(n - 1).get()).receiveResult(activity.getIntent(),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
                // Takes the controller through pause, stop and destroy.
                stack.remove(n).pause().stop().destroy();
                acted = true;
            }
        }
        // The count carries across calls, so each log entry is checked and printed once.
        for (; logs < ShadowLog.getLogs().size(); logs++) {
            ShadowLog.LogItem item = ShadowLog.getLogs().get(logs);
            if (item.tag.equals("ResponseLogger") || item.tag.equals("Ads")) {
                System.out.println("[" + item.tag + "] " + item.msg);
            }
        }
        Dialog dialog = dialog();
        String now = stack.isEmpty() ? "(the app has closed)" : "[" + front().getClass().getSimpleName()
                + (dialog != null ? " + dialog] " + texts(dialog.getWindow().getDecorView())
                : "] " + texts(front().getWindow().getDecorView()));
        // Prints only when the description differs from the last one printed.
        if (!now.equals(screen)) {
            System.out.println(screen = now);
        }
        // Advances by the count of toasts shown, printing the latest toast text for each.
        for (; toasts < ShadowToast.shownToastCount(); toasts++) {
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        // True makes the caller's quiet counter start over.
        return acted;
    }

    private Activity front() {
        return stack.get(stack.size() - 1).get();
    }

    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is still showing.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static String texts(View view) {
        // Collects visible text depth-first: progress bars as "(progress)", non-empty TextViews in
        // quotes; a hidden view and its children add nothing.
        String all = !view.isShown() ? "" : view instanceof ProgressBar ? "(progress) "
                : view instanceof TextView && ((TextView) view).length() > 0 ? "'" + ((TextView) view).getText() + "' " : "";
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all += texts(((ViewGroup) view).getChildAt(i));
        }
        return all;
    }
}
