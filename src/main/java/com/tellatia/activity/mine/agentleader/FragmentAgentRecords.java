package com.tellatia.activity.mine.agentleader;

import com.tellatia.activity.mine.FragmentInviteRoleUser;
import com.tellatia.entity.internal.RoleUser;

/**
 * 邀请进度: the role users the agent leader invited (ActivityAgentLeader, key only), each opening
 * their invite reward. It is FragmentInviteRoleUser over every role when no "type" is passed.
 */
public class FragmentAgentRecords extends FragmentInviteRoleUser {

    @Override
    protected boolean isPageAllowed(Class myClass) {
        if (!getArguments().containsKey("type"))
            getArguments().putInt("type", RoleUser.ROLE_ALL);
        return super.isPageAllowed(myClass);
    }
}
