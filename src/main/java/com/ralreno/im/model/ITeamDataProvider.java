package com.ralreno.im.model;

/**
 * 群信息&群成员信息提供者
 */
public abstract class ITeamDataProvider {

    /**
     * 获取群成员的昵称
     * @param tid  teamid
     * @param account  用户id
     */
    public abstract String getTeamMemberDisplayName(String tid, String account);

    /**
     * 获取不带“我”的多人显示用的的群名称。
     * @param tid teamid
     * @param selfAccount 用户自己id
     */
    public abstract String getDisplayNameWithoutMe(String tid, String selfAccount);
}
