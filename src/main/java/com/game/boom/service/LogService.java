/*
 * Sends error-level messages to Android's Log.e while the constant isLogEnable is true.
 */
package com.game.boom.service;

import android.util.Log;

public class LogService {
    private static final boolean isLogEnable = true;

    public static void e(String tag, String text){
        if(isLogEnable){
            Log.e(tag,text);
        }
    }
}
