// Stand-in for the sign-in SDK's error report (the sign-in SDK is not served).
package tencent.tls.platform;

public class TLSErrInfo {
    public String ExtraMsg;

    TLSErrInfo(String extraMsg) {
        ExtraMsg = extraMsg;
    }
}
