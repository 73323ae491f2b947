/*
 * Looks up app string resources by name through a shared instance.
 */
package com.gartavia.models;

import android.content.Context;

public class JuHeResModel {
    private static JuHeResModel instance;

    public static JuHeResModel instance() {
        if (instance == null) {
            instance = new JuHeResModel();
        }
        return instance;
    }

    public String getJuHeString(Context ctx, String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
    }
}
