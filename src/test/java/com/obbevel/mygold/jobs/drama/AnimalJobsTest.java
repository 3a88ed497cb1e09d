package com.obbevel.mygold.jobs.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.dongwu.AnimalFanyiFragment;
import com.obbevel.mygold.dongwu.AnimalModel;
import com.obbevel.mygold.dongwu.AnimalPlayActivity;
import com.obbevel.mygold.dongwu.AnimalShipingFragment;
import com.obbevel.mygold.dongwu.AnimalsFragment;
import com.obbevel.mygold.dongwu.ShipingDetailActivity;
import com.obbevel.mygold.dongwu.XunLianActivity;
import com.obbevel.mygold.dongwu.XunLianFragment;
import com.obbevel.mygold.testing.BackendRule;
import com.obbevel.mygold.utils.SoundPlayer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;

/** J59-J62: animal sounds, translator, video call, training. */
@RunWith(RobolectricTestRunner.class)
public class AnimalJobsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private static Intent clickFirst(AppCompatActivity act, RecyclerView list) {
        assertTrue(DramaSupport.waitFor(() -> list.getChildCount() > 0, 3000));
        list.getChildAt(0).performClick();
        return DramaSupport.nextStarted(act);
    }

    @Test
    public void j59_catGridPlaysTheSoundAndLoopSwitchReloadsLooping() {
        AnimalsFragment f = new AnimalsFragment();
        Bundle args = new Bundle();
        args.putString("animalType", "cat");
        f.setArguments(args);
        AppCompatActivity act = DramaSupport.host(f);
        assertEquals(36, f.binding.list.getAdapter().getItemCount());
        Intent intent = clickFirst(act, f.binding.list);
        assertEquals(AnimalPlayActivity.class.getName(), intent.getComponent().getClassName());
        AnimalModel model = intent.getParcelableExtra("animalModel");

        SoundPlayer.instance = null;
        AnimalPlayActivity play = Robolectric.buildActivity(AnimalPlayActivity.class, intent).setup().get();
        assertEquals(model.desc, play.animalPlayBinding.tvTitle.getText().toString());
        ShadowSoundPool pool = shadowOf(SoundPlayer.getInstance().soundPool);
        pool.notifyResourceLoaded(model.soundId, true);
        assertEquals(0, pool.getResourcePlaybacks(model.soundId).get(0).loop);

        pool.clearPlayed();
        play.animalPlayBinding.switchAnimal.performClick();
        assertTrue(MMKV.defaultMMKV(2, null).decodeBool("isLoopPlay", false));
        pool.notifyResourceLoaded(model.soundId, true);
        assertEquals(-1, pool.getResourcePlaybacks(model.soundId).get(0).loop);
    }

    private static MotionEvent touch(int action) {
        return MotionEvent.obtain(0, 0, action, 10, 10, 0);
    }

    @Test
    public void j60_holdToRecordShowsResultAndShortHoldIsRefused() throws Exception {
        AnimalFanyiFragment f = new AnimalFanyiFragment();
        AppCompatActivity act = DramaSupport.host(f);
        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        View record = f.binding.btnRecord;
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        DramaSupport.idle();
        assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00", f.binding.tvTime.getText().toString());
        assertEquals(null, ShadowDialog.getLatestDialog());

        record.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        Thread.sleep(1200);
        DramaSupport.idle();
        record.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        DramaSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        TextView desc = dialog.getWindow().getDecorView().findViewById(R.id.tv_desc);
        assertFalse(desc.getText().toString().isEmpty());
    }

    /** Robolectric's device has no camera: once CameraX is ready, its bind of the front lens throws on the main thread. */
    private static void idleCall() {
        try {
            DramaSupport.idle();
        } catch (IllegalArgumentException noCamera) {
            assertTrue(noCamera.getMessage(), noCamera.getMessage().startsWith("No available camera"));
            DramaSupport.idle();
        }
    }

    @Test
    public void j61_callRingsAnswersHangsUpAndTimesOut() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> clock);
        AnimalShipingFragment f = new AnimalShipingFragment();
        AppCompatActivity act = DramaSupport.host(f);
        Intent intent = clickFirst(act, f.shipingBinding.list);
        assertEquals(ShipingDetailActivity.class.getName(), intent.getComponent().getClassName());

        shadowOf(act.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // an unanswered call closes itself after 60 s of ringing
        ShipingDetailActivity ringing = Robolectric.buildActivity(ShipingDetailActivity.class, intent).setup().get();
        assertTrue(shadowOf(ringing.vibrator).isVibrating());
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        idleCall();
        assertFalse(ringing.isFinishing());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idleCall();
        assertTrue(ringing.isFinishing());

        // answer: the ringing views give way to the call views and the timer runs
        ActivityController<ShipingDetailActivity> answered = Robolectric.buildActivity(ShipingDetailActivity.class, intent).setup();
        ShipingDetailActivity call = answered.get();
        assertEquals("大哈", call.binding.tvName.getText().toString());
        call.binding.imgJietong.performClick();
        assertEquals(View.GONE, call.binding.tvName.getVisibility());
        assertFalse(shadowOf(call.vibrator).isVibrating());
        assertEquals(View.VISIBLE, call.binding.playerView.getVisibility());
        assertEquals(View.VISIBLE, call.binding.groupTonghua.getVisibility());
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        idleCall();
        assertEquals("00:00:04", call.binding.tvTime.getText().toString());
        // answered calls do not time out; hanging up closes the page
        clock.advanceTimeBy(70, TimeUnit.SECONDS);
        idleCall();
        assertFalse(call.isFinishing());
        call.binding.imgGuaduan.performClick();
        assertTrue(call.isFinishing());
        // the system destroys the finished page; a camera provider that arrives later finds no page to bind
        // (the test phone has no camera)
        answered.destroy();
    }

    @Test
    public void j62_trainingListOpensItsDetail() {
        XunLianFragment f = new XunLianFragment();
        AppCompatActivity act = DramaSupport.host(f);
        Intent intent = clickFirst(act, f.binding.recyclerView);
        assertEquals(XunLianActivity.class.getName(), intent.getComponent().getClassName());
        XunLianActivity detail = Robolectric.buildActivity(XunLianActivity.class, intent).setup().get();
        assertEquals("叫声", detail.binding.tvTitle.getText().toString());
        RecyclerView rows = detail.binding.recyclerView;
        assertTrue(DramaSupport.waitFor(() -> rows.getChildCount() > 1, 3000));
        assertTrue(DramaSupport.texts(rows).toString(), DramaSupport.texts(rows).get(0).contains("狗狗自己叫"));

        f.binding.tvCat.performClick();
        assertTrue(f.adapter.getItemCount() > 0);
        assertEquals("cat", f.adapter.category);
    }
}
