/*
 * Shows the given message as a short Android toast in the given context.
 */
package com.jallaren.tools;

import android.content.Context;
import android.widget.Toast;

public class JallaRenToast {
    public static void showMsg(Context c, String msg) {
        Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
    }
}
