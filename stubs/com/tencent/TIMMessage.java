// Stand-in for the IM SDK's message (the IM SDK is not served): a list of elements and, once sent,
// who sent it and in which conversation.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private boolean self;
    private TIMGroupMemberInfo senderProfile;
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int index) {
        return elements.get(index);
    }

    public boolean isSelf() {
        return self;
    }

    public TIMGroupMemberInfo getSenderGroupMemberProfile() {
        return senderProfile;
    }

    /**
     * The sender's identifier, as the server names it in the member profile.
     */
    public String getSender() {
        return senderProfile == null ? null : senderProfile.getUser();
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    TIMMessage copy(boolean self, TIMGroupMemberInfo senderProfile, TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.self = self;
        copy.senderProfile = senderProfile;
        copy.conversation = conversation;
        return copy;
    }
}
