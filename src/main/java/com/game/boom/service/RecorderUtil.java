/*
 * startRecording builds a MediaRecorder that writes AMR narrow-band audio to a file named by the
 * current time, then starts a main-thread loop that turns the recorder's peak amplitude into a
 * level. stopRecording ends the loop, stops and releases the recorder, and records the end time
 * for getTimeInterval. Calls must alternate start then stop, because stop uses and clears the
 * recorder that start made.
 */
package com.game.boom.service;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.game.boom.BoomApplication;
import com.game.boom.CommonUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录音: records the microphone as AMR into the cache folder and, while recording, reports a level
 * from 0 to 5 every UPDATE_INTERVAL ms.
 */
public class RecorderUtil {
    private static final String TAG = "RecorderUtil";
    private static final int UPDATE_INTERVAL = 100;
    private static final int MAX_LEVEL = 5;
    private static final int MAX_AMPLITUDE = 32768;
    private MediaRecorder mediaRecorder;
    private String filePath;
    private long startTime;
    private long endTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnAudioStatusUpdateListener {
        void onUpdate(int db);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener listener) {
        this.audioStatusUpdateListener = listener;
    }

    public void startRecording() {
        // The millisecond timestamp gives each recording its own file in the cache folder.
        File file = new File(CommonUtil.getFileCache(BoomApplication.getInstance()), System.currentTimeMillis() + ".amr");
        filePath = file.getPath();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source, then the output format, then the encoder and file, all
        // before prepare; changing this order makes it throw.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setOutputFile(filePath);
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | IllegalStateException e) {
            LogService.e(TAG, "start failed: " + e.getMessage());
        }
        // elapsedRealtime is unaffected by changes to the wall clock, so the measured length stays
        // correct if the user changes the time.
        startTime = SystemClock.elapsedRealtime();
        handler.post(updateMicStatus);
    }

    public void stopRecording() {
        // The loop is removed before the recorder is stopped and set to null, so no pending run
        // reads a released recorder.
        handler.removeCallbacks(updateMicStatus);
        endTime = SystemClock.elapsedRealtime();
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop throws when almost nothing was recorded; the file is then too short to send.
            LogService.e(TAG, "stop failed: " + e.getMessage());
        }
        mediaRecorder.release();
        mediaRecorder = null;
    }

    /**
     * 录音时长, in whole seconds
     */
    public long getTimeInterval() {
        // Integer division drops the remainder, so 2999 ms counts as 2 seconds.
        return (endTime - startTime) / 1000;
    }

    public String getFilePath() {
        return filePath;
    }

    private final Runnable updateMicStatus = new Runnable() {
        @Override
        public void run() {
            // getMaxAmplitude gives the peak since its last call; for example 16384 × 6 / 32768 =
            // 3, and 32767 gives 5.
            int level = mediaRecorder.getMaxAmplitude() * (MAX_LEVEL + 1) / MAX_AMPLITUDE;
            if (audioStatusUpdateListener != null) {
                // min keeps the reported level at most MAX_LEVEL.
                audioStatusUpdateListener.onUpdate(Math.min(level, MAX_LEVEL));
            }
            // Reposts itself, so it runs every 100 ms until stopRecording removes it.
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };
}
