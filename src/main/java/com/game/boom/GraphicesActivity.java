package com.game.boom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public class GraphicesActivity extends Activity {

    int i = 0;
    MyLineView lineView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lineView = new MyLineView(this);
        setContentView(lineView);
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
                lineView.changeDraw(i);
                chaneView();
            }
        }, 80);
    }
}
