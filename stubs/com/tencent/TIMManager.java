// Stand-in for the IM SDK's client (the IM SDK is not served): one signed-in identity on the
// in-memory TIMServer, with its conversations and message listeners.
package com.tencent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    private static TIMManager instance;
    String identifier;
    private final TIMGroupManager groupManager = new TIMGroupManager(this);
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    TIMGroupEventListener groupEventListener;

    TIMManager() {
    }

    public static TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    /**
     * The stand-in's server needs no application id or account type; they are taken as the SDK
     * takes them.
     */
    public void init(Context context, int sdkAppId, int accountType) {
    }

    public void login(String identifier, TIMCallBack callBack) {
        this.identifier = identifier;
        TIMServer.getInstance().clients.put(identifier, this);
        TIMServer.answer(callBack, 0, null);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(this, type, peer);
    }

    public TIMGroupManager getGroupManager() {
        return groupManager;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setGroupEventListener(TIMGroupEventListener listener) {
        groupEventListener = listener;
    }

    void deliver(final TIMMessage message) {
        TIMServer.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
                    listener.onNewMessages(Collections.singletonList(message));
                }
            }
        });
    }
}
