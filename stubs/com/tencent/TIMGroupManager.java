// Stand-in for the IM SDK's group calls (the IM SDK is not served): each call acts for its client
// on the groups that TIMServer keeps, and answers on the main thread.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs each group call against the groups held in TIMServer's memory, acting for the client it was
 * made for, where the SDK asks the IM service; every answer still comes on the main thread.
 */
public class TIMGroupManager {
    private final TIMManager client;

    TIMGroupManager(TIMManager client) {
        this.client = client;
    }

    public static TIMGroupManager getInstance() {
        return TIMManager.getInstance().getGroupManager();
    }

    private TIMServer.Group findGroup(String groupId) {
        return TIMServer.getInstance().groups.get(groupId);
    }

    public void createGroup(String type, List<String> members, String name, String groupId,
                            TIMValueCallBack<String> callBack) {
        if (TIMServer.getInstance().groups.containsKey(groupId)) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_ID_IN_USE, "group id is in use", null);
            return;
        }
        TIMServer.Group group = new TIMServer.Group(name, type, client.identifier);
        for (String member : members) {
            group.members.put(member, new TIMGroupMemberInfo(member, TIMServer.ROLE_NORMAL));
        }
        TIMServer.getInstance().groups.put(groupId, group);
        TIMServer.answer(callBack, 0, null, groupId);
    }

    public void modifyGroupAddOpt(String groupId, TIMGroupAddOpt addOpt, TIMCallBack callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist");
        } else {
            group.addOpt = addOpt;
            TIMServer.answer(callBack, 0, null);
        }
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist");
        } else if (group.members.containsKey(client.identifier)) {
            TIMServer.answer(callBack, TIMServer.ERR_ALREADY_MEMBER, "already a member");
        } else if (group.addOpt == TIMGroupAddOpt.TIM_GROUP_ADD_FORBID) {
            TIMServer.answer(callBack, TIMServer.ERR_JOIN_FORBIDDEN, "the group lets nobody in");
        } else {
            group.members.put(client.identifier, new TIMGroupMemberInfo(client.identifier, TIMServer.ROLE_NORMAL));
            for (String member : group.members.keySet()) {
                final TIMManager memberClient = TIMServer.getInstance().clients.get(member);
                if (memberClient != null && memberClient.groupEventListener != null) {
                    TIMServer.post(new Runnable() {
                        @Override
                        public void run() {
                            // The tip is posted to every member, the joiner included, and carries
                            // no details, where the SDK's tip names the change and who it
                            // concerns.
                            memberClient.groupEventListener.onGroupTipsEvent(new TIMGroupTipsElem());
                        }
                    });
                }
            }
            TIMServer.answer(callBack, 0, null);
        }
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist", null);
        } else {
            TIMServer.answer(callBack, 0, null, new ArrayList<>(group.members.values()));
        }
    }

    public void modifyGroupMemberInfoSetNameCard(String groupId, String identifier, String nameCard,
                                                 TIMCallBack callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist");
        } else if (!group.members.containsKey(identifier)) {
            TIMServer.answer(callBack, TIMServer.ERR_NO_PERMISSION, "not a member");
        } else {
            group.members.get(identifier).nameCard = nameCard;
            TIMServer.answer(callBack, 0, null);
        }
    }

    public void deleteGroupMember(String groupId, List<String> members, TIMCallBack callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist");
        } else {
            group.members.keySet().removeAll(members);
            TIMServer.answer(callBack, 0, null);
        }
    }

    public void deleteGroup(String groupId, TIMCallBack callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist");
        } else if (!client.identifier.equals(group.owner)) {
            TIMServer.answer(callBack, TIMServer.ERR_NO_PERMISSION, "only the owner may delete the group");
        } else {
            TIMServer.getInstance().groups.remove(groupId);
            TIMServer.answer(callBack, 0, null);
        }
    }

    public void quitGroup(String groupId, TIMCallBack callBack) {
        TIMServer.Group group = findGroup(groupId);
        if (group == null) {
            TIMServer.answer(callBack, TIMServer.ERR_GROUP_NOT_FOUND, "group does not exist");
        } else if (client.identifier.equals(group.owner)) {
            TIMServer.answer(callBack, TIMServer.ERR_OWNER_CANNOT_QUIT, "the owner may only delete the group");
        } else if (group.members.remove(client.identifier) == null) {
            TIMServer.answer(callBack, TIMServer.ERR_NO_PERMISSION, "not a member");
        } else {
            TIMServer.answer(callBack, 0, null);
        }
    }
}
