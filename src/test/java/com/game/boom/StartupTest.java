/*
 * Robolectric tests of app start-up and the helpers it sets up: the splash screen's sign-up or
 * sign-in and its timed hand-off to the video and start screens, the Fresco hierarchy helpers with
 * cache eviction, and the crash handler. The splash tests measure time with
 * SystemClock.uptimeMillis() and advance it with Host.idle. They read the started activities in
 * order with Host.next and check accounts through what PreferenceUtil stores.
 */
package com.game.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.game.boom.activity.SplashActivity;
import com.game.boom.activity.StratActivity;
import com.game.boom.activity.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
    }

    @Test
    public void newInstallSignsUpThenOpensVideoAfterTwoSecondsAndTheStartScreenAfterIt() {
        // Time is taken before setup, so the idle below stops 1900 ms after launch however long
        // setup took; nothing has started 100 ms short of the two-second mark.
        long start = SystemClock.uptimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idle(start + 1900 - SystemClock.uptimeMillis());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        PreferenceUtil prefs = PreferenceUtil.getInstance(Host.app());
        // A new install gets a user name starting with ua, stored both as the splash credentials
        // and as the IM login, with the same password under both keys.
        String user = prefs.getSettingParam(SplashActivity.KEY_USERNAME, "");
        assertTrue(user.startsWith("ua"));
        assertEquals(user, prefs.getSettingParam(BoomApplication.IM_LOGIN_NAME_KEY, ""));
        assertEquals(prefs.getSettingParam(SplashActivity.KEY_PASSWORD, ""),
                prefs.getSettingParam(BoomApplication.IM_LOGIN_PASSWORD_KEY, ""));
        // Another 1000 ms passes the two-second mark, so the video screen comes next, and ending
        // the video must open the start screen.
        Host.idle(1000);
        Host.endVideo(Host.next(VideoActivity.class));
        Host.next(StratActivity.class);
    }

    /**
     * After a first run has stored an account, a second splash launch opens the video within 2000
     * ms and keeps the stored user name rather than making a new one.
     */
    @Test
    public void aSecondLaunchSignsInWithTheStoredAccount() {
        Host.toStartScreen();
        PreferenceUtil prefs = PreferenceUtil.getInstance(Host.app());
        String user = prefs.getSettingParam(SplashActivity.KEY_USERNAME, "");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Host.idle(2000);
        Host.next(VideoActivity.class);
        assertEquals(user, prefs.getSettingParam(SplashActivity.KEY_USERNAME, ""));
    }

    /**
     * Each hierarchy helper is checked for its scale type, circle or corner rounding, or 300 ms
     * fade. applyHierarchy must return the view it was given, now carrying a focus-crop hierarchy
     * in place of the fade one.
     */
    @Test
    public void frescoHelpersBuildTheirHierarchiesAndEvictAUrl() throws Exception {
        Context context = Host.app();
        assertEquals(ScalingUtils.ScaleType.FOCUS_CROP, FrescoImageLoader.getHierarchy(context).getActualImageScaleType());
        assertEquals(ScalingUtils.ScaleType.FOCUS_CROP, FrescoImageLoader.getHierarchyAlpha(context).getActualImageScaleType());
        assertEquals(ScalingUtils.ScaleType.FIT_XY, FrescoImageLoader.getFitXYHierarchy(context).getActualImageScaleType());
        assertTrue(FrescoImageLoader.getCircleHierarchy(context).getRoundingParams().getRoundAsCircle());
        float[] corners = FrescoImageLoader.getProfileHierarchyWithCorners(context).getRoundingParams().getCornersRadii();
        // Corner radii are in pixels: 3 dp converted by CommonUtil.dip2px, compared within 0.01.
        assertEquals(CommonUtil.dip2px(context, 3f), corners[0], 0.01);
        assertEquals(300, FrescoImageLoader.getFadeHierarchy(context).getFadeDuration());
        SimpleDraweeView view = new SimpleDraweeView(context, FrescoImageLoader.getFadeHierarchy(context));
        assertSame(view, FrescoImageLoader.applyHierarchy(context, view));
        assertEquals(ScalingUtils.ScaleType.FOCUS_CROP, view.getHierarchy().getActualImageScaleType());

        String url = "http://example.invalid/a.png";
        FileCache cache = Fresco.getImagePipelineFactory().getMainDiskStorageCache();
        // A one-byte entry is written under the URL's cache key, so removeCertainCache has
        // something to evict from the main disk cache.
        cache.insert(new SimpleCacheKey(url), new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(1);
            }
        });
        assertTrue(cache.hasKey(new SimpleCacheKey(url)));
        FrescoImageLoader.removeCertainCache(url);
        assertFalse(cache.hasKey(new SimpleCacheKey(url)));
    }

    /**
     * A crash on a worker thread must still reach the handler that was the default when
     * CrashHandler.init ran. The log file in the app's files directory must hold the exception's
     * class and message.
     */
    @Test
    public void aCrashOnAnotherThreadIsLoggedAndHandedOn() throws Exception {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // The recording handler is installed before init, because the test expects the crash to
        // reach whichever handler was the default at that point.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        CrashHandler.getInstance().init(Host.app());
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom in a worker");
        });
        thread.start();
        thread.join();
        // The saved default is restored only after join, once the worker's exception has been
        // handled, so later tests keep the usual handler.
        Thread.setDefaultUncaughtExceptionHandler(before);
        assertEquals("boom in a worker", handedOn.get(0).getMessage());
        String log = new String(Files.readAllBytes(new File(Host.app().getFilesDir(), CrashHandler.LOG_FILE_NAME).toPath()));
        assertTrue(log.contains("IllegalStateException: boom in a worker"));
    }
}
