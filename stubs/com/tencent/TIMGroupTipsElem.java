// Stand-in for the IM SDK's group tip (the IM SDK is not served): it tells a member's client that
// the group's membership changed.
package com.tencent;

public class TIMGroupTipsElem {
}
