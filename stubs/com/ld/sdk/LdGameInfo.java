// Stand-in for the channel SDK (com.ld.sdk, not available here), written from its callers in ITX3rdChannel.
package com.ld.sdk;

public class LdGameInfo {
    public String uid;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String level;
}
