package com.game.boom;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Shader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GraphicesTest {

    @Test
    public void theLineShowsTheShaderOfEachStep() throws Exception {
        GraphicesActivity activity = Robolectric.buildActivity(GraphicesActivity.class).setup().get();
        MyLineView line = (MyLineView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        Host.idle(3 * 80);
        assertSame(Host.field(line, "mShader" + (activity.i + 1)), line.mShader);
        Shader before = line.mShader;
        Host.idle(80);
        assertSame(Host.field(line, "mShader" + (activity.i + 1)), line.mShader);
        assertNotSame(before, line.mShader);
    }
}
