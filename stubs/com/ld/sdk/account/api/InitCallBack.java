// Stand-in for the channel SDK (com.ld.sdk, not available here), written from its callers in ITX3rdChannel.
package com.ld.sdk.account.api;

public interface InitCallBack {
    void onSuccess();

    void onFail(String msg);
}
