package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import com.game.boom.activity.SplashActivity;
import com.game.boom.activity.StratActivity;
import com.game.boom.activity.VideoActivity;
import com.tencent.TIMServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void newInstallSignsUpThenOpensVideoAfterTwoSecondsAndTheStartScreenAfterIt() {
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idle(start + 1900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        PreferenceUtil prefs = PreferenceUtil.getInstance(Host.app());
        String user = prefs.getSettingParam(SplashActivity.KEY_USERNAME, "");
        assertEquals(user, prefs.getSettingParam(BoomApplication.IM_LOGIN_NAME_KEY, ""));
        assertEquals(prefs.getSettingParam(SplashActivity.KEY_PASSWORD, ""),
                prefs.getSettingParam(BoomApplication.IM_LOGIN_PASSWORD_KEY, ""));
        Host.idle(1000);
        Host.endVideo(Host.next(VideoActivity.class));
        Host.next(StratActivity.class);
    }
}
