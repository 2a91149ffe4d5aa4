package com.game.boom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.game.boom.activity.StratActivity;
import com.game.boom.activity.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host, from the launcher activity that the manifest names,
 * and prints each screen that comes up until the start screen is shown. The host's part: the device
 * grants what the app asks for and reports OpenGL ES 2.0, and the intro video ends.
 * Run it with: mvn -B -q test -Dtest=BoomLauncher -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dboom.activity=CLASS it starts that exported activity instead, as "am start -n" does, and
 * prints each screen that comes up.
 */
@RunWith(RobolectricTestRunner.class)
public class BoomLauncher {

    @Test
    public void launch() throws Exception {
        Host.newProcess();
        Application app = Host.app();
        System.out.println("app: " + app.getClass().getName());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                System.out.println("screen: " + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        String component = System.getProperty("boom.activity");
        Intent intent = component == null ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : amStart(app, component);
        for (int step = 0; step < 100; step++) {
            if (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                if (activity instanceof StratActivity) {
                    return;
                }
                if (activity instanceof VideoActivity) {
                    Host.idle(1000);
                    System.out.println("host: the intro video ends");
                    Host.endVideo((VideoActivity) activity);
                }
            }
            Host.idle(100);
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (component == null) {
            throw new AssertionError("the start screen did not come up");
        }
    }

    /**
     * The intent of "am start -n", which the system refuses for an activity that is not exported.
     */
    private static Intent amStart(Application app, String className) throws Exception {
        ComponentName name = new ComponentName(app, className);
        if (!app.getPackageManager().getActivityInfo(name, 0).exported) {
            throw new SecurityException("Permission Denial: " + className + " is not exported");
        }
        return new Intent().setComponent(name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
