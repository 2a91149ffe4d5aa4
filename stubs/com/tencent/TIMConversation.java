// Stand-in for the IM SDK's conversation (the IM SDK is not served): a group conversation relays
// each message through TIMServer to the other members' signed-in clients.
package com.tencent;

/**
 * Relays each group message in memory to the other members' signed-in clients, where the SDK sends
 * it through the IM service.
 */
public class TIMConversation {
    private final TIMManager client;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager client, TIMConversationType type, String peer) {
        this.client = client;
        this.type = type;
        this.peer = peer;
    }

    public String getIdentifer() {
        return peer;
    }

    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMServer.Group group = TIMServer.getInstance().groups.get(peer);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist", null);
            return;
        }
        TIMGroupMemberInfo sender = group.members.get(client.identifier);
        if (sender == null) {
            TIMServer.answer(callBack, TIMServer.ERR_NO_PERMISSION, "not a member", null);
            return;
        }
        for (String member : group.members.keySet()) {
            TIMManager receiver = TIMServer.getInstance().clients.get(member);
            if (receiver != null && receiver != client) {
                receiver.deliver(message.copy(false, sender, receiver.getConversation(type, peer)));
            }
        }
        TIMServer.answer(callBack, 0, null, message.copy(true, null, this));
    }
}
