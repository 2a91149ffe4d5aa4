// Stand-in for the sign-in SDK and its account server (a sign-in service, not rebuilt): accounts
// live in memory, and every answer comes on the main thread, as the SDK's do.
package tencent.tls.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TLSHelper {
    private static TLSHelper instance;
    private final Map<String, String> passwords = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TLSHelper getInstance() {
        if (instance == null) {
            instance = new TLSHelper();
        }
        return instance;
    }

    /**
     * The stand-in's accounts need no application id or account type; they are taken as the SDK
     * takes them.
     */
    public void init(Context context, int sdkAppId, int accountType) {
    }

    public void TLSPwdLogin(final String user, String password, final TLSPwdLoginListener listener) {
        final boolean known = password != null && password.equals(passwords.get(user));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (known) {
                    listener.OnPwdLoginSuccess(new TLSUserInfo(user));
                } else {
                    listener.OnPwdLoginFail(new TLSErrInfo("wrong account or password"));
                }
            }
        });
    }

    public void TLSStrAccReg(final String user, String password, final TLSStrAccRegListener listener) {
        final boolean taken = passwords.containsKey(user);
        if (!taken) {
            passwords.put(user, password);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (taken) {
                    listener.OnStrAccRegFail(new TLSErrInfo("account already exists"));
                } else {
                    listener.OnStrAccRegSuccess(new TLSUserInfo(user));
                }
            }
        });
    }
}
