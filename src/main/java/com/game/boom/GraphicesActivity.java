package com.game.boom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class GraphicesActivity extends Activity {

    int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chaneView();
    }

    public void chaneView() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The modulo runs before the increment, so i stays in 1..14. For example, 14 wraps
                // to 1.
                i = i % 14;
                i++;
                chaneView();
            }
        }, 80);
    }
}
