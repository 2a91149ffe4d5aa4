/*
 * Manages the IM groups this client creates or joins through TIMGroupManager, and keeps a local
 * record of them in preferences. The current group id is held both in the groupId field and under
 * IM_GROUP_ID. saveGroupId also appends a record of the form id,time,flag# to the IM_GROUP_IDS
 * string, and delGroup later walks that string to delete or quit groups that are old or empty.
 * Remote calls report back asynchronously, and helpers that take a nullable callback substitute a
 * default one. isCanCreateRoom separately keeps a per-day count of room creations under
 * KEY_TIME_CREATE.
 */
package com.game.boom.tbs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.game.boom.PreferenceUtil;
import com.game.boom.service.LogService;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupAddOpt;
import com.tencent.TIMGroupEventListener;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class IMGroupService {
    /**
     * Starts empty, so delMembers or exitGroup called before any save or load pass an empty id.
     */
    private String groupId = "";
    public static final String TAG = "IMGroupService";
    /**
     * 1000*60*60*24*3 = 259,200,000 ms, three days. It still fits in an int, so the product does
     * not overflow.
     */
    private static final long THREE_DAYS_TIME = 1000 * 60 * 60 * 24 * 3;//3天
    private static final String KEY_TIME_CREATE="KEY_TIME_CREATE";
    private static IMGroupService imGroupService;
    private IMGroupService() {
    }

    /**
     * Lazily creates one shared instance on the first call, with no synchronization.
     */
    public static IMGroupService getInstance() {
        if (imGroupService == null) {
            imGroupService = new IMGroupService();
        }
        return imGroupService;
    }

    /**
     * 获取随机 groupid
     */
    public String getRandomGroupId() {
        // A random number cut to its last 8 digits, "00000000" to "99999999", so calls within the
        // same second differ.
        String id = String.valueOf(100000000 + new Random().nextInt(100000000));
        // Example: nextInt gives 4321, the sum is 100004321, and the last 8 characters give
        // "00004321", so leading zeros are kept.
        id = id.substring(id.length() - 8);
        return id;
    }

    /**
     * 当前的 groupid 不用的话会被清理掉
     */
    public void saveGroupId(Context context, String groupId,int canEdit) {
        // The field and IM_GROUP_ID are set even for an empty id, but only a non-empty id gets a
        // history record.
        this.groupId = groupId;
        PreferenceUtil.getInstance(context).setSettingParam("IM_GROUP_ID", groupId);

        if(!TextUtils.isEmpty(groupId)){
            String groupids = getGroupIDS(context);
            // Appends without looking for an existing entry, so saving the same id twice leaves
            // two records. Example: id 12345678 with canEdit 1 adds "12345678,<now in ms>,1#".
            // delGroup treats flag 1 as the creator and 2 as a member.
            groupids = groupids + groupId+","+System.currentTimeMillis()+","+canEdit+"#";
            saveGroupIDS(context,groupids);
        }
    }

    /**
     * 获取当前 groupid
     *
     * @return
     */
    public String getGroupID(Context context) {
        // Reloads the cached field from preferences. delMembers and exitGroup read the field
        // without reloading, so they act on the last saved or loaded id.
        groupId = PreferenceUtil.getInstance(context).getSettingParam("IM_GROUP_ID", "");
        return groupId;
    }

    /**
     * 获取GroupID数组
     * @param context
     * @return
     */
    public String getGroupIDS(Context context) {
        // Returns the raw '#'-joined record string, or an empty string if nothing has been saved.
        return PreferenceUtil.getInstance(context).getSettingParam("IM_GROUP_IDS", "");
    }

    /**
     * 保存 groupinfo 及创建时间
     * @param context
     */
    public void saveGroupIDS(Context context,String groupinfos) {
        // Replaces the whole record string, so callers must pass every record they want kept.
        PreferenceUtil.getInstance(context).setSettingParam("IM_GROUP_IDS", groupinfos);
    }

    /**
     * 创建组队
     */
    public void createGroupRoom(String roomName, final String id, TIMValueCallBack<String> callBack) {
        // The initial member list is empty. With a null callback, the default from
        // getTimValueCallBack registers timGroupEventListener once creation succeeds.
        List<String> list = new ArrayList<>();
        TIMGroupManager.getInstance().createGroup("Public", list, roomName, id, getTimValueCallBack(callBack));
    }

    //判断当前是否能够创建新的房间
    public boolean isCanCreateRoom(Context context){
        //获取是否有保存过创建房间的日期
        String time=PreferenceUtil.getInstance(context).getSettingParam(KEY_TIME_CREATE,"");
        // The stored day is compared as formatted text, so the count restarts whenever the
        // formatted day changes.
        String todayTime=PreferenceUtil.stampToDate(System.currentTimeMillis());
        // The stored value has the form "<day>&&<count>". A true result also records the creation,
        // so each call that returns true uses up one slot whether or not a room is then created.
        if(TextUtils.isEmpty(time)){
            //第一次创建
            PreferenceUtil.getInstance(context).setSettingParam(KEY_TIME_CREATE,todayTime+"&&"+1);
        }else{
            String array []=time.split("&&");
            if(array.length==2){
                String lastdate=array[0];
                if(lastdate.equals(todayTime)){
                    int currentnum=Integer.parseInt(array[1]);
                    // Example: a stored "<today>&&29" passes because 29 < 30, is rewritten as 30,
                    // and returns true. The next call sees 30 and returns false without writing,
                    // so there are at most 30 true results per day.
                    if(currentnum>=30){
                        return false;
                    }else{
                        PreferenceUtil.getInstance(context).setSettingParam(KEY_TIME_CREATE,todayTime+"&&"+(currentnum+1));
                    }

                }else{
                    //不是今天的日期，重新记录
                    PreferenceUtil.getInstance(context).setSettingParam(KEY_TIME_CREATE,todayTime+"&&"+1);
                }
            }else{
                //文本有错误,重写写入
                PreferenceUtil.getInstance(context).setSettingParam(KEY_TIME_CREATE,todayTime+"&&"+1);
            }
        }
        return true;
    }
    public void setAddWay(Context context){
        // Uses the id reloaded from preferences and sets its join option to TIM_GROUP_ADD_ANY.
        // Both outcomes are only logged.
        TIMGroupManager.getInstance().modifyGroupAddOpt(getGroupID(context), TIMGroupAddOpt.TIM_GROUP_ADD_ANY,new TIMCallBack(){

            @Override
            public void onError(int code, String desc) {
                LogService.e(TAG,desc+code);
            }

            @Override
            public void onSuccess() {
                LogService.e(TAG,"success");
            }
        });
    }

    /**
     * A caller's callback is returned unchanged. Only the default registers timGroupEventListener
     * after success, and it ignores errors.
     */
    public TIMValueCallBack<String> getTimValueCallBack(TIMValueCallBack<String> callBack) {
        if (callBack == null) {
            return new TIMValueCallBack<String>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(String s) {
                    TIMManager.getInstance().setGroupEventListener(timGroupEventListener);
                }
            };
        } else {
            return callBack;
        }
    }

    /**
     * 加入群room
     *
     * @param roomId
     * @param callBack
     */
    public void addGroupRoom(String roomId, TIMCallBack callBack) {
        // Sends a join request with a fixed reason string. With a null callback, the result goes
        // to the empty default from getTimCallBack.
        TIMGroupManager.getInstance().applyJoinGroup(roomId, "some reason", getTimCallBack(callBack));
    }


    public TIMCallBack getTimCallBack(TIMCallBack callBack) {
        if (callBack == null) {
            return new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess() {

                }
            };
        } else {
            return callBack;
        }

    }

    /**
     * 获取成员
     *
     * @param callBack
     */
    public void getGroupMembers(Context context, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        // Uses the id freshly loaded from preferences. The overload below takes an explicit id,
        // which delGroup needs for groups other than the current one.
        TIMGroupManager.getInstance().getGroupMembers(getGroupID(context), getMembersCallBack(callBack));
    }

    /**
     * 获取成员
     *
     * @param callBack
     */
    public void getGroupMembers(Context context,String id,TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupMembers(id, getMembersCallBack(callBack));
    }

    /**
     * The default only logs: each member's user, join time and role on success, and the literal
     * text code on error.
     */
    public TIMValueCallBack<List<TIMGroupMemberInfo>> getMembersCallBack(TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        if (callBack == null) {
            return new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    LogService.e(TAG, "code");
                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    for (TIMGroupMemberInfo info : timGroupMemberInfos) {
                        Log.d(TAG, "user: " + info.getUser() + "join time: " + info.getJoinTime() +
                                "role: " + info.getRole());
                    }
                }
            };
        } else {
            return callBack;
        }

    }

    /**
     * 设置昵称
     *
     * @param id
     * @param name
     * @param callBack
     */

    public void modifyGroupMemberInfoSetNameCard(Context context, String id, String name, TIMCallBack callBack) {
        // The nickname is stored locally before the remote call, so it changes even if the server
        // rejects it. This also creates IMMessageService if needed, which registers its message
        // listener.
        IMMessageService.getInstance().myNickName = name;
        TIMGroupManager.getInstance().modifyGroupMemberInfoSetNameCard(getGroupID(context), id, name, callBack);
    }

    /**
     * 删除成员
     *
     * @param memList
     */
    void delMembers(List<String> memList) {
        // Uses the cached groupId and passes no callback, so the outcome is not observed.
        TIMGroupManager.getInstance().deleteGroupMember(groupId, memList, null);
    }
    /**
     * 监听列表
     */
    TIMGroupEventListener timGroupEventListener = new TIMGroupEventListener() {

        // Group tips events are received but not acted on.
        @Override
        public void onGroupTipsEvent(TIMGroupTipsElem timGroupTipsElem) {
        }
    };

    /**
     * 退队
     */
    public void exitGroup() {
        // Quits the cached group, not one reloaded from preferences, and only logs the result.
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogService.e(TAG, "i=" + i + " s=" + s);
            }

            @Override
            public void onSuccess() {
                LogService.e(TAG, "i= success");
            }
        });
    }

    /**
     * 删除过期的组id
     * @param context
     * @param groupInfos
     * @param index
     */
    public void  delGroup(final Context context,List<String> groupInfos,int index){

        // Walks the saved records one at a time by recursion. Each remote call starts the next
        // step from its callback, so only one request is in flight and the shared list changes in
        // order. Start with null and 0 to build the list from IM_GROUP_IDS. When a record is
        // removed, index stays the same because the next record slides into its place. When a
        // record is kept or its call fails, the walk moves to index+1.
        if(groupInfos==null){
            groupInfos=new ArrayList<>();
            String groupids = getGroupIDS(context);
            LogService.e("delGroup", groupids);
            // split drops trailing empty strings, so "a,1,1#b,2,2#" gives two records. An empty
            // string gives one empty record, which the length check below removes.
            String []groupInfoArray =groupids.split("#");
            if(groupInfoArray!=null){
                for(int i = 0; i< groupInfoArray.length; i++){
                    groupInfos.add(groupInfoArray[i]);
                }
            }
        }


        // Once every record has been handled, the remaining records are written back in order,
        // each followed by #. If none remain, an empty string is saved.
        if(groupInfos.size()<=index){

            String tem="";
            for(int i=0;i<groupInfos.size();i++){
                tem=tem+ groupInfos.get(i)+"#";
            }
            saveGroupIDS(context,tem);
            return;
        }

        final String []groupInfo= groupInfos.get(index).split(",");
        // Records without exactly three fields are dropped from the list, so they also disappear
        // from the saved string.
        if(groupInfo.length!=3){
            //继续下个数据的判断
            groupInfos.remove(index);
            delGroup(context,groupInfos,index);
            return;
        }
        long nowTime=System.currentTimeMillis();
        // The middle field is the save time in ms. parseLong throws if it is not numeric.
        long groupTime=Long.parseLong(groupInfo[1]);
        // An effectively final alias so the callbacks can reach the same list object that later
        // steps change.
        final List<String> finalGroupIsInfos = groupInfos;
        // Example: a record saved three days and 1 ms ago gives a gap of 259,200,001, which
        // exceeds THREE_DAYS_TIME, so the group is deleted or quit. A gap of exactly three days
        // takes the else branch.
        if(nowTime-groupTime> THREE_DAYS_TIME){

            final String groupId=groupInfo[0];
            //是创建者！直接删除就好了
            if(groupInfo[2].equals("1")){
                TIMGroupManager.getInstance().deleteGroup(groupId, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // On failure the record stays in the list and is written back, so a later
                        // walk tries it again.
                        delGroup(context,finalGroupIsInfos,index+1);
                        Log.d(TAG, "deleteGroup failed. code: " + code+ " index = "+index);
                    }
                    @Override
                    public void onSuccess() {
                        finalGroupIsInfos.remove(index);
                        delGroup(context,finalGroupIsInfos,index);
                        Log.d(TAG, "delGroup success  index = "+index);
                    }
                });
            }else if(groupInfo[2].equals("2")){
                //是普通队员退出就好了
                TIMCallBack callBack=new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        delGroup(context,finalGroupIsInfos,index+1);
                        Log.d(TAG, "quitGroup failed. code: " + code+ " index = "+index);
                    }
                    @Override
                    public void onSuccess() {
                        finalGroupIsInfos.remove(index);
                        delGroup(context,finalGroupIsInfos,index);
                        Log.d(TAG, "quitGroup success  index = "+index);
                    }
                };
                TIMGroupManager.getInstance().quitGroup(groupId,callBack);
            }else{
                //其他的不操作.并继续判断下一个 groupid
                delGroup(context,finalGroupIsInfos,index+1);
            }
        }else{

            final String oldGroupId=groupInfo[0];
            //小于3天.其实什么都不用干，等3天后删除
            if(groupInfo[2].equals("1")){
                //小于3天.如果没人进来就可以马上删除
                getGroupMembers(context,oldGroupId,new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.d(TAG, "getGroupMembers onError: "+code+ " index = "+index);
                        delGroup(context,finalGroupIsInfos,index+1);
                    }
                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        Log.d(TAG, "getGroupMembers onSuccess: "+"timGroupMemberInfos.size()"+timGroupMemberInfos.size());
                        // A member list of size 1 counts as no one else having joined, and the
                        // group is deleted before three days have passed.
                        if (timGroupMemberInfos==null||timGroupMemberInfos.size()==1){
                            TIMGroupManager.getInstance().deleteGroup(oldGroupId, new TIMCallBack() {
                                @Override
                                public void onError(int code, String desc) {
                                    delGroup(context,finalGroupIsInfos,index+1);
                                    Log.d(TAG, "deleteGroup failed. code: " + code+ " index = "+index);
                                }

                                @Override
                                public void onSuccess() {
                                    finalGroupIsInfos.remove(index);
                                    delGroup(context,finalGroupIsInfos,index);
                                    Log.d(TAG, "delGroup success  index = "+index);
                                }
                            });
                        }else{
                            //有人进来了.继续判断下一个
                            delGroup(context,finalGroupIsInfos,index+1);
                        }
                    }
                });
            }else{
                //不用管继续判断
                delGroup(context,finalGroupIsInfos,index+1);
            }

        }
    }

}
