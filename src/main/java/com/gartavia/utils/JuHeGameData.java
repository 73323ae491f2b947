/*
 * Immutable holder of one role's creation time, id, level and name plus its server id and name,
 * all as strings.
 */
package com.gartavia.utils;

public class JuHeGameData {
    private final String roleCreateTime, roleId, roleLevel, roleName, serverId, serverName;

    /**
     * All six parameters are strings, so only their order keeps them apart; callers pass them in
     * this same order.
     */
    public JuHeGameData(String roleCreateTime, String roleId, String roleLevel, String roleName, String serverId, String serverName) {
        this.roleCreateTime = roleCreateTime;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
