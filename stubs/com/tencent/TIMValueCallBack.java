// Stand-in for the IM SDK's callback with a result value (the IM SDK is not served).
package com.tencent;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
