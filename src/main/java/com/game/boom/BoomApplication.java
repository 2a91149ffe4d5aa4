/*
 * Records the application object in a static field and sets up app-wide services at startup.
 * attachBaseContext runs before onCreate, so getInstance is non-null for code running from
 * onCreate onward. onCreate starts the TBS service, installs the crash handler, and then
 * initializes Fresco with FrescoImageLoader's config, which has to come before any Fresco view or
 * cache use.
 */
package com.game.boom;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.game.boom.tbs.TbsSdkService;

public class BoomApplication extends Application {

    private static BoomApplication application;

    public final static String SINGLE_LOGIN_KEY = "SINGLE_LOGIN_KEY";
    /**
     * NormalEditDialog accepts only input equal to this value, then stores it under
     * SINGLE_LOGIN_KEY.
     */
    public final static String SINGLE_LOGIN_VALUE = "CHECK_CODE_PLACEHOLDER";
    public final static String IM_LOGIN_NAME_KEY = "IM_LOGIN_NAME_KEY";
    public final static String IM_LOGIN_PASSWORD_KEY = "IM_LOGIN_PASSWORD_KEY";
    public final static String IM_GROUP_ID = "IM_GROUP_ID";
    public final static String IM_GROUP_IDS = "IM_GROUP_IDS";
    public final static int SDK_APP_ID = 0;
    public final static int SDK_ACCOUNT_TYPE = 0;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化TBS
        TbsSdkService.getInstance();

        // 捕获错误日志
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        Fresco.initialize(this, FrescoImageLoader.getImagePipelineConfig(this));
    }

    public static BoomApplication getInstance() {
        return application;
    }

}
