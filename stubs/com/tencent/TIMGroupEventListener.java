// Stand-in for the IM SDK's group event listener (the IM SDK is not served).
package com.tencent;

public interface TIMGroupEventListener {
    void onGroupTipsEvent(TIMGroupTipsElem elem);
}
