// Stand-in for the channel SDK (com.ld.sdk, not available here), written from its callers in ITX3rdChannel.
package com.ld.sdk.account.api;

public interface PayCallback {
    void paySuccess(String uid, String billNo, String timestamp);

    void payFail(String desc);

    void payCancel();
}
