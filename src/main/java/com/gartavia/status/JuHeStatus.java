/*
 * Holds shared, mutable SDK state in public fields on a lazily created instance: game activity,
 * init info, refund agreement flag and URL, channel id and server type.
 */
package com.gartavia.status;

import android.app.Activity;

import org.json.JSONObject;

public class JuHeStatus {
    private static JuHeStatus instance;
    public Activity gameActivity;
    public JSONObject juheInitInfo;
    public boolean refund_agreement;
    public String refund_agreement_url;
    public String channel_id;
    public String server_type;

    public static JuHeStatus instance() {
        if (instance == null) {
            instance = new JuHeStatus();
        }
        return instance;
    }
}
