/*
 * Plays short UI clips through a one-stream SoundPool, addressed by names such as
 * "sound_fail.sound" that map to ids loaded from raw resources. The lazily created singleton takes
 * the application context from BaseApplication, loads every clip in its constructor and resets the
 * per-clip entries in the private "pref_sounds" file. playSound plays only when the enable_sound
 * resource flag and the stored "sound_enabled.sound" preference are both true. Its volume is the
 * stored level, or else the music stream level read at construction, divided by the stream
 * maximum.
 */
package com.prinevel.uikit.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Environment;

import com.prinevel.uikit.R;
import com.prinevel.uikit.activity.BaseApplication;

import java.io.File;
import java.util.HashMap;

/**
 * The SoundManager uses a SoundPool to store
 * and play sounds. A shared instance is
 * referred to using 'SoundManager.getInstance()'
 */
public class SoundManager {
    public static final String stellarDirectory = Environment.getExternalStorageDirectory() + ""
            + File.separatorChar + ".STELLAR";
    /**
     * Maps each clip name to the sample id returned by SoundPool.load, which playSound looks up.
     */
    private HashMap<String, Integer> soundIds = new HashMap<String, Integer>();
    private HashMap<String, Integer> soundResIds = new HashMap<String, Integer>();
    private SoundPool soundPool;
    private SharedPreferences soundPrefs;
    private SharedPreferences.Editor soundPrefsEditor;
    private Context context;
    private AudioManager audioManager;
    /**
     * Music stream level in volume steps, read once at construction; it is used when no volume is
     * stored.
     */
    private float defaultVolume;
    private boolean soundEnabled;

    // singleton instance of sound manager.
    private static SoundManager instance;

    /**
     * Builds the manager on the first call and returns the stored one after that.
     */
    public static SoundManager getInstance() {
        // lazily create sound manager on first call to get instance
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * Needs BaseApplication.getInstance() to return a context, because that context is
     * dereferenced immediately for the audio service and resources.
     */
    public SoundManager() {
        context = BaseApplication.getInstance();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        soundEnabled = context.getResources().getBoolean(R.bool.enable_sound);
        initSounds(context);
    }

    private void initSounds(Context context) {
        if (soundPool == null) {
            // With a maxStreams of 1, only one clip sounds at a time, and starting another stops
            // the one already playing.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        }

        // load works asynchronously. The returned id is stored at once, and playing it before
        // loading finishes produces no sound.
        soundIds.put("sound_login.sound", soundPool.load(context, R.raw.login, 1));
        soundIds.put("sound_logout.sound", soundPool.load(context, R.raw.logout, 1));
        soundIds.put("sound_error.sound", soundPool.load(context, R.raw.error_occur, 1));
        soundIds.put("sound_sucess.sound", soundPool.load(context, R.raw.success, 1));
        soundIds.put("sound_fail.sound", soundPool.load(context, R.raw.fail, 1));
        soundIds.put("sound_notification.sound", soundPool.load(context, R.raw.notification, 1));
        soundIds.put("sound_click.sound", soundPool.load(context, R.raw.click, 1));
        soundIds.put("sound_challenge_fail.sound", soundPool.load(context, R.raw.challenge_failed, 1));

        soundResIds.put("sound_login.sound", R.raw.login);
        soundResIds.put("sound_logout.sound", R.raw.logout);
        soundResIds.put("sound_error.sound", R.raw.error_occur);
        soundResIds.put("sound_sucess.sound", R.raw.success);
        soundResIds.put("sound_fail.sound", R.raw.fail);
        soundResIds.put("sound_notification.sound", R.raw.notification);
        soundResIds.put("sound_click.sound", R.raw.click);
        soundResIds.put("sound_challenge_fail.sound", R.raw.challenge_failed);

        defaultVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundPrefs = context.getSharedPreferences("pref_sounds", Context.MODE_PRIVATE);
        soundPrefsEditor = soundPrefs.edit();

        // These defaults are written on every construction and overwrite any stored user value,
        // except sound_enabled, which is only written when no value is stored.
        soundPrefsEditor.putString("sound_login.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_logout.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_sucess.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_challenge_fail.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_fail.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_notification.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_error.sound", "DEFAULT");
        soundPrefsEditor.putString("sound_click.sound", "DEFAULT");
        // contains() reads the stored file, not the pending edits, so a choice the user already
        // saved survives.
        if (!soundPrefs.contains("sound_enabled.sound")) {
            soundPrefsEditor.putBoolean("sound_enabled.sound", true);
        }
        // commit writes synchronously on the calling thread, unlike apply.
        soundPrefsEditor.commit();
    }

    /**
     * Example: a stored volume of 7 with a stream maximum of 15 gives 7/15 ≈ 0.47 for both
     * channels, at priority 1, with no loop and normal rate. An unknown name makes soundIds.get
     * return null, and unboxing that null for play throws.
     */
    public void playSound(String name) {
        boolean isSoundOn = getBooleanPref("sound_enabled.sound");
        if (soundEnabled && isSoundOn) {
            if (soundPool != null && audioManager != null) {
                float volume = getCurrentVolume();
                // scale the volume relative to the stream maximum
                volume = volume / getMaxVolume();
                soundPool.play(soundIds.get(name), volume, volume, 1, 0, 1f);
            }

        }
    }

    public boolean getBooleanPref(String key) {
        boolean b = false;
        if (soundPrefs != null) {
            // A missing key reads as false.
            b = soundPrefs.getBoolean(key, false);
        }
        return b;
    }

    public float getFloatPref(String key) {
        // -1 marks "no stored value", and getCurrentVolume tests for it.
        float f = -1;
        if (soundPrefs != null) {
            f = soundPrefs.getFloat(key, -1);
        }
        return f;
    }

    public float getCurrentVolume() {
        // A stored value of exactly -1 is also treated as absent and replaced by the level read at
        // construction.
        float volume = getFloatPref("sound_current_volume_value.sound");
        if (volume == -1)
            volume = defaultVolume;
        return volume;
    }

    public float getMaxVolume() {
        // Returns 0 when there is no audio manager, and playSound divides only after checking that
        // audioManager is not null.
        return (audioManager != null) ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }
}
