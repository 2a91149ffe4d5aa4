// Stand-in for the IM SDK's element kinds (the IM SDK is not served).
package com.tencent;

public enum TIMElemType {
    Text, Sound, Location
}
