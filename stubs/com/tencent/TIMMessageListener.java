// Stand-in for the IM SDK's incoming-message listener (the IM SDK is not served).
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
