// Stand-in for the Unity engine (not rebuilt here): a plain view for the activity to show, and
// UnitySendMessage, which logs each message to the C# side under the tag "Unity".
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(0xFF202040);
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.d("Unity", obj + "." + method + "(" + msg + ")");
    }
}
