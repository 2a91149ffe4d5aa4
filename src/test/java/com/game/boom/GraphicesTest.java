/*
 * Robolectric test that starts GraphicesActivity and takes the MyLineView at the root of its
 * content. For two full cycles it checks that each 80 ms tick shows the next of the fields
 * mShader1 to mShader14. After the activity is paused, stopped and destroyed, one more tick must
 * leave the shader unchanged.
 */
package com.game.boom;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GraphicesTest {

    @Test
    public void eachOfTheFourteenShadersIsShownOnceInTurnEachCycleUntilTheScreenCloses() throws Exception {
        ActivityController<GraphicesActivity> controller = Robolectric.buildActivity(GraphicesActivity.class).setup();
        GraphicesActivity activity = controller.get();
        MyLineView line = (MyLineView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int tick = 0; tick < 2 * 14; tick++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
            // tick % 14 + 1 names the expected field: tick 0 gives mShader1, tick 13 gives
            // mShader14, and tick 14 wraps back to mShader1.
            assertSame("tick " + tick, Host.field(line, "mShader" + (tick % 14 + 1)), line.mShader);
        }
        controller.pause().stop().destroy();
        // Kept so the next check can show that a further 80 ms after destroy does not move on to
        // another shader.
        Object last = line.mShader;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        assertSame(last, line.mShader);
    }
}
