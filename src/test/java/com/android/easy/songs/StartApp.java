/*
 * Drives one launcher-style start of the app in the test runtime and records every screen it
 * reaches. start() runs a fixed order: stub media and the download service binding, launch the
 * splash, answer consent and the permission prompt, follow the app's own intent into MainActivity,
 * then open() the optional named screen. Each step mixes main-looper idling with real sleeps, in
 * settle and waitForStart, so background replies can land, while nextStarted drains the activities
 * the app asked for. show prints texts through collect and pictures through snap; the seen set and
 * the shot counter persist across calls, so each dialog prints once and files are numbered in
 * order.
 */
package com.android.easy.songs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app the way the launcher does, for start.sh (not a test: no surefire default include
 * matches its name). Robolectric has already created MainApplication; this launches SplashActivity
 * with the launcher intent, agrees to the consent dialog, grants the permission prompt, lets the
 * splash end on its own no-fill path and opens MainActivity from the intent the app started. For
 * every screen it prints the visible texts and saves a PNG under target/screens/. The system
 * property start.screen names one more tab or screen to open from MainActivity; one whose code is
 * not in the build fails the run with a message saying so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Package prefix of the app's activities; the trailing dot lets a simple name be appended to
     * form a full class name, as SCREENS and the splash launch do.
     */
    private static final String PKG = "com.ralnoren.easy.songs.ui.view.activity.";
    /**
     * Relative path, so pictures land under the working directory the run starts in; start()
     * creates it before the first picture.
     */
    private static final File OUT = new File("target/screens");
    /**
     * Passed as the only extra argument to the web screen's starter.
     */
    private static final String PRIVACY_URL = "https://static.example//web/privacy/user_privacy/user_privacy.html";

    /** What start.screen may name: a tab of MainActivity (its tab view id) or a screen (class, starter, arguments). */
    private static final Map<String, Object[]> SCREENS = new LinkedHashMap<>();

    static {
        // A tab entry holds just an Integer view id, which open() tells apart from screen entries
        // by instanceof; the LinkedHashMap keeps this order for the list an unknown name prints.
        SCREENS.put("songs", new Object[]{R.id.voice_activity_main_fragment_song_list_ll});
        SCREENS.put("dynamic", new Object[]{R.id.voice_activity_main_fragment_voice_list_ll});
        SCREENS.put("static", new Object[]{R.id.voice_activity_main_fragment_static_wall_ll});
        SCREENS.put("lucky", new Object[]{R.id.voice_activity_main_fragment_lucky_ll});
        SCREENS.put("mine", new Object[]{R.id.voice_activity_main_fragment_mine_ll});
        // Screen entry layout: class name, starter name, then any extra starter arguments; the
        // starter must take the Context plus those extras, so this one takes the Context alone.
        SCREENS.put("settings", new Object[]{PKG + "SettingActivity", "start"});
        // Entry length 3, so the starter is looked up with two parameters: the Context and the
        // string "mine".
        SCREENS.put("vip", new Object[]{PKG + "VipOpenActivity", "start", "mine"});
        SCREENS.put("feedback", new Object[]{PKG + "UserFeedBackActivity", "start"});
        SCREENS.put("address", new Object[]{PKG + "UserAddressActivity", "launch"});
        SCREENS.put("addressedit", new Object[]{PKG + "UserAddressEditActivity", "launch"});
        // Lives outside the PKG package, so its full name is spelled out.
        SCREENS.put("phonetest", new Object[]{"com.easy.songs.module.phonetest.ui.PhoneTestActivity",
                "startActivityForResult", "lucky"});
        SCREENS.put("regress", new Object[]{PKG + "UserRegressActivity", "start"});
        // A null starter skips callStarter; open() then starts the class with a plain explicit
        // intent.
        SCREENS.put("author", new Object[]{PKG + "AuthorMsgActivity", null});
        SCREENS.put("web", new Object[]{PKG + "WebViewActivity", "start", PRIVACY_URL});
        SCREENS.put("inter", new Object[]{PKG + "InterstitialActivity", null});
    }

    /**
     * Its shadow records started activities, grants permissions and answers bindService.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Dialogs already printed, shared by the consent step and showDialogsOver so none is printed
     * twice.
     */
    private final java.util.Set<Dialog> seen = new java.util.HashSet<>();
    /**
     * Raised before each picture, so files get the prefixes 01, 02 and so on in capture order.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Empty when the property is unset or blank, which means only the start path runs.
        String screen = System.getProperty("start.screen", "").trim();
        // Checked before any app work, so a misspelt name fails at once with the accepted names.
        if (!screen.isEmpty() && !SCREENS.containsKey(screen)) {
            fail("unknown screen '" + screen + "'; one of: " + String.join(" ", SCREENS.keySet()));
        }
        // An existing folder is left as it is; earlier pictures with the same names are
        // overwritten.
        OUT.mkdirs();
        // Robolectric plays no media: every data source counts as a 1 s clip, so players prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The host's part for FileDownloader: on a device, binding its download service creates it;
        // here the service is made in this process and handed to bindService. Making it took over the
        // one message flow, which the app side takes back.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        // Any bindService for this component now connects to the binder of the service created
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // Only reports the property; the default text labels the output and is used nowhere else.
        System.out.println("backend: " + System.getProperty("easy.songs.backend", "(not set: real hosts)"));
        System.out.println("application: " + app.getClass().getName());

        // MAIN with LAUNCHER, an explicit splash component and NEW_TASK: the intent a launcher tap
        // sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(app, PKG + "SplashActivity"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity splash = launch(launcher);
        // Lets the splash post its consent check and other start-up work before the dialog is
        // looked for.
        settle();

        // Null when no dialog was ever shown; isShowing excludes one the app already dismissed.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing()) {
            // Marked seen before showing, so later showDialogsOver passes never print it again.
            seen.add(consent);
            show("consent dialog", consent.getWindow().getDecorView());
            System.out.println("-> agree");
            // Clicking the agree view lets the splash go on, which may request permissions before
            // the next check.
            consent.findViewById(R.id.voice_dialog_voice_privacy_remind_sure_tv).performClick();
            settle();
        } else {
            System.out.println("(no consent dialog: agreed on an earlier launch)");
        }

        // Null when the splash requested nothing; otherwise the names are granted and reported
        // back below.
        String[] asked = shadowOf(splash).getLastRequestedPermission() == null ? null
                : shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("permission prompt: " + String.join(", ", asked) + " -> grant");
            // Granting in the shadow only changes permission state; the activity's callback is
            // invoked by hand below.
            shadowOf(app).grantPermissions(asked);
            // One PERMISSION_GRANTED per requested name, in the same order: two names give
            // {GRANTED, GRANTED}, passed with the original request code.
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode,
                    asked, granted);
        }
        // Lets work posted by the permission callback run before the splash is pictured.
        settle();
        show("splash", splash.getWindow().getDecorView());

        // Polls for about 5 s of real time (100 rounds of 50 ms) for the app to start
        // MainActivity.
        Intent next = waitForStart("MainActivity");
        if (next == null) {
            // The presenter's own no-ad timer (8 s) ends the splash when no ad callback did.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            // The 9 s advance moved the looper clock past that timer, so this wait sees whatever
            // its expiry started.
            next = waitForStart("MainActivity");
        }
        if (next == null) {
            // fail throws, so the code below is only reached with an intent.
            fail("the splash did not lead to MainActivity (finishing=" + splash.isFinishing() + ")");
        }
        // The app's own intent is launched, so any extras it put on it reach MainActivity.
        Activity main = launch(next);
        settle();
        // Three more seconds of looper time run delayed main-screen work, and the second settle
        // runs what that work posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        show("MainActivity", main.getWindow().getDecorView());
        // Dialogs MainActivity showed on opening, other than the consent dialog already seen.
        showDialogsOver(main);

        if (!screen.isEmpty()) {
            open(main, screen);
        }
    }

    /** Opens the named tab (a click on its tab view) or screen (its own starter) from MainActivity. */
    private void open(Activity main, String name) throws Exception {
        Object[] entry = SCREENS.get(name);
        // Integer entries are tabs: the tab view is clicked as a user would.
        if (entry[0] instanceof Integer) {
            // findViewById returns null when the main layout lacks this id, and the isShown call
            // then throws.
            View tab = main.findViewById((Integer) entry[0]);
            System.out.println("-> tab " + name + (tab.isShown() ? "" : " (tab view hidden; clicked anyway)"));
            tab.performClick();
            settle();
            // A tab click may start another activity; if so, that activity is launched and
            // pictured instead of the main window.
            Intent started = nextStarted();
            if (started != null) {
                openStarted(name, started);
            } else {
                // Otherwise two more seconds of looper time let the tab's content load before the
                // main window is pictured.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                settle();
                show(name, main.getWindow().getDecorView());
                showDialogsOver(main);
            }
            // Keeps the tab path from reaching the class lookup below.
            return;
        }
        Class<?> cls;
        try {
            // Screen entries name a class by string, so a class absent from the build is reported
            // here instead of breaking compilation.
            cls = Class.forName((String) entry[0]);
        } catch (ClassNotFoundException e) {
            System.out.println("screen " + name + ": " + entry[0] + " is not in the build yet");
            fail("screen " + name + " is not in the build yet");
            // Never reached, as fail throws, but the compiler needs it for cls to be definitely
            // assigned below.
            return;
        }
        Intent started = null;
        if (entry[1] != null) {
            System.out.println("-> " + cls.getSimpleName() + "." + entry[1]);
            // The starter receives MainActivity as its Context plus the entry's extra arguments.
            callStarter(cls, (String) entry[1], main, entry);
            settle();
            // The first intent with a component is taken; null means the starter opened nothing.
            started = nextStarted();
            if (started == null) {
                System.out.println("(" + entry[1] + " opened nothing: the app's own rule; opening "
                        + cls.getSimpleName() + " directly)");
            }
        }
        if (started == null) {
            // An explicit intent with no extras, used for null starters and for starters that
            // opened nothing.
            started = new Intent(main, cls);
        }
        openStarted(name, started);
    }

    /**
     * Launches an intent, gives the new activity about 2 s of real time plus 2 s of looper time,
     * then pictures it and any new dialogs over it.
     */
    private void openStarted(String name, Intent intent) throws Exception {
        Activity activity;
        try {
            activity = launch(intent);
        } catch (RuntimeException e) {
            // The crash is tied to the screen name in the output, then rethrown so the run fails.
            System.out.println("screen " + name + " crashed while starting: " + e);
            throw e;
        }
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        // The title adds ", finishing" when the activity already called finish while starting.
        show(name + " (" + activity.getClass().getSimpleName() + (activity.isFinishing() ? ", finishing" : "")
                + ")", activity.getWindow().getDecorView());
        showDialogsOver(activity);
    }

    /** Calls the screen's static starter (or its Kotlin companion's) with the activity as Context. */
    private static void callStarter(Class<?> cls, String method, Context context, Object[] entry) throws Exception {
        Object target = null;
        Class<?> owner = cls;
        try {
            // Kotlin exposes a companion object as a public static field named Companion; when it
            // is present, its instance becomes the receiver and its class the one searched.
            Field companion = cls.getField("Companion");
            target = companion.get(null);
            owner = target.getClass();
        } catch (NoSuchFieldException ignored) {
            // a Java class: the starter is static
        }
        // getMethods lists public methods, inherited ones included; the first with the right name
        // and parameter count is called, and parameter types are not checked.
        for (Method m : owner.getMethods()) {
            // Parameter count is entry length minus 1: entry[0] and entry[1] are class and method,
            // and the Context fills one slot, so the vip entry, length 3, needs two parameters.
            if (m.getName().equals(method) && m.getParameterCount() == entry.length - 1) {
                Object[] args = new Object[m.getParameterCount()];
                args[0] = context;
                // Copies entry[2] onward after the Context; for a length-2 entry it copies
                // nothing.
                System.arraycopy(entry, 2, args, 1, args.length - 1);
                // The receiver is null for a Java static method and the companion instance for
                // Kotlin.
                m.invoke(target, args);
                return;
            }
        }
        // Reached only when no public method matched both name and parameter count.
        fail(cls.getName() + "." + method + " not found");
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("-> start " + cls.getSimpleName());
        // setup drives create, start, postCreate, resume and visible, so the window has views to
        // read when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (real time, so the backend stand-in can answer) for the app to start the named activity. */
    private Intent waitForStart(String simpleName) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            // Started activities that don't match are consumed and dropped; the "." prefix means
            // the last name segment must equal simpleName exactly, so XMainActivity does not match
            // MainActivity.
            while ((intent = nextStarted()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().endsWith("." + simpleName)) {
                    return intent;
                }
            }
            // Real sleep, since idle only runs main-looper work and background threads need wall
            // time to answer.
            Thread.sleep(50);
        }
        return null;
    }

    /** The next activity the app started; other intents (such as permission prompts) are only printed. */
    private Intent nextStarted() {
        Intent intent;
        // Intents without a component, such as the permission request, are printed by action and
        // skipped, so one call can drain several before returning.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                System.out.println("   (app started " + intent.getComponent().getShortClassName() + ")");
                return intent;
            }
            System.out.println("   (app sent " + intent.getAction() + ")");
        }
        return null;
    }

    /** Runs posted main-thread work and gives background requests real time to answer (about 2 s). */
    private static void settle() throws InterruptedException {
        // 40 rounds of idle plus a 50 ms sleep give about 2 s of real time; the closing idle runs
        // work posted during the last sleep.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the dialogs the app has shown over a screen (each once). */
    private void showDialogsOver(Activity activity) throws Exception {
        // getShownDialogs includes dismissed dialogs, so isShowing filters them out; seen.add
        // returns false for ones already printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && seen.add(dialog)) {
                show("dialog " + dialog.getClass().getSimpleName() + " over " + activity.getClass().getSimpleName(),
                        dialog.getWindow().getDecorView());
            }
        }
    }

    /** Prints the visible texts of a window and saves its picture. */
    private void show(String title, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("== " + title + " ==");
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // The name is the two-digit counter plus the title with each run of other characters
        // turned to _ and a trailing _ dropped: shot 4 titled "songs (MainActivity)" gives
        // 04-songs_MainActivity.png.
        File png = new File(OUT, String.format("%02d-%s.png", ++shot, title.replaceAll("[^A-Za-z0-9]+", "_")
                .replaceAll("_+$", "")));
        // The path is printed only when a picture was written.
        if (snap(root, png)) {
            System.out.println("   [" + png.getPath() + "]");
        }
    }

    /**
     * Walks the view tree depth first and adds each visible text in tree order; an invisible or
     * gone view hides its whole subtree.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // Buttons extend TextView, so their labels count too; newlines become spaces to keep
            // one line per view.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim().replace('\n', ' '));
            } else if (view instanceof EditText && tv.getHint() != null && tv.getHint().length() > 0) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Renders a view into a PNG and returns whether a picture was written.
     */
    private static boolean snap(View root, File png) throws Exception {
        int w = root.getWidth();
        int h = root.getHeight();
        // A window not yet laid out is measured with the display size as its upper bound and laid
        // out at the origin.
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            w = root.getMeasuredWidth();
            h = root.getMeasuredHeight();
            root.layout(0, 0, w, h);
        }
        // Still zero after measuring: there is nothing to draw, so no file is written.
        if (w <= 0 || h <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A dark gray backing shows where the window itself draws nothing.
        canvas.drawColor(Color.DKGRAY);
        root.draw(canvas);
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for lossless PNG; try-with-resources closes the
            // stream.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return true;
    }
}
