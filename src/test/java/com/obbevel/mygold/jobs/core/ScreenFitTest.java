package com.obbevel.mygold.jobs.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ScrollingView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.HelpActivity;
import com.obbevel.mygold.MainActivityV2;
import com.obbevel.mygold.SplashActivity;
import com.obbevel.mygold.service.AppServerBackend;
import com.obbevel.mygold.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A phone of 360x740dp: from the first start, by touch, every control shows, fits and is not under the bottom bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenFitTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void screensFromTheStartFitThePhoneAndAnswerTouches() throws Exception {
        CoreTestSupport.newProcess();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        CoreTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View privacy = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        fits(privacy, null);
        touch(privacy.findViewById(R.id.default_btn));
        MainActivityV2 main = Robolectric.buildActivity(MainActivityV2.class, CoreTestSupport.waitForStart(splash.get(), MainActivityV2.class)).setup().get();
        View screen = main.getWindow().getDecorView();
        CoreTestSupport.waitFor(() -> CoreTestSupport.findText(screen, "我的") != null);
        ViewGroup bar = main.findViewById(R.id.main_bottom_layout);
        Fragment page = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            if (tab.getVisibility() != View.VISIBLE) {
                continue;
            }
            String type = ((AppServerBackend.Config.ItemV2) tab.getTag()).type;
            touch(tab);
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(type);
            page = shown != null ? shown : main.getSupportFragmentManager().findFragmentByTag("video");
            assertTrue("tab " + type + " not reached by a touch", page != null && page.isVisible());
            CoreTestSupport.waitFor(() -> false, 1000);
            fits(screen, bar);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing()) {
                    fits(d.getWindow().getDecorView(), null);
                }
            }
        }
        // the last tab, 我的: signing in starts from the nickname
        touch(page.getView().findViewById(R.id.nickname));
        CoreTestSupport.waitFor(() -> CoreTestSupport.dialogViewById(R.id.tv_answer) != null);
        fits(CoreTestSupport.dialogViewById(R.id.tv_answer).getRootView(), null);
        // settings, from the member tab's list
        View members = CoreTestSupport.findText(screen, "会员");
        while (members.getParent() != bar) {
            members = (View) members.getParent();
        }
        touch(members);
        View settings = CoreTestSupport.findText(main.findViewById(R.id.rcv_my), "设置");
        while (settings.getId() != R.id.cl_content) {
            settings = (View) settings.getParent();
        }
        touch(settings);
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, CoreTestSupport.waitForStart(main, HelpActivity.class)).setup().get();
        CoreTestSupport.waitFor(() -> false, 1000);
        fits(help.getWindow().getDecorView(), null);
    }

    /** A finger's tap at the view's centre, through its window (the app drops synthetic taps with device 0). */
    private static void touch(View view) {
        assertNotNull(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent.PointerProperties finger = new MotionEvent.PointerProperties();
        finger.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords point = new MotionEvent.PointerCoords();
        point.x = at[0] + view.getWidth() / 2f;
        point.y = at[1] + view.getHeight() / 2f;
        point.pressure = 1;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, 1, new MotionEvent.PointerProperties[] {finger},
                    new MotionEvent.PointerCoords[] {point}, 0, 0, 1, 1, 1, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        CoreTestSupport.waitFor(() -> false, 500);
    }

    /** Every shown control (a tap target or a text) has a size, lies on the screen and, outside lists, clear of the bar. */
    private static void fits(View root, View bar) {
        check(root, rect(root), bar, false);
    }

    private static void check(View view, Rect screen, View bar, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE || view == bar) {
            return;
        }
        if (view.hasOnClickListeners() || view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String name = view.getClass().getSimpleName() + " " + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "")
                    + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "");
            Rect at = rect(view);
            assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " is off the screen at " + at, scrolls || screen.contains(at));
            assertTrue(name + " is under the bottom bar at " + at, scrolls || bar == null || !Rect.intersects(at, rect(bar)));
        }
        if (view instanceof ViewGroup) {
            boolean list = scrolls || view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView
                    || view instanceof HorizontalScrollView || view instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), screen, bar, list);
            }
        }
    }

    private static Rect rect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
