/*
 * The constructor initialises the IM SDK and then the TLS SDK with the application and
 * BoomApplication's app id and account type. So the first getInstance call performs the setup, and
 * later calls return the same object without repeating it.
 */
package com.game.boom.tbs;

import com.game.boom.BoomApplication;
import com.tencent.TIMManager;

import tencent.tls.platform.TLSHelper;

/**
 * 初始化 IM SDK 及 TLS 登录 SDK, once for the process.
 */
public class TbsSdkService {
    private static TbsSdkService tbsSdkService;

    private TbsSdkService() {
        BoomApplication context = BoomApplication.getInstance();
        // Both SDKs get the same app id and account type.
        TIMManager.getInstance().init(context, BoomApplication.SDK_APP_ID, BoomApplication.SDK_ACCOUNT_TYPE);
        TLSHelper.getInstance().init(context, BoomApplication.SDK_APP_ID, BoomApplication.SDK_ACCOUNT_TYPE);
    }

    public static TbsSdkService getInstance() {
        if (tbsSdkService == null) {
            tbsSdkService = new TbsSdkService();
        }
        return tbsSdkService;
    }
}
