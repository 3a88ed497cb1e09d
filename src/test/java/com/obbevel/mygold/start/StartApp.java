package com.obbevel.mygold.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way a user does, with Robolectric as the host: backend stand-in, Application,
 * SplashActivity, agree to the privacy dialog, MainActivityV2. Prints the main screen's visible
 * texts and writes target/start-main.png, drawn with native graphics. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(StartApp.NativeGraphicsWhereShipped.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Robolectric 4.18.1 ships its native graphics for Linux x86_64, macOS and Windows, not for Linux Arm:
     * there the screen is drawn in its default graphics mode (texts and most views stay blank).
     */
    public static class NativeGraphicsWhereShipped extends RobolectricTestRunner {
        public NativeGraphicsWhereShipped(Class<?> testClass) throws InitializationError {
            super(withGraphicsMode(testClass));
        }

        private static Class<?> withGraphicsMode(Class<?> testClass) {
            boolean linuxArm = System.getProperty("os.name").startsWith("Linux") && System.getProperty("os.arch").matches("aarch64|arm.*");
            System.setProperty("robolectric.graphicsMode", linuxArm ? "LEGACY" : "NATIVE");
            return testClass;
        }
    }

    @Test
    public void start() throws Exception {
        // Frames run only as the clock moves (the splash progress bar animates forever).
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = null;
        for (int i = 0; i < 50 && privacy == null; i++) {
            step();
            privacy = ShadowDialog.getLatestDialog();
        }
        if (privacy == null) {
            throw new IllegalStateException("no privacy dialog");
        }
        System.out.println("privacy dialog shown; agreeing");
        privacy.getWindow().getDecorView().findViewById(R.id.default_btn).performClick();

        Intent main = null;
        for (int i = 0; i < 400 && main == null; i++) {
            step();
            Intent next;
            while ((next = shadowOf(splash.get()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && MainActivityV2.class.getName().equals(next.getComponent().getClassName())) {
                    main = next;
                }
            }
        }
        if (main == null) {
            throw new IllegalStateException("splash never opened the main screen");
        }
        ActivityController<MainActivityV2> ma = Robolectric.buildActivity(MainActivityV2.class, main).setup();
        for (int i = 0; i < 30; i++) {
            step();
        }
        View root = ma.get().getWindow().getDecorView();
        System.out.println("main screen texts:");
        print(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-main.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
