/*
 * Sends text, voice and location messages to one IM conversation, and handles incoming messages
 * through a listener registered when the single instance is built. initTimConversation must run
 * before any send method, because those methods use the conversation field without checking it.
 * Incoming locations from others are merged into the shared points list. After this client's own
 * location message is sent, cleanMembers passes the profiles of points not updated within MAX_TIME
 * to IMGroupService.delMembers. Voice messages go to the MessageReceiverListener, and incoming
 * ones are passed on only when both nicknames end in the same character.
 */
package com.game.boom.tbs;

import android.text.TextUtils;
import android.util.Log;

import com.game.boom.model.LocationPoint;
import com.game.boom.service.LogService;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMLocationElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责消息收发
 */

public class IMMessageService {
    /**
     * 60000 ms is 60 s. In cleanMembers, a point whose last update is more than this old gets its
     * profile removed from the group. A gap of 61000 qualifies; exactly 60000 does not.
     */
    private static final int MAX_TIME = 60000;//(单位毫秒) 60 秒后定位没变化则删除节点
    private static IMMessageService imMessageService;
    private TIMConversation timConversation;
    private MessageReceiverListener messageReceiverListener;
    public static final String TAG = "IMMessageService";
    /**
     * These defaults hold until sendLocationMessage overwrites them with the last coordinates
     * sent.
     */
    public double myLongitude = 121.506216;
    public double myLatitude = 31.072981;
    //保存自己的球员名称
    public String myNickName="";
    /**
     * Publicly mutable list of positions. Entries are updated in place or appended, and this class
     * never removes them.
     */
    public List<LocationPoint> points = new ArrayList<>();

    private IMMessageService() {
        if (points == null) {
            this.points = new ArrayList<>();
        }
        receiveIMMessage();
    }

    /**
     * Lazy singleton with no synchronization. Building it registers timMessageListener a single
     * time.
     */
    public static IMMessageService getInstance() {
        if (imMessageService == null) {
            imMessageService = new IMMessageService();
        }
        return imMessageService;
    }

    /**
     * Only one receiver is kept. Setting a new one replaces the old one, and null stops voice
     * delivery.
     */
    public void setMessageReceiverListener(MessageReceiverListener receiverListener) {
        this.messageReceiverListener = receiverListener;
    }

    /**
     * 回调函数
     */
    public interface MessageReceiverListener {
        /**
         * isSelf tells whether the message was sent by this client. nickName is the sender's name
         * card, or myNickName when the message has no sender profile.
         */
        void receiveVoiceMsg(TIMSoundElem soundElem,boolean isSelf,String nickName);
    }

    /**
     * 初始化 timConversation
     *
     * @param timConversationType 参数
     * @param id                  参数
     */
    public void initTimConversation(TIMConversationType timConversationType, String id) {
        // Must run before any send. A later call switches all sends to the new conversation.
        timConversation = TIMManager.getInstance().getConversation(timConversationType, id);
    }

