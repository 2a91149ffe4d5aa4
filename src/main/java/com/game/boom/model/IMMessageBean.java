/*
 * Holds one chat voice message: its IM sound element, whether the current user sent it, and the
 * sender's name. playAudio works in two asynchronous steps. The IM SDK callback first writes the
 * sound to a cache file. Only then does a new MediaPlayer play that file while the given drawable
 * animates.
 */
package com.game.boom.model;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

import com.game.boom.BoomApplication;
import com.game.boom.CommonUtil;
import com.game.boom.service.LogService;
import com.tencent.TIMCallBack;
import com.tencent.TIMSoundElem;

import java.io.File;
import java.io.IOException;

/**
 * One voice message in the chat list.
 */
public class IMMessageBean {
    private static final String TAG = "IMMessageBean";
    private TIMSoundElem soundElem;
    private boolean self;
    private String userName;

    public TIMSoundElem getSoundElem() {
        return soundElem;
    }

    public void setSoundElem(TIMSoundElem soundElem) {
        this.soundElem = soundElem;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Fetches the message's sound into the cache folder and plays it, running the animation while
     * it plays and stopping it on its first frame at the end.
     */
    public void playAudio(final AnimationDrawable animationDrawable) {
        // The file name is built from this bean's hash code, so playing the same bean again writes
        // to the same cache file.
        final File file = new File(CommonUtil.getFileCache(BoomApplication.getInstance()), "play_" + hashCode() + ".amr");
        soundElem.getSoundToFile(file.getPath(), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // On failure nothing plays and the animation is never started.
                LogService.e(TAG, "getSoundToFile failed: " + code + " " + desc);
            }

            @Override
            public void onSuccess() {
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(file.getPath());
                    // prepare runs synchronously, which suits a local file that has just been
                    // written.
                    player.prepare();
                } catch (IOException e) {
                    LogService.e(TAG, "play failed: " + e.getMessage());
                    // Released here because the completion listener that would otherwise release
                    // the player is never set.
                    player.release();
                    return;
                }
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        animationDrawable.stop();
                        // Frame 0 puts the drawable back to its resting look after the animation
                        // stops.
                        animationDrawable.selectDrawable(0);
                        mp.release();
                    }
                });
                // The animation starts just before playback, so it runs only once the player is
                // prepared.
                animationDrawable.start();
                player.start();
            }
        });
    }
}
