// Stand-in for the IM SDK's group join options (the IM SDK is not served): a new group lets nobody
// in until its owner opens it to anyone.
package com.tencent;

public enum TIMGroupAddOpt {
    TIM_GROUP_ADD_FORBID, TIM_GROUP_ADD_ANY
}
