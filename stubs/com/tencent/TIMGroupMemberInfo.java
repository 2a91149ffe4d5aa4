// Stand-in for the IM SDK's group member record (the IM SDK is not served).
package com.tencent;

public class TIMGroupMemberInfo {
    private final String user;
    private final String role;
    private final long joinTime;
    String nameCard = "";

    TIMGroupMemberInfo(String user, String role) {
        this.user = user;
        this.role = role;
        this.joinTime = System.currentTimeMillis() / 1000;
    }

    public String getUser() {
        return user;
    }

    public String getNameCard() {
        return nameCard;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getRole() {
        return role;
    }
}
