// Stand-in for the HyData analytics service (not served here): keeps the super properties and the
// role id, and logs each event with them under the tag "HyData".
package com.hydata;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class HyData {
    private static JSONObject superProperty = new JSONObject();
    private static String roleId = "";

    public static void init(Context context, String appId) {
        Log.d("HyData", "init " + appId);
    }

    public static void setSuperProperty(JSONObject props) throws JSONException {
        for (Iterator<String> it = props.keys(); it.hasNext(); ) {
            String key = it.next();
            superProperty.put(key, props.get(key));
        }
    }

    public static JSONObject getSuperProperty() {
        return superProperty;
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    public static void event(String name, JSONObject props) {
        Log.d("HyData", "event " + name + " " + props + " super " + superProperty + " role " + roleId);
    }
}
