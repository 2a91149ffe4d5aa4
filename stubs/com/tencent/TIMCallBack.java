// Stand-in for the IM SDK's result callback (the IM SDK is not served).
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
