/*
 * Lets the user hold a record button to capture microphone audio for up to maxSeconds, then shows
 * a popup with an animal picture, text and sound path picked at random from in-memory lists that
 * match the chosen direction. Icon clicks move fanyiType among its four values and swap the icon
 * images to match. A permitted press starts an animation, a one-second timer and a MediaRecorder
 * writing to a temp file; a release or the timer reaching its limit stops all three and deletes
 * the file. The recording flag links the two stop paths: whichever clears it first shows the
 * result, and the other then does nothing. Releases shorter than one second show a toast and reset
 * the clock instead.
 */
package com.obbevel.mygold.dongwu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.common.collect.ImmutableMap;
import com.lxj.xpopup.core.BasePopupView;
import com.obbevel.fanyiyi.R;
import com.obbevel.mygold.BaseActivity;
import com.obbevel.mygold.DramaLikeManager;
import com.obbevel.mygold.databinding.FragmentFanyiBinding;
import com.obbevel.mygold.ui.BaseFragment;
import com.obbevel.mygold.utils.DialogDismissListener;
import com.obbevel.mygold.utils.ToastUtils;
import com.obbevel.mygold.utils.ViewClickListener;
import com.obbevel.mygold.utils.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * Holds all recording state in the public fields below; the listener, click, timer and lifecycle
 * callbacks here all run on the main thread.
 */
public class AnimalFanyiFragment extends BaseFragment implements ViewClickListener, DialogDismissListener {

    /**
     * Non-null only between onCreateView and onDestroyView; methods that touch views check it
     * first or are reached only after such a check.
     */
    public FragmentFanyiBinding binding;
    /**
     * Handle of the running one-second interval, disposed when recording stops or the view is
     * destroyed.
     */
    public Disposable timerDisposable;
    // translation direction: 0 human->dog, 1 human->cat, 2 dog->human, 3 cat->human
    public int fanyiType = 0;
    /**
     * Tick count at which the timer ends the recording by itself; compared against elapsed on
     * every tick.
     */
    public int maxSeconds = 4;
    /**
     * Created lazily by getCompositeDisposable, so every caller gets the same container.
     */
    public CompositeDisposable compositeDisposable;
    /**
     * True from a permitted press until either the release handler or the timer limit clears it.
     */
    public boolean recording = false;
    /**
     * Recomputed from elapsed on each tick for the clock text.
     */
    public long minutes;
    public long seconds;
    /**
     * Whole seconds since the current recording started; startTimer resets it to 0.
     */
    public int elapsed = 0;

    /**
     * Non-null only between a successful startRecorder and the next releaseRecorder.
     */
    public MediaRecorder recorder;
    /**
     * Temp file for the current recording, nulled once deleted.
     */
    public File audioFile;

    /**
     * Each time the fragment becomes visible, it passes the activity, a fixed tag and an action
     * name to DramaLikeManager.
     */
    @Override
    public void onBecomeVisible() {
        super.onBecomeVisible();
        DramaLikeManager.fetchVideoHomeAction(getActivity(), "AnimalFanyiFragment", "onVisible");
    }

