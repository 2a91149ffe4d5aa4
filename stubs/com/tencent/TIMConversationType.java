// Stand-in for the IM SDK's conversation kinds (the IM SDK is not served).
package com.tencent;

public enum TIMConversationType {
    Group
}
