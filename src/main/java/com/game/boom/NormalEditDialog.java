/*
 * Dialog that asks for a code and checks it against BoomApplication.SINGLE_LOGIN_VALUE. On a match
 * it passes the text to the caller's DialogCallbag, closes itself and saves the value under
 * SINGLE_LOGIN_KEY through PreferenceUtil. Empty input only triggers a toast. In landscape the
 * window is resized to the full screen size.
 */
package com.game.boom;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.game.boom.constants.BoomSourceUtil;

public class NormalEditDialog extends Dialog {

    /**
     * The callback is stored without a null check, and onConfirm is called on it when the code
     * matches.
     */
    public NormalEditDialog(Context context, DialogCallbag callbag) {
        super(context, R.style.DialogStyle);
        this.context = context;
        mCallBack = callbag;
    }

    private Context context;
    private DialogCallbag mCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog);
        ((ImageView) findViewById(R.id.ing_bg)).setImageResource(BoomSourceUtil.ing_bg());

        // Final, so both the click listener and the delayed runnable can read its current text.
        final EditText contentInput = findViewById(R.id.inputtext);
        contentInput.setVisibility(View.VISIBLE);
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(contentInput.getText().toString())) {
                    Toast.makeText(context, BoomSourceUtil.inputContentNull(), Toast.LENGTH_SHORT).show();
                } else {
                    // The check runs 200 ms later. On a mismatch a toast shows, and the dialog stays
                    // open for another try.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The input is compared after trim, but onConfirm receives the
                            // untrimmed text, so surrounding spaces reach the callback.
                            if (BoomApplication.SINGLE_LOGIN_VALUE.equals(contentInput.getText().toString().trim())) {
                                mCallBack.onConfirm(contentInput.getText().toString());
                                NormalEditDialog.this.dismiss();
                                // Runs after dismiss and uses the stored context, so the value is
                                // saved even though the dialog is already closed.
                                PreferenceUtil.getInstance(context).setSettingParam(BoomApplication.SINGLE_LOGIN_KEY, BoomApplication.SINGLE_LOGIN_VALUE);
                            } else {
                                Toast.makeText(context, BoomSourceUtil.checkCodeError(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, 200);
                }
            }
        });

        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Width and height are set to the screen size only in landscape. In portrait the window
        // keeps the attributes it already has.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = CommonUtil.getScreenWidthStatic(context);
            lp.height = CommonUtil.getScreenHeightStatic(context);
        }
        mWindow.setAttributes(lp);
    }

    public interface DialogCallbag {
        void onConfirm(String content);
    }
}
