package com.tellatia.activity.mine.agentleader;

import com.tellatia.activity.mine.netred.FragmentNetRedInviteCode;

/**
 * 代理长邀请码: the agent leader's "my code" page (ActivityAgentLeader, key only). The page that
 * shows, creates, copies and disables the user's invite code is FragmentNetRedInviteCode, bound
 * through its ViewBinding.
 */
public class FragmentAgentLeaderCode extends FragmentNetRedInviteCode {
}
