// Stand-in for the IM service's server, which cannot be had here: the groups and the signed-in
// clients of the IM stand-in live in memory in this one class. A test plays another member by
// signing a further client in with signIn.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TIMServer {
    static final int ERR_NO_PERMISSION = 10007;
    static final int ERR_OWNER_CANNOT_QUIT = 10009;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_ALREADY_MEMBER = 10013;
    static final int ERR_JOIN_FORBIDDEN = 10014;
    static final int ERR_GROUP_ID_IN_USE = 10025;
    static final String ROLE_OWNER = "Owner";
    static final String ROLE_NORMAL = "Normal";

    private static TIMServer server;
    final Map<String, Group> groups = new HashMap<>();
    final Map<String, TIMManager> clients = new HashMap<>();

    public static TIMServer getInstance() {
        if (server == null) {
            server = new TIMServer();
        }
        return server;
    }

    /**
     * Signs a further client in under the identifier, as another player's device would.
     */
    public TIMManager signIn(String identifier) {
        TIMManager client = new TIMManager();
        client.login(identifier, null);
        return client;
    }

    static class Group {
        final String name;
        final String type;
        final String owner;
        TIMGroupAddOpt addOpt = TIMGroupAddOpt.TIM_GROUP_ADD_FORBID;
        final Map<String, TIMGroupMemberInfo> members = new LinkedHashMap<>();

        Group(String name, String type, String owner) {
            this.name = name;
            this.type = type;
            this.owner = owner;
            members.put(owner, new TIMGroupMemberInfo(owner, ROLE_OWNER));
        }
    }

    /**
     * Answers on the main thread, as the SDK does; code 0 is success, and a null callback is
     * allowed.
     */
    static void answer(final TIMCallBack callBack, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    static <T> void answer(final TIMValueCallBack<T> callBack, final int code, final String desc, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (callBack == null) {
                    return;
                }
                if (code == 0) {
                    callBack.onSuccess(value);
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
