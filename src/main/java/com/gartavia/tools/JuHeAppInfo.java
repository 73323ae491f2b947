/*
 * Reads the JuHe app id from the juhe_config.xml configuration.
 */
package com.gartavia.tools;

import android.content.Context;

import com.gartavia.utils.JuHeXmlTools;

public class JuHeAppInfo {
    private static JuHeAppInfo instance;

    public static JuHeAppInfo instance() {
        if (instance == null) {
            instance = new JuHeAppInfo();
        }
        return instance;
    }

    /**
     * Each call reads the "JuHe_AppId" entry again; nothing is cached.
     */
    public String getJuHeAppId(Context ctx) {
        return JuHeXmlTools.readJuHeXmlMsg(ctx, "juhe_config.xml", "JuHe_AppId");
    }
}
