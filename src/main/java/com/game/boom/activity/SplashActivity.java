/*
 * Shows a splash logo while signing a per-device account in, first through the TLS password login
 * and then through the IM SDK, and opens VideoActivity once both have finished. On first launch it
 * creates a username from the clock and a random 13-digit password and stores both in preferences,
 * so later launches reuse them. A failed password login falls back to registration, and an IM
 * error restarts the chain. A 2 s timer and the IM success callback each set one flag, and
 * whichever runs second starts VideoActivity.
 */
package com.game.boom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.game.boom.PreferenceUtil;
import com.game.boom.R;
import com.game.boom.service.LogService;
import com.game.boom.tbs.IMGroupService;
import com.game.boom.tbs.LoginService;
import com.tencent.TIMCallBack;

import java.security.SecureRandom;

import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

public class SplashActivity extends BaseActivity {

    /**
     * Set only by the IM success callback and read by the splash timer to decide whether the timer
     * should navigate.
     */
    private boolean isLoginSuccess = false;
    /**
     * Set by the 2 s timer and read by the IM success callback, so the navigation runs exactly
     * once, from whichever event comes second.
     */
    private boolean isTimefinish = false;

    ImageView imageView;

    /**
     * Static so that the listeners and the retry runnable all read the credentials loaded in
     * onCreate, which must run before onResume starts the login.
     */
    private static String USERNAME;
    private static String PASSWORD;
    public static final String KEY_USERNAME = "USERNAME";
    public static final String KEY_PASSWORD = "PASSWORD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        imageView = findViewById(R.id.imv_logo);
        // An empty default marks a device with no stored account.
        USERNAME = PreferenceUtil.getInstance(this).getSettingParam(KEY_USERNAME,"");
        PASSWORD = PreferenceUtil.getInstance(this).getSettingParam(KEY_PASSWORD,"");
        if (TextUtils.isEmpty(USERNAME)){
            // The name is "ua" plus the current epoch milliseconds. The password is "pd" plus 13
            // digits, 15 characters in total. Both are written back so that the next launch logs
            // in to the same account instead of registering a new one.
            USERNAME = "ua" + System.currentTimeMillis();
            PASSWORD = "pd" + randomDigits(13);
            PreferenceUtil.getInstance(this).setSettingParam(KEY_USERNAME,USERNAME);
            PreferenceUtil.getInstance(this).setSettingParam(KEY_PASSWORD,PASSWORD);
        }
    }

    // Random decimal digits from a secure source, for generated passwords.
    private static String randomDigits(int count) {
        // nextInt(10) yields 0 to 9 and each value is appended as one character, so a count of 13
        // gives exactly 13 digits.
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(count);
        for (int index = 0; index < count; index++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isNeedLoadData){
            // Login and animation start together, so the 2 s delay overlaps the network work
            // instead of adding to it.
            LoginService.getInstance().loginTls(USERNAME,PASSWORD, tlsPwdLoginListener);
            Animation animation= AnimationUtils.loadAnimation(SplashActivity.this, R.anim.aplpha_enter);
            imageView.setAnimation(animation);

            // Leave the splash once both the delay has passed and the login has succeeded.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isTimefinish = true;
                    if (isLoginSuccess){
                        Intent intent = new Intent(SplashActivity.this, VideoActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.aplpha_enter, R.anim.aplpha_out);
                        finish();
                    }
                }
            },2000);
        }
    }

    /**
     * Only the success and failure callbacks act. The image-code and timeout callbacks are empty,
     * so the chain does not advance from them.
     */
    TLSPwdLoginListener tlsPwdLoginListener = new TLSPwdLoginListener() {

        @Override
        public void OnPwdLoginSuccess(TLSUserInfo tlsUserInfo) {
            LogService.e("LoginService","OnPwdLoginSuccess:  tls_login_success");
            // Both the login path and the registration path hand the TLS identifier to the same IM
            // callback.
            LoginService.getInstance().loginIMSDK(tlsUserInfo.identifier,timCallBack);
        }

        @Override
        public void OnPwdLoginReaskImgcodeSuccess(byte[] bytes) {

        }

        @Override
        public void OnPwdLoginNeedImgcode(byte[] bytes, TLSErrInfo tlsErrInfo) {

        }

        @Override
        public void OnPwdLoginFail(TLSErrInfo tlsErrInfo) {
            LogService.e("LoginService","OnPwdLoginFail:   errorMsg:"+tlsErrInfo.ExtraMsg);
            // Login failed, so register the account instead.
            LoginService.getInstance().tlsRegister(USERNAME,PASSWORD,tlsStrAccRegListener);
        }

        @Override
        public void OnPwdLoginTimeout(TLSErrInfo tlsErrInfo) {

        }
    };

    /**
     * Reached only after a failed password login. Registration failure and timeout only log, which
     * ends the chain there.
     */
    TLSStrAccRegListener tlsStrAccRegListener = new TLSStrAccRegListener() {
        @Override
        public void OnStrAccRegSuccess(TLSUserInfo tlsUserInfo) {
            LogService.e("LoginService","OnStrAccRegSuccess:  tls_regiest_success");
            LoginService.getInstance().loginIMSDK(tlsUserInfo.identifier,timCallBack);
        }

        @Override
        public void OnStrAccRegFail(TLSErrInfo tlsErrInfo) {
            LogService.e("LoginService","OnStrAccRegFail:  tls_regiest_f");
        }

        @Override
        public void OnStrAccRegTimeout(TLSErrInfo tlsErrInfo) {
            LogService.e("LoginService","OnStrAccRegTimeout:  tls_regiest_f");
        }
    };

    TIMCallBack timCallBack = new TIMCallBack() {

        @Override
        public void onError(int i, String s) {
            LogService.e("LoginService","onError: i:"+ i + "    IM_login_failes:"+s);
            // An IM login error restarts the chain from the TLS login with the same credentials,
            // 2 s later so that a lasting failure does not keep the server busy.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoginService.getInstance().loginTls(USERNAME,PASSWORD,tlsPwdLoginListener);
                }
            },2000);
        }

        @Override
        public void onSuccess() {
            LogService.e("LoginService","onSuccess:  IM_login_success");
            // Set before the timer flag is checked, so if the timer has not yet fired, it
            // navigates when it does.
            isLoginSuccess = true;
            IMGroupService.getInstance().delGroup(SplashActivity.this,null,0);

            LoginService.getInstance().saveUserName(SplashActivity.this,USERNAME);
            LoginService.getInstance().savePassword(SplashActivity.this,PASSWORD);
            if (isTimefinish){
                Intent intent = new Intent(SplashActivity.this, VideoActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.aplpha_enter, R.anim.aplpha_out);
                finish();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole process ends, which also drops any pending
        // handler posts and login callbacks.
        System.exit(0);
    }
}
