/*
 * Shows an incoming video call screen built from the ShipingModel in the intent, ringing with a
 * repeating vibration and closing on its own when the countdown listener reports 0. Answering goes
 * through the camera permission request. switchToCamera then stops the ring and countdown, swaps
 * the caller views for the looping asset video and the call controls, starts the camera preview
 * and starts the call-time counter. The camera is bound in two asynchronous steps, provider then
 * preview. bindCamera does nothing until both exist, so until then the lens switch only flips
 * frontCamera. Pause and resume stop and restart the vibration and video, and destroy releases the
 * player.
 */
package com.obbevel.mygold.dongwu;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.ListenableFuture;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.ResultCallback;
import com.obbevel.mygold.databinding.ActivityShipingDetailBinding;
import com.obbevel.mygold.utils.DialogDismissListener;
import com.obbevel.mygold.utils.DisplayUtils;
import com.obbevel.mygold.utils.SecondCountdown;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * 视频通话详情页
 */

public class ShipingDetailActivity extends BaseActivity implements ViewClickListener, DialogDismissListener {
    public ActivityShipingDetailBinding binding;
    public ShipingModel shipingModel;
    /**
     * Lets the first onResume skip the restart work, since onCreate has already started the
     * vibration and the player should not play yet.
     */
    public boolean firstResume = true;
    /**
     * Non-null only while the call is still ringing; onResume uses that to decide whether to
     * restart the vibration.
     */
    public SecondCountdown countdown;
    public Vibrator vibrator;
    public ExoPlayer player;
    public CompositeDisposable disposables;
    public Disposable timerDisposable;
    /**
     * Read by bindCamera; it starts true, so the first lens bound is the front one.
     */
    public boolean frontCamera = true;
    public Preview preview;
    public ProcessCameraProvider cameraProvider;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public long hours, minutes, seconds;
    /**
     * Drives the displayed call time; hours, minutes and seconds above are derived from it on each
     * tick.
     */
    public int elapsedSeconds = 0; // 记录已过去的秒数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityShipingDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewUtils.fitStatusBar(binding.viewStatus);
        viewClick(binding.imgJietong, binding.imgGuaduan, binding.imgShexiangtou, binding.imgJianghua);
        // A missing extra leaves nothing to show, so the page closes at once.
        shipingModel = getIntent().getParcelableExtra("ShipingModel");
        if (shipingModel == null) {
            finish();
            return;
        }
        binding.tvName.setText(shipingModel.name);
        binding.imgBg.blur().setImage(shipingModel.headId);
        binding.imgHead.circleWithBorder(DisplayUtils.dpToPxApp(1), getResources().getColor(R.color.white)).setImage(shipingModel.headId);
        startVibration();
        countdown = new SecondCountdown();
        countdown.start(60, new SecondCountdown.TickListener() {
            @Override
            public void onTick(long l) {
                // At 0 the page closes, and finish disposes the countdown too; the field is
                // cleared so onResume no longer restarts the vibration.
                if (l == 0) {
                    ShipingDetailActivity.this.finish();
                    countdown = null;
                }
            }
        });
        initPlayer();
    }

    public final void initPlayer() {
        if (binding == null) return;
        player = new ExoPlayer.Builder(this).build();
        binding.playerView.setPlayer(player);
        // Prepared but held paused, so the video starts only after answering, through playVideo or
        // through onResume once the player view is visible.
        player.setPlayWhenReady(false);
        DataSpec mediaItem = new DataSpec(Uri.parse("asset:///" + shipingModel.videoPath));
        AssetDataSource dataSourceFactory = new AssetDataSource(this);
        try {
            dataSourceFactory.open(mediaItem);
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        Uri uri = dataSourceFactory.getUri();
        try {
            dataSourceFactory.close();
        } catch (AssetDataSource.AssetDataSourceException e) {
            e.printStackTrace();
        }
        player.setMediaItem(MediaItem.fromUri(uri));
        // 1 is the player's repeat-one mode, so the single video loops for the whole call.
        player.setRepeatMode(1);
        player.prepare();
    }

    public final void startVibration() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        long[] pattern = {500, 1000, 500, 1000}; // 延时500ms，振动1000ms，延时500ms，振动1000ms
        // Repeating from index 0 keeps the phone buzzing until cancel, which finish, onPause and
        // switchToCamera each call.
        vibrator.vibrate(pattern, 0); // 无限循环
    }

    @Override
    public void finish() {
        // Hang-up and timeout both end here, so the vibration and countdown are stopped on either
        // path.
        super.finish();
        if (vibrator != null) vibrator.cancel();
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        // Created lazily, so the container exists whenever the timer or anything else first asks
        // for it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    @Override
    public void onClick(View v) {
        if (binding == null) return;
        if (v == binding.imgJietong) {
            // Answering continues only after the camera permission is granted; onPermissionResult
            // then switches the screen to the call state.
            report("click", "jietong", null);
            requestCameraPermission(this::onPermissionResult);
        } else if (v == binding.imgGuaduan) {
            report("click", "guaduan", null);
            finish();
        } else if (v == binding.imgShexiangtou) {
            report("click", "shexiangtou", null);
            // Before the camera is running, bindCamera returns early and only the flag changes;
            // buildPreview later binds whichever lens the flag names.
            frontCamera = !frontCamera;
            bindCamera();
            DramaLikeManager.fetchVideoHomeAction(this, "ShipingDetailActivity", "shexiangtou");
        } else if (v == binding.imgJianghua) {
            report("click", "yuyin", null);
            DramaLikeManager.fetchVideoHomeAction(this, "ShipingDetailActivity", "yuyin");
        }
    }

    public final void onPermissionResult(Boolean aBoolean) {
        if (aBoolean) {
            switchToCamera();
        }
    }

    public final void switchToCamera() {
        // The ring and countdown stop first, so the timeout cannot close a call that has been
        // answered.
        if (vibrator != null) vibrator.cancel();
        if (countdown != null) {
            countdown.dispose();
            countdown = null;
        }
        binding.imgBg.setVisibility(View.GONE);
        binding.imgHead.setVisibility(View.GONE);
        binding.tvName.setVisibility(View.GONE);
        binding.tvWait.setVisibility(View.GONE);
        binding.playerView.setVisibility(View.VISIBLE);
        binding.imgJietong.setVisibility(View.GONE);
        binding.groupTonghua.setVisibility(View.VISIBLE);
        playVideo();
        initCamera();
        startTimer();
    }

    public final void startTimer() {
        // Resetting makes a repeated answer restart the count from zero.
        elapsedSeconds = 0;
        binding.tvTime.setVisibility(View.VISIBLE);
        // interval emits at once and then every second, and the counter is incremented before
        // formatting, so the first text is 00:00:01. For 3725 seconds: hours 3725/3600 = 1,
        // minutes (3725%3600)/60 = 2, seconds 3725%60 = 5, giving 01:02:05; hours wrap after 24
        // hours.
        timerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程更新UI
                .subscribe(tick -> {
                    // 增加已过去的秒数
                    elapsedSeconds++;

                    // 计算当前时间
                    hours = (elapsedSeconds % (24 * 3600)) / 3600;
                    minutes = (elapsedSeconds % 3600) / 60;
                    seconds = elapsedSeconds % 60;
                    binding.tvTime.setText(String.format("%s:%s:%s", padTime(hours), padTime(minutes), padTime(seconds)));
                });
        addDispose(timerDisposable);
    }

    public final String padTime(long time) {
        // Pads single digits only, e.g. 7 gives "07" and 12 stays "12"; values of 100 or more keep
        // all their digits.
        return time < 10 ? "0" + time : String.valueOf(time);
    }


    public final void playVideo() {
        if (binding == null) return;
        // Only starts playback; initPlayer has already set the media and prepared it.
        if (player != null) player.play();
    }

    public final void initCamera() {
        if (binding == null) return;
        binding.preview.setVisibility(View.VISIBLE);
        // The provider arrives asynchronously; the listener runs on the main executor, so
        // buildPreview and bindCamera's view access happen on the UI thread.
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> {
            try {
                // If get fails, cameraProvider stays null, bindCamera keeps returning early, and
                // no camera preview appears.
                cameraProvider = cameraProviderFuture.get();
                buildPreview();
            } catch (ExecutionException | InterruptedException e) {
                // 相机初始化失败
            }
        }, ContextCompat.getMainExecutor(this));
    }

    public final void buildPreview() {
        if (binding == null) return;
        preview = new Preview.Builder().build();
        bindCamera();
    }

    public final void bindCamera() {
        if (cameraProvider == null || preview == null) return;
        // Unbinding first lets a lens switch replace the previous binding instead of adding a
        // second camera to the lifecycle.
        cameraProvider.unbindAll();
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(frontCamera ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK)
                .build();
        preview.setSurfaceProvider(binding.preview.getSurfaceProvider());
        // Bound to this activity's lifecycle, so the camera follows its start, stop and destroy.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview);
    }


    public final void requestCameraPermission(ResultCallback<Boolean> callback) {
        // Every result is reported; a grant reaches the callback with true, while a denial only
        // shows a toast and never calls back.
        requestOnePermission(getRequestPermissionModel(Manifest.permission.CAMERA), result -> {
            report("requestCameraPermission", "result", ImmutableMap.of("result", "" + result));
            if (result && callback != null) {
                callback.onResult(true);
            } else {
                ToastUtils.show(this, "缺少拍照权限，请授权");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            if (countdown != null) {
                startVibration();
            }
            // The player view becomes visible only after answering, so resuming a ringing screen
            // keeps the video paused.
            if (binding != null && binding.playerView.getVisibility() == View.VISIBLE) {
                if (player != null) player.play();
            }
        }
        firstResume = false;
        DramaLikeManager.fetchVideoHomeAction(this, "ShipingDetailActivity", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vibrator != null) vibrator.cancel();
        if (binding != null && binding.playerView.getVisibility() == View.VISIBLE) {
            if (player != null) player.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding = null;
        }
        // Released and cleared, so onResume and playVideo find no player afterwards.
        if (player != null) {
            player.release();
            player = null;
        }
        unDispose();
    }
}