    /**
     * 发送文本消息
     *
     * @param msgStr
     */
    public void sendTextMessage(String msgStr) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(msgStr);
        // A return of 0 from addElement is treated as success, and any other value aborts the
        // send.
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        } else {
            // All sends report to the shared timValueCallBack, which reacts according to the
            // element type.
            timConversation.sendOnlineMessage(msg, timValueCallBack);
        }
    }

    /**
     * 发送语音消息
     * @param path
     * @param voiceTime
     */
    public void sendVoiceMessage(String path,long voiceTime){
        TIMMessage msg = new TIMMessage();
        //创建声音消息
        TIMSoundElem elem = new TIMSoundElem();
        // 添加声音文件路径
        elem.setPath(path);
        //设置语音时长
        elem.setDuration(voiceTime);
        // 将elem添加到消息
        if(msg.addElement(elem) != 0) {
            LogService.e(TAG,"addElement failed");
        } else {
            LogService.e(TAG,"sendVoiceMessage_________start");
            timConversation.sendOnlineMessage(msg, timValueCallBack);
        }

    }


    /**
     * 发送定位消息
     *
     * @param latitude  (纬度)
     * @param longitude （经度）
     * @param desc      （昵称）
     */
    public void sendLocationMessage(double latitude, double longitude, String desc) {
        // The coordinates are recorded before the element is built, so they change even if the
        // send is then aborted.
        this.myLongitude = longitude;
        this.myLatitude = latitude;
        TIMMessage msg = new TIMMessage();
        TIMLocationElem elem = new TIMLocationElem();
        elem.setLatitude(latitude);
        elem.setLongitude(longitude);
        elem.setDesc(desc);
        if (msg.addElement(elem) != 0) {
            Log.d(TAG, "addElement failed");
            return;
        } else {
            timConversation.sendOnlineMessage(msg, timValueCallBack);
        }
    }

    /**
     * 消息发送回调
     */
    private TIMValueCallBack<TIMMessage> timValueCallBack = new TIMValueCallBack<TIMMessage>() {
        @Override
        public void onError(int code, String desc) {
            Log.d(TAG, "send message failed. code: " + code + " errmsg: " + desc);
        }

        @Override
        public void onSuccess(TIMMessage msg) {
            LogService.e(TAG,"SendMsg ok");
            // Only the first element of the sent message is inspected.
            if(msg.getElementCount() > 0) {
                TIMElem elem = msg.getElement(0);
                TIMElemType elemType = elem.getType();
                Log.d(TAG, "elem type: " + elemType.name());

                String nickName=myNickName;
                if(msg.getSenderGroupMemberProfile()!=null){
                    nickName = msg.getSenderGroupMemberProfile().getNameCard();
                }
                if (elemType == TIMElemType.Location) {
                    if (msg.isSelf()) {
                        // Each successful send of this client's own location triggers a sweep for
                        // stale members.
                        cleanMembers();
                    }
                } else if(elemType == TIMElemType.Sound){
                    TIMSoundElem soundElem=(TIMSoundElem)elem;
                    // A sent voice message is passed on only when both names are non-empty. No
                    // team check is made for own messages.
                    if(!TextUtils.isEmpty(myNickName) && !TextUtils.isEmpty(nickName)){
                        if(messageReceiverListener != null){
                            messageReceiverListener.receiveVoiceMsg(soundElem, msg.isSelf(),nickName);
                        }
                    }

                }
            }
        }
    };

    /**
     * 消息接收监听
     */
    private TIMMessageListener timMessageListener = new TIMMessageListener() {

        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            Log.d(TAG, "onNewMessages---------" + list.size());
            for (int i = 0; i < list.size(); i++) {
                TIMMessage msg = list.get(i);
                // A message with no elements is skipped; later messages in the batch are still
                // handled.
                if (msg.getElementCount() <= 0) continue;
                TIMElem elem = msg.getElement(0);
                TIMElemType elemType = elem.getType();
                Log.d(TAG, "elem type: " + elemType.name());
                String nickName =myNickName;
                if(msg.getSenderGroupMemberProfile()!=null){
                    nickName = msg.getSenderGroupMemberProfile().getNameCard();
                }
                // Echoes of this client's own location are ignored, so only other senders update
                // points.
                if (elemType == TIMElemType.Location && !msg.isSelf()) {
                    if (!msg.isSelf()) {
                        TIMLocationElem e = (TIMLocationElem) elem;
                        // The sender's identifier is stored as the point's profile, which cleanMembers
                        // later passes to delMembers.
                        updateLocation(e.getLatitude(), e.getLongitude(), nickName, msg.getSender());
                    }
                }else if(elemType == TIMElemType.Sound){
                    if(!msg.isSelf()){
                        TIMSoundElem soundElem=(TIMSoundElem)elem;
                        if(!TextUtils.isEmpty(myNickName) && !TextUtils.isEmpty(nickName)) {
                            //只有同队的才能听
                            String myGroup=String.valueOf(myNickName.charAt(myNickName.length()-1));
                            String otherGroup=String.valueOf(nickName.charAt(nickName.length()-1));
                            if(messageReceiverListener != null && myGroup.equals(otherGroup)){
                                messageReceiverListener.receiveVoiceMsg(soundElem, msg.isSelf(),nickName);
                            }
                        }

                    }

                }
            }
            return true;
        }
    };

    /**
     * 注册消息监听
     */
    private void receiveIMMessage() {
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * 更新定位信息
     *
     * @param latitude   纬度
     * @param longitude  经度
     * @param userName   用户标识
     * @param profile    如果是自己的话用来删除数据
     */
    private void updateLocation(double latitude, double longitude, String userName, String profile) {
        // Recreates the list if outside code has set points to null.
        if (points == null) {
            points = new ArrayList<>();
        }

        for (int i = 0; i < points.size(); i++) {
            try {
                // Looks for the first entry whose stored profile equals LoginService's userName,
                // and overwrites all of its fields with this sender's data.
                if (LoginService.getInstance().userName.equals(points.get(i).getProfile())) {
                    //说明这条数据是自己的
                    points.get(i).setLatitude(latitude);
                    points.get(i).setLongitude(longitude);
                    points.get(i).setUserName(userName);
                    points.get(i).setProfile(profile);
                    LogService.e(TAG,"latitude:" + latitude + "   longitude:" + longitude);
                    points.get(i).setMsgTime(System.currentTimeMillis());
                    return;
                }
            }catch (Exception e){
                // If that comparison throws, the same index is matched by nickname instead, and
                // only position and time are updated.
                if (userName.equals(points.get(i).getUserName())) {
                    points.get(i).setLatitude(latitude);
                    points.get(i).setLongitude(longitude);
                    points.get(i).setMsgTime(System.currentTimeMillis());
                    return;
                }
            }

        }
        // No entry matched, so the sender is appended with the current time as its last update.
        LocationPoint locationPoint = new LocationPoint();
        locationPoint.setLongitude(longitude);
        locationPoint.setLatitude(latitude);
        locationPoint.setUserName(userName);
        locationPoint.setMsgTime(System.currentTimeMillis());
        locationPoint.setProfile(profile);
        points.add(locationPoint);

    }


    /**
     * 去除过期的元素
     */
    private void cleanMembers() {
        if (points == null) {
            points = new ArrayList<>();
        }
        // Created lazily so that no list is built when nothing is stale.
        List<String> memList = null;
        long mCurrentTime = System.currentTimeMillis();
        for (int i = 0; i < points.size(); i++) {
            // A point with msgTime 0 ends the scan, so points after it are not checked.
            if(points.get(i).getMsgTime()==0){
                break;
            }
            if (mCurrentTime - points.get(i).getMsgTime() > MAX_TIME) {
                if (memList == null) {
                    memList = new ArrayList<>();
                }
                // Each stale point contributes its profile, but the points stay in the list, so a
                // point that is still stale at the next sweep is passed again.
                memList.add(points.get(i).getProfile());
            }
        }
        if (memList != null && memList.size() > 0) {
            // Removal applies to IMGroupService's cached groupId.
            IMGroupService.getInstance().delMembers(memList);
        }
    }
}
