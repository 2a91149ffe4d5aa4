// Stand-in for the sign-in SDK's signed-in account (the sign-in SDK is not served).
package tencent.tls.platform;

public class TLSUserInfo {
    public String identifier;

    TLSUserInfo(String identifier) {
        this.identifier = identifier;
    }
}
