// Stand-in for the IM SDK's message element (the IM SDK is not served).
package com.tencent;

public abstract class TIMElem {
    public abstract TIMElemType getType();
}
