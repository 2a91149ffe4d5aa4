/*
 * Shows a MyLineView full screen and animates it. A task posted every 80 ms passes the next step,
 * 0 through 13, to changeDraw and then re-posts itself. onDestroy removes every pending callback,
 * which ends the loop.
 */
package com.game.boom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class GraphicesActivity extends Activity {

    /**
     * Step counter carried across the posted runnables, which all run on the Handler's main-thread
     * looper.
     */
    int i = 0;
    MyLineView lineView;
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lineView = new MyLineView(this);
        setContentView(lineView);
        changeView();
    }

    public void changeView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The modulo wraps 14 to 0 before the step is drawn, so changeDraw gets 0..13 in
                // turn.
                i = i % 14;
                lineView.changeDraw(i);
                i++;
                changeView();
            }
        }, 80);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
