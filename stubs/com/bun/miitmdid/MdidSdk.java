// Stand-in for the MSA device-id SDK (com.bun.miitmdid), which can't be had here:
// a minimal API of its own; every device answers "not supported" with empty ids.
package com.bun.miitmdid;

import android.content.Context;

public class MdidSdk {

    public interface IdsListener {
        void onIds(boolean supported, String oaid, String vaid, String aaid);
    }

    public static void getIds(Context context, IdsListener listener) {
        listener.onIds(false, "", "", "");
    }
}
