/*
 * Returns Chinese or English UI text and drawable ids, chosen by the shared static ABBR_TYPE.
 * Every accessor reads the field each time it is called. Changing it therefore affects later
 * lookups but not text or images already on screen. There is no lookup table: each accessor is a
 * single conditional expression with both variants written inline. Any value of ABBR_TYPE other
 * than ABBR_CN selects the English variant.
 */
package com.game.boom.constants;

import com.game.boom.R;

public class BoomSourceUtil {

    public static final int ABBR_CN = 1;
    public static final int ABBR_EN = 2;
    /**
     * Mutable and process-wide, and it starts as Chinese. Assigning ABBR_EN, or any value other
     * than ABBR_CN, switches every accessor below to English.
     */
    public static int ABBR_TYPE = ABBR_CN;

    /**
     * The image accessors return drawable resource ids that are meant for setImageResource or
     * setBackgroundResource, not text.
     */
    public static int dabiaoti01() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.dabiaoti01 : R.drawable.dabiaoti_02;
    }

    public static int ing_bg() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.z_yzm_01 : R.drawable.e_xiaozm_01;
    }

    /**
     * Gives the same pair of strings as createRoomBtn, so callers can use either one.
     */
    public static String createRoommsg() {
        return ABBR_TYPE == ABBR_CN ? "创建房间":"Create" ;
    }

    public static String searchRoommsg() {
        return ABBR_TYPE == ABBR_CN ? "查找房间":"Search" ;
    }

    public static String createRoomHint() {
        return ABBR_TYPE == ABBR_CN ? "请输入房主名称":"Please input the name of the owner" ;
    }
    /**
     * The message only reports that the daily room-creation limit has been reached; the limit
     * itself is not counted here.
     */
    public static String createRoomMoreTime() {
        return ABBR_TYPE == ABBR_CN ? "今日创建房间次数已达上限":"The number of rooms created today has reached the limit" ;
    }

    public static String addRoomHint() {
        return ABBR_TYPE == ABBR_CN ? "请输入房间Id":"Please input the Id of the room" ;
    }

    public static String roomNotExist() {
        return ABBR_TYPE == ABBR_CN ? "该房间不存在":"The room does not exist" ;
    }
    public static String createRoomBtn() {
        return ABBR_TYPE == ABBR_CN ? "创建房间":"Create" ;
    }

    public static String addRoomBtn() {
        return ABBR_TYPE == ABBR_CN ? "进入房间":"Into" ;
    }

    public static String nickNameMsg() {
        return ABBR_TYPE == ABBR_CN ? "个人昵称:" :"NickName:";
    }

    public static String addRedTeam() {
        return ABBR_TYPE == ABBR_CN ? "加入红队" : "Team Red";
    }
    public static String addBlueTeam() {
        return ABBR_TYPE == ABBR_CN ? "加入蓝队" : "Team Blue";
    }
    public static String addQuickTeam() {
        return ABBR_TYPE == ABBR_CN ? "快速加入" : "Join fast";
    }
    public static String inputContentNull() {
        return ABBR_TYPE == ABBR_CN ? "输入内容不能为空" : "The input can not be empty";
    }
    public static String checkCodeError() {
        return ABBR_TYPE == ABBR_CN ? "校验码不匹配" : "Check code is error";
    }
    public static String inputNickName() {
        return ABBR_TYPE == ABBR_CN ? "请输入个人昵称" : "Please input nickname";
    }

    /**
     * filter_0 to filter_4 follow one pattern, each mapping its index to the model_cn or model_en
     * drawable with the same number.
     */
    public static int filter_0() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.model_cn_0 : R.drawable.model_en_0;
    }

    public static int filter_1() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.model_cn_1 : R.drawable.model_en_1;
    }

    public static int filter_2() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.model_cn_2 : R.drawable.model_en_2;
    }

    public static int filter_3() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.model_cn_3 : R.drawable.model_en_3;
    }

    public static int filter_4() {
        return ABBR_TYPE == ABBR_CN ? R.drawable.model_cn_4 : R.drawable.model_en_4;
    }

    /**
     * Holds the same Chinese text as MsgStringCn.STRING_ANDROID_SYSTEM_VERSION_LOW, plus an
     * English variant.
     */
    public static String systemMsg() {
        return ABBR_TYPE == ABBR_CN ? "仅支持Android5.0及以上系统" : "Only support above Android 5.0";
    }
    public static String systemPermissionMsg() {
        return ABBR_TYPE == ABBR_CN ? "请开启定位权限" : "Please allow Location permission";
    }

    public static String systemGPSPermissionMsg() {
        return ABBR_TYPE == ABBR_CN ? "请开启GPS" : "Please turn on GPS";
    }

    public static String videoCreateStop() {
        return ABBR_TYPE == ABBR_CN ? "视频录制已停止" : "Video Create has stop";
    }
    public static String roomIdMsg() {
        return ABBR_TYPE == ABBR_CN ? "房间号:" : "RoomId:";
    }

    public static String videoCreateStopMsg() {
        return ABBR_TYPE == ABBR_CN ? "录制中" : "Stop";
    }
    /**
     * Only the prompt about pressing back twice within three seconds is here; the timing is
     * handled by the caller.
     */
    public static String exitSystem() {
        return ABBR_TYPE == ABBR_CN ? "三秒内再次按下返回退出程序" : "Three seconds press again exit";
    }
}
