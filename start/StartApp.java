/*
 * The start: runs the app from its launcher activity under Robolectric (the Android host here)
 * with the stand-ins of stubs/ running, as a user who taps nothing would see it, printing each
 * screen it reaches and writing a screenshot of the last one to target/start-screen.png.
 * -Dzolo.firstRun=true runs it as a first run, which stops at the guide.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetro.zolo.R;
import com.selmetro.zolo.activity.WelcomeActivity;
import com.selmetro.zolo.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.HelpServer;
import stubs.Phone;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The headphones accept the link, so the home screen can reach its connected state.
        Phone phone = new Phone();
        phone.connectHeadphones(true);
        HelpServer helpServer = new HelpServer().start();
        // The app's API address points at the local HelpServer for this run; finally resets the
        // phone and stops the server even if a screen fails.
        System.setProperty("zolo.api.url", helpServer.getBaseUrl());
        try {
            run();
        } finally {
            phone.reset();
            helpServer.stop();
        }
    }

    private void run() throws Exception {
        // Boolean.getBoolean is true only for the property value true, so without the flag the
        // guide is marked as seen.
        if (!Boolean.getBoolean("zolo.firstRun")) {
            // a returning user: the guide was seen on an earlier run
            SPUtil.put(RuntimeEnvironment.getApplication(), "key_guided", true);
        }
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(activity);
        Intent next;
        // the app goes on by itself: follow each screen it starts
        while ((next = waitForNext(activity)) != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // A screen that has layout_connected is waited on until connected, so its printout
            // shows the connected state.
            if (activity.findViewById(R.id.layout_connected) != null) {
                waitConnected(activity);
            }
            print(activity);
        }
        screenshot(activity, new File("target/start-screen.png"));
        // A first run stops at the guide, so only a returning run must end on a screen with
        // layout_connected.
        if (!Boolean.getBoolean("zolo.firstRun") && activity.findViewById(R.id.layout_connected) == null) {
            throw new AssertionError("the home screen was not reached");
        }
    }

    private static Intent waitForNext(Activity activity) {
        // 50 steps of 100 ms give up to 5 virtual seconds.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void waitConnected(Activity home) throws InterruptedException {
        // The limit is 20 real seconds; on timeout the screen's texts are printed before failing,
        // so the stuck state shows in the output.
        long end = System.currentTimeMillis() + 20000;
        while (home.findViewById(R.id.layout_connected).getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                print(home);
                throw new AssertionError("the home screen did not connect to the earbuds");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // let the connect animation finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so hidden branches are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void screenshot(Activity activity, File file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Each side is at least 1, because createBitmap rejects zero sizes when the view was never
        // measured.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // mkdirs creates target if needed; its result is ignored since the directory may already
        // exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
