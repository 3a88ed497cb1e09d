/*
 * Plays short sounds through one shared SoundPool that is created lazily on first use. Loading a
 * raw resource or an asset registers a completion listener that starts playback as soon as loading
 * finishes, looping forever when repeat is true. Only one listener, one loaded sound id and one
 * stream id are kept, so each load replaces the previous listener, and stop and release act only
 * on the latest sound.
 */
package com.obbevel.mygold.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.obbevel.mygold.Application;

import java.io.IOException;

public class SoundPlayer {
    public static SoundPlayer instance;
    public Context context;
    public SoundPool soundPool;
    /**
     * The id returned by the last load call; 0 means nothing has been loaded.
     */
    public int loadedSoundId;
    /**
     * The stream started by the last completed load; 0 means no stream has been started.
     */
    public int streamId;
    public boolean initialized;

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    public void init() {
        // Runs only once. The pool allows at most 5 simultaneous streams on the music stream type
        // and starts with no completion listener.
        if (initialized) {
            return;
        }
        initialized = true;
        context = Application.get();
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundPool.setOnLoadCompleteListener(null);
    }

    public final void onLoadCompletePlay(boolean repeat, SoundPool soundPool, int sampleId, int status) {
        // Plays loadedSoundId, the id stored once load() returned, rather than the sampleId given
        // by the callback.
        streamId = play(loadedSoundId, 1, 1, 0, repeat ? -1 : 0, 1f);
    }

    public final void onLoadCompleteFile(boolean repeat, SoundPool soundPool, int sampleId, int status) {
        streamId = play(sampleId, 1, 1, 0, repeat ? -1 : 0, 1f);
    }

    public final int play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        // Calls init first, so playing works even if nothing was initialized. A loop value of -1
        // repeats forever and 0 plays once.
        init();
        return soundPool.play(soundID, leftVolume, rightVolume, priority, loop, rate);
    }

    public void loadResource(int resId, boolean repeat) {
        init();
        // The listener is set before load is called, so this load's completion reaches it.
        soundPool.setOnLoadCompleteListener((SoundPool soundPool, int sampleId, int status) -> {
            onLoadCompletePlay(repeat, soundPool, sampleId, status);
        });
        loadedSoundId = soundPool.load(context, resId, 1);
    }

    public void loadAsset(Context context, String fileName, boolean repeat) {
        init();
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            // 设置声音池加载完成监听器
            soundPool.setOnLoadCompleteListener((SoundPool soundPool, int sampleId, int status) -> {
                this.onLoadCompleteFile(repeat, soundPool, sampleId, status);
            });
            loadedSoundId = soundPool.load(afd, 1);
            // The descriptor is closed right after the load call returns.
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        // Does nothing when no stream has been started yet.
        if (soundPool != null && streamId != 0) {
            soundPool.stop(streamId);
        }
    }

    public void release() {
        // Unloads only the most recently loaded sound. The pool itself stays alive.
        if (soundPool != null && loadedSoundId != 0) {
            soundPool.unload(loadedSoundId);
        }
    }
}
