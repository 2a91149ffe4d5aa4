// Stand-in for the sign-in SDK's account-registration listener (the sign-in SDK is not served).
package tencent.tls.platform;

public interface TLSStrAccRegListener {
    void OnStrAccRegSuccess(TLSUserInfo userInfo);

    void OnStrAccRegFail(TLSErrInfo errInfo);

    void OnStrAccRegTimeout(TLSErrInfo errInfo);
}