    @Override
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the view is created or after it is destroyed are ignored.
        if (null == binding) {
            return;
        }
        // The left icon changes the source animal only when the source is an animal (types 2 and
        // 3); in types 0 and 1 the event is still reported but nothing changes.
        if (v == binding.leftIcon) {
            // The reported type is the value before this click changes it.
            reportEvent("click", "fanyi1", ImmutableMap.of(
                    "fanyiType", "" + fanyiType
            ));
            if (fanyiType == 2) {
                fanyiType = 3;
                binding.leftIcon.setImage(R.mipmap.icon_fanyi_mao);
            } else if (fanyiType == 3) {
                fanyiType = 2;
                binding.leftIcon.setImage(R.mipmap.icon_fanyi_gou);
            }
            DramaLikeManager.fetchVideoHomeAction(getActivity(), "AnimalFanyiFragment", "clickFanyi1");
        } else if (v == binding.switchIcon) {
            reportEvent("click", "fanyi2", ImmutableMap.of(
                    "fanyiType", "" + fanyiType
            ));
            if (fanyiType == 0) {
                fanyiType = 2;
                binding.leftIcon.setImage(R.mipmap.icon_fanyi_gou);
                binding.rightIcon.setImage(R.mipmap.icon_fanyi_ren);
            } else if (fanyiType == 2) {
                fanyiType = 0;
                binding.leftIcon.setImage(R.mipmap.icon_fanyi_ren);
                binding.rightIcon.setImage(R.mipmap.icon_fanyi_gou);
            } else if (fanyiType == 1) {
                fanyiType = 3;
                binding.leftIcon.setImage(R.mipmap.icon_fanyi_mao);
                binding.rightIcon.setImage(R.mipmap.icon_fanyi_ren);
            } else if (fanyiType == 3) {
                fanyiType = 1;
                binding.leftIcon.setImage(R.mipmap.icon_fanyi_ren);
                binding.rightIcon.setImage(R.mipmap.icon_fanyi_mao);
            }
            DramaLikeManager.fetchVideoHomeAction(getActivity(), "AnimalFanyiFragment", "clickFanyi2");
        } else if (v == binding.rightIcon) {
            reportEvent("click", "fanyi3", ImmutableMap.of(
                    "fanyiType", "" + fanyiType
            ));
            if (fanyiType == 0) {
                fanyiType = 1;
                binding.rightIcon.setImage(R.mipmap.icon_fanyi_mao);
            } else if (fanyiType == 1) {
                fanyiType = 0;
                binding.rightIcon.setImage(R.mipmap.icon_fanyi_gou);
            }
            DramaLikeManager.fetchVideoHomeAction(getActivity(), "AnimalFanyiFragment", "clickFanyi3");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here because the fragment returns the root and the
        // framework attaches it.
        binding = FragmentFanyiBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the binding, then stops the timer, frees the recorder and deletes the temp file,
        // so nothing keeps running or holds the microphone after the view is gone.
        binding = null;
        disposeTimer();
        releaseRecorder();
        deleteTempFile();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null == binding) {
            return;
        }
        ViewUtils.fitStatusBar(binding.statusBar);
        // Registers the three icons with viewClick; onClick identifies them by comparing against
        // these same binding views.
        viewClick(binding.leftIcon, binding.switchIcon, binding.rightIcon);
        binding.btnRecord.setOnTouchListener(new View.OnTouchListener() {
            // Time of the last permitted press, subtracted from the release time to measure how
            // long the button was held.
            long downTime = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Permission is checked on every press because the user can revoke it at
                        // any time.
                        boolean checkRecordAudioPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
                        reportEvent("record", "start", ImmutableMap.of("hasPermission", "" + checkRecordAudioPermission, "fanyiType", "" + getFanyiType(AnimalFanyiFragment.this)));
                        // Without permission, recording stays false, so the matching release does
                        // nothing; after a grant the user must press again to record.
                        if (checkRecordAudioPermission) {
                            downTime = System.currentTimeMillis();
                            setRecording(AnimalFanyiFragment.this, true);
                            requestStartRecording(AnimalFanyiFragment.this);
                        } else {
                            askRecordPermission(AnimalFanyiFragment.this);
                        }
                        // Returning true consumes the down event, so this view keeps receiving the
                        // UP or CANCEL events for the same gesture.
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // If the timer already hit its limit and cleared the flag, the release is
                        // ignored, so the result dialog opens only once.
                        if (isRecording(AnimalFanyiFragment.this)) {
                            long upTime = System.currentTimeMillis();
                            long duration = upTime - downTime;
                            reportEvent("record", "end", ImmutableMap.of("duration", "" + duration, "fanyiType", "" + getFanyiType(AnimalFanyiFragment.this)));
                            requestStopRecording(AnimalFanyiFragment.this);
                            // Recording has already stopped in both branches: a hold of 800 ms
                            // shows the toast and resets the clock, while 1500 ms opens the result
                            // dialog.
                            if (duration < 1000) {
                                if (getActivity() != null) {
                                    ToastUtils.show(getActivity(), "录音时间过短");
                                    DramaLikeManager.fetchVideoHomeAction(getActivity(), "AnimalFanyiFragment", "cancel");
                                }
                                if (getBinding(AnimalFanyiFragment.this) != null) {
                                    getBinding(AnimalFanyiFragment.this).tvTime.setText("00:00");
                                }
                            } else {
                                showFanyiResult(AnimalFanyiFragment.this);
                            }
                            setRecording(AnimalFanyiFragment.this, false);
                        }
                        return true;
                    default:
                        // Moves and other actions are not consumed.
                        return false;
                }
            }
        });
    }

    /**
     * These static helpers forward to instance fields and methods and are called from the
     * anonymous touch listener with the outer instance.
     */
    public static boolean isRecording(AnimalFanyiFragment animalFanyiFragment) {
        return animalFanyiFragment.recording;
    }

    public static FragmentFanyiBinding getBinding(AnimalFanyiFragment animalFanyiFragment) {
        return animalFanyiFragment.binding;
    }

    public static void showFanyiResult(AnimalFanyiFragment animalFanyiFragment) {
        animalFanyiFragment.showResultDialog();
    }

    public static void setRecording(AnimalFanyiFragment animalFanyiFragment, boolean recording) {
        animalFanyiFragment.recording = recording;
    }

    public static void askRecordPermission(AnimalFanyiFragment animalFanyiFragment) {
        animalFanyiFragment.requestAudioPermission();
    }

    public static void requestStartRecording(AnimalFanyiFragment animalFanyiFragment) {
        animalFanyiFragment.startRecording();
    }

    public static void requestStopRecording(AnimalFanyiFragment animalFanyiFragment) {
        animalFanyiFragment.stopRecording();
    }

    public static int getFanyiType(AnimalFanyiFragment animalFanyiFragment) {
        return animalFanyiFragment.fanyiType;
    }

    /**
     * Returns without starting anything when there is no view; otherwise it starts the animation,
     * the timer and then the recorder.
     */
    public final void startRecording() {
        if (binding == null) return;
        binding.recordAnim.playAnimation();
        startTimer();
        startRecorder();
    }

    /**
     * Mirrors startRecording; the recorder is always released and the temp file deleted, so the
     * captured audio is not kept.
     */
    public final void stopRecording() {
        if (binding == null) return;
        binding.recordAnim.cancelAnimation();
        disposeTimer();
        stopRecorderSafely();
    }

    public final void startRecorder() {
        try {
            File dir = new File(requireContext().getExternalCacheDir(), "audio_temp");
            if (!dir.exists()) dir.mkdirs();
            // createTempFile inserts a unique number between prefix and suffix, so consecutive
            // recordings never reuse a file name.
            audioFile = File.createTempFile("record_", ".3gp", dir);

            recorder = new MediaRecorder();
            // MediaRecorder requires the audio source, then the output format, then the file and
            // encoder to be set before prepare and start; it throws IllegalStateException if
            // called in another order.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            deleteTempFile();
            releaseRecorder();
        }
    }

    /**
     * stop() runs only if a recorder exists; release happens in finally even when stop() throws,
     * and the temp file is deleted afterwards.
     */
    public final void stopRecorderSafely() {
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception ignored) {
            // stop() throws when no valid audio was captured
        } finally {
            releaseRecorder();
        }
        deleteTempFile();
    }

    /**
     * reset comes before release, and the field is cleared in finally even if release throws, so
     * repeated calls do nothing.
     */
    public final void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.reset();
                recorder.release();
            } finally {
                recorder = null;
            }
        }
    }

    /**
     * The delete result is ignored and the field is cleared anyway, so a second call is a no-op.
     */
    public final void deleteTempFile() {
        if (audioFile != null && audioFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            audioFile.delete();
            audioFile = null;
        }
    }

    /**
     * Called from the stop path, from onDestroyView and from inside a timer tick.
     */
    public final void disposeTimer() {
        unDispose();
    }

    public final void requestAudioPermission() {
        // Does nothing, silently, when the host activity is not a BaseActivity.
        if (!(getActivity() instanceof BaseActivity)) return;
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.requestOnePermission(baseActivity.getRequestPermissionModel(Manifest.permission.RECORD_AUDIO),
                result -> {
                    reportEvent("requestRecordAudioPermissions", "result", ImmutableMap.of("result", "" + result));
                    // A refusal only shows a toast; a grant also leaves recording off until the
                    // next press.
                    if (!result) {
                        ToastUtils.show(getContext(), "缺少录音权限，请授权");
                    }
                });
    }

    @SuppressLint("DefaultLocale")
    private void startTimer() {
        // Resets the text and the counter before subscribing, so every recording counts from
        // 00:00.
        binding.tvTime.setText("00:00");
        elapsed = 0;
        binding.tvTime.setVisibility(View.VISIBLE);
        // The first tick comes one second after subscribing, then one every second.
        timerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // This parses as (++elapsed % 3600) / 60; for example, elapsed 75 gives
                    // minutes 1 and seconds 15, shown as "01:15". With maxSeconds 4 the clock
                    // stops at "00:04".
                    minutes = ++elapsed % 3600 / 60;
                    seconds = elapsed % 60;
                    binding.tvTime.setText(String.format("%s:%s", padTime(minutes), padTime(seconds)));
                    // Clears the flag before stopping, so the release that follows is ignored and
                    // only this path shows the result.
                    if (elapsed >= maxSeconds) {
                        recording = false;
                        disposeTimer();
                        stopRecording();
                        showResultDialog();
                    }
                });
        addDispose(timerDisposable);
    }

    /**
     * Pads single digits: 5 becomes "05" and 12 stays "12".
     */
    private String padTime(long i) {
        return i < 10 ? "0" + i : "" + i;
    }

    /**
     * Each list is built on first use and reused on later picks.
     */
    public List<AnimalModel> catModels, dogModels, dogHelloModels;

    /**
     * Type 0 picks from cats, 1 from dogs and 2 from dog-hello; any other type returns null.
     * Math.random() is in [0,1), so the index stays within 0..size-1; for example, 0.5 × 19 = 9.5
     * gives index 9.
     */
    public final AnimalModel pickRandomAnimal(int type) {
        AnimalModel model = null;
        if (type == 0) {
            // Cat entries carry only an image and a sound path, so their desc stays null.
            if (null == catModels) {
                catModels = new ArrayList<>();
                catModels.add(new AnimalModel(R.mipmap.cat_01, "cat_sounds/cat_01.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_02, "cat_sounds/cat_02.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_03, "cat_sounds/cat_03.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_04, "cat_sounds/cat_04.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_05, "cat_sounds/cat_05.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_06, "cat_sounds/cat_06.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_07, "cat_sounds/cat_07.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_08, "cat_sounds/cat_08.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_09, "cat_sounds/cat_09.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_10, "cat_sounds/cat_10.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_11, "cat_sounds/cat_11.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_12, "cat_sounds/cat_12.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_13, "cat_sounds/cat_13.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_14, "cat_sounds/cat_14.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_15, "cat_sounds/cat_15.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_16, "cat_sounds/cat_16.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_17, "cat_sounds/cat_17.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_18, "cat_sounds/cat_18.wav"));
                catModels.add(new AnimalModel(R.mipmap.cat_19, "cat_sounds/cat_19.wav"));
            }
            int randomIndex = (int) (Math.random() * catModels.size());
            model = catModels.get(randomIndex);
        } else if (type == 1) {
            if (null == dogModels) {
                dogModels = new ArrayList<>();
                // Dog texts come from string resources; getResources() throws
                // IllegalStateException if the fragment is not attached.
                dogModels.add(new AnimalModel(R.mipmap.dog_angry, getResources().getString(R.string.result_dog_1), "dog_sounds/dog_angry.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_yes, getResources().getString(R.string.result_dog_2), "dog_sounds/dog_yes.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_shy, getResources().getString(R.string.result_dog_3), "dog_sounds/dog_shy.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_dance, getResources().getString(R.string.result_dog_4), "dog_sounds/dog_dance.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_happy, getResources().getString(R.string.result_dog_5), "dog_sounds/dog_happy.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_soft_angry, getResources().getString(R.string.result_dog_6), "dog_sounds/dog_soft_angry.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_handclap, getResources().getString(R.string.result_dog_7), "dog_sounds/dog_handclap.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_lie, getResources().getString(R.string.result_dog_8), "dog_sounds/dog_lie.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_raise_hand, getResources().getString(R.string.result_dog_9), "dog_sounds/dog_raise_hand.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_pet, getResources().getString(R.string.result_dog_10), "dog_sounds/dog_pet.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_scared, getResources().getString(R.string.result_dog_11), "dog_sounds/dog_scared.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_hi, getResources().getString(R.string.result_dog_12), "dog_sounds/dog_hi.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_love, getResources().getString(R.string.result_dog_13), "dog_sounds/dog_love.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_love, getResources().getString(R.string.result_dog_14), "dog_sounds/dog_love.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_sad, getResources().getString(R.string.result_dog_15), "dog_sounds/dog_sad.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_startle, getResources().getString(R.string.result_dog_16), "dog_sounds/dog_startle.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_begging, getResources().getString(R.string.result_dog_17), "dog_sounds/dog_pet.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_cry_lying, getResources().getString(R.string.result_dog_18), "dog_sounds/dog_cry_lying.m4a"));
                dogModels.add(new AnimalModel(R.mipmap.dog_super_angry, getResources().getString(R.string.result_dog_19), "dog_sounds/dog_super_angry.m4a"));
            }
            int randomIndex = (int) (Math.random() * dogModels.size());
            model = dogModels.get(randomIndex);
        } else if (type == 2) {
            if (null == dogHelloModels) {
                dogHelloModels = new ArrayList<>();
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_yes, getResources().getString(R.string.result_dog_2_1), "dog_sounds/dog_yes.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_wow, getResources().getString(R.string.result_dog_2_2), "dog_sounds/dog_wow.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_wonder, getResources().getString(R.string.result_dog_2_3), "dog_sounds/dog_wonder.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_hungry, getResources().getString(R.string.result_dog_2_4), "dog_sounds/dog_hungry.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_agree, getResources().getString(R.string.result_dog_2_5), "dog_sounds/dog_agree.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_happy, getResources().getString(R.string.result_dog_2_6), "dog_sounds/dog_happy.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_scratch, getResources().getString(R.string.result_dog_2_7), "dog_sounds/dog_scratch.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_exhausted, getResources().getString(R.string.result_dog_2_9), "dog_sounds/dog_exhausted.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_cry, getResources().getString(R.string.result_dog_2_10), "dog_sounds/dog_cry.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_angry, getResources().getString(R.string.result_dog_2_11), "dog_sounds/dog_angry.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_cry_lying, getResources().getString(R.string.result_dog_2_12), "dog_sounds/dog_cry_lying.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_dance, getResources().getString(R.string.result_dog_2_13), "dog_sounds/dog_dance.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_handclap, getResources().getString(R.string.result_dog_2_14), "dog_sounds/dog_handclap.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_happy_walk, getResources().getString(R.string.result_dog_2_15), "dog_sounds/dog_happy_walk.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_hi, getResources().getString(R.string.result_dog_2_16), "dog_sounds/dog_hi.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_hi_fence, getResources().getString(R.string.result_dog_2_17), "dog_sounds/dog_hi_fence.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_lie, getResources().getString(R.string.result_dog_2_18), "dog_sounds/dog_lie.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_love, getResources().getString(R.string.result_dog_2_19), "dog_sounds/dog_love.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_no, getResources().getString(R.string.result_dog_2_20), "dog_sounds/dog_no.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_pet, getResources().getString(R.string.result_dog_2_21), "dog_sounds/dog_pet.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_sad, getResources().getString(R.string.result_dog_2_22), "dog_sounds/dog_sad.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_scared, getResources().getString(R.string.result_dog_2_23), "dog_sounds/dog_scared.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_shy, getResources().getString(R.string.result_dog_2_24), "dog_sounds/dog_shy.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_soft_angry, getResources().getString(R.string.result_dog_2_25), "dog_sounds/dog_soft_angry.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_soft_begging, getResources().getString(R.string.result_dog_2_26), "dog_sounds/dog_soft_begging.m4a"));
                dogHelloModels.add(new AnimalModel(R.mipmap.dog_super_angry, getResources().getString(R.string.result_dog_2_27), "dog_sounds/dog_super_angry.m4a"));
            }
            int randomIndex = (int) (Math.random() * dogHelloModels.size());
            model = dogHelloModels.get(randomIndex);
        }
        return model;
    }

    public final void showResultDialog() {
        AnimalModel model;
        // Type 0 uses the dog list and type 2 the dog-hello list; types 1 and 3 both use the cat
        // list.
        if (fanyiType == 0) {
            model = pickRandomAnimal(1);
        } else if (fanyiType == 2) {//狗
            model = pickRandomAnimal(2);
        } else {
            model = pickRandomAnimal(0);
        }
        // Nothing is shown when the model is null or the fragment has no context.
        if (null != model) {
            if (getContext() != null) {
                FanyiResultDialog dialog = new FanyiResultDialog(getContext(), model);
                // isDestroyOnDismiss(true) discards the popup after closing, so a new dialog is
                // built for each result; on dismiss the clock goes back to 00:00 if the view still
                // exists.
                new XPopup.Builder(getContext()).isDestroyOnDismiss(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                super.onDismiss(popupView);
                                if (getBinding(AnimalFanyiFragment.this) != null) {
                                    getBinding(AnimalFanyiFragment.this).tvTime.setText("00:00");
                                }
                            }
                        })
                        .asCustom(dialog).show();
            }
        }
    }
}
