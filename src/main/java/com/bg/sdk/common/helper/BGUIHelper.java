/*
 * Looks up resource ids by name and type in the host app's package, so SDK resources must be
 * merged into the app.
 */
package com.bg.sdk.common.helper;

import com.bg.sdk.common.BGSession;

/**
 * 按名称查找资源id
 */
public class BGUIHelper {

    public static int layoutID(String name) {
        return getIdentifier(name, "layout");
    }

    public static int ID(String name) {
        return getIdentifier(name, "id");
    }

    public static int animID(String name) {
        return getIdentifier(name, "anim");
    }

    public static int color(String name) {
        return getIdentifier(name, "color");
    }

    /**
     * Returns 0 when no resource matches; color gives the resource id, not a color value.
     */
    private static int getIdentifier(String name, String type) {
        return BGSession.getApplicationContext().getResources().getIdentifier(name, type, BGSession.getApplicationContext().getPackageName());
    }
}
