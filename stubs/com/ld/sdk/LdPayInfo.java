// Stand-in for the channel SDK (com.ld.sdk, not available here), written from its callers in ITX3rdChannel.
package com.ld.sdk;

public class LdPayInfo {
    public String orderId;
    public String amount;
    public String productId;
    public String productDesc;
    public String productName;
    public String roleId;
    public String roleName;
    public String serverId;
    public String serverName;
}
