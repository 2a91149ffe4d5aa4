/*
 * Process-wide singleton that passes password login and string-account registration to TLSHelper
 * and logs into the IM SDK with an identifier. It also stores the login name and password with
 * PreferenceUtil under BoomApplication's keys. The results of the three remote calls reach only
 * the listeners passed in.
 */
package com.game.boom.tbs;

import android.content.Context;

import com.game.boom.BoomApplication;
import com.game.boom.PreferenceUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;

import tencent.tls.platform.TLSHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSStrAccRegListener;

/**
 * TLS 账号登录/注册, IM 登录, and the stored credentials.
 */
public class LoginService {
    private static LoginService loginService;
    /**
     * Never set, so IMMessageService.updateLocation matches each point by its name card.
     */
    public String userName;

    private LoginService() {
    }

    public static LoginService getInstance() {
        if (loginService == null) {
            loginService = new LoginService();
        }
        return loginService;
    }

    public void loginTls(String user, String password, TLSPwdLoginListener listener) {
        TLSHelper.getInstance().TLSPwdLogin(user, password, listener);
    }

    public void tlsRegister(String user, String password, TLSStrAccRegListener listener) {
        TLSHelper.getInstance().TLSStrAccReg(user, password, listener);
    }

    public void loginIMSDK(String identifier, TIMCallBack callBack) {
        // The identifier goes straight to TIMManager; the outcome arrives only through callBack.
        TIMManager.getInstance().login(identifier, callBack);
    }

    public void saveUserName(Context context, String name) {
        // Stored under IM_LOGIN_NAME_KEY, the key getUserName reads back.
        PreferenceUtil.getInstance(context).setSettingParam(BoomApplication.IM_LOGIN_NAME_KEY, name);
    }

    public void savePassword(Context context, String password) {
        PreferenceUtil.getInstance(context).setSettingParam(BoomApplication.IM_LOGIN_PASSWORD_KEY, password);
    }

    public String getUserName(Context context) {
        // Gives an empty string when no name has been saved.
        return PreferenceUtil.getInstance(context).getSettingParam(BoomApplication.IM_LOGIN_NAME_KEY, "");
    }
}
