/*
 * Adds a small age-tips badge to the top-left of an activity's content frame when the tips JSON
 * enables it, and removes it again; tapping the badge opens a dialog showing the tips text. The
 * badge is found by its tag, which keeps show from adding a second one and lets hide locate it.
 */
package com.gartavia.models;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.view.zdy.JuHeDialog;

import org.json.JSONObject;

public class JuHeAgeTipsModel {
    private static JuHeAgeTipsModel instance;

    public static JuHeAgeTipsModel instance() {
        if (instance == null) {
            instance = new JuHeAgeTipsModel();
        }
        return instance;
    }

    public void showJuHeAgeTipsIcon(final Activity ac, final JSONObject tips, JuHeCommonCb cb) {
        FrameLayout content = ac.findViewById(android.R.id.content);
        // All three conditions must hold: tips present, "enable" true, and no badge yet; a missing
        // "enable" key reads as false.
        if (tips != null && tips.optBoolean("enable") && content.findViewWithTag("juhe_age_icon") == null) {
            TextView icon = new TextView(ac);
            icon.setTag("juhe_age_icon");
            icon.setText(tips.optString("icon_text"));
            icon.setTextColor(Color.WHITE);
            icon.setBackgroundColor(0xFF2E7D32);
            icon.setPadding(20, 10, 20, 10);
            // The dialog's title and confirm button come from string resources, and confirm only
            // closes it.
            icon.setOnClickListener(v -> new JuHeDialog.Builder(ac)
                    .setTitle(JuHeResModel.instance().getJuHeString(ac, "juhe_age_title")).setMessage(tips.optString("tips"))
                    .setPositiveButton(JuHeResModel.instance().getJuHeString(ac, "juhe_str_confirm"), null).create().show());
            content.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        }
        // cb reports success in every case, including when nothing was added.
        cb.onJuHeSuccess("age tips");
    }

    public void hideJuHeAgeTipsIcon(Activity ac) {
        // When no badge is present, nothing happens.
        View icon = ac.findViewById(android.R.id.content).findViewWithTag("juhe_age_icon");
        if (icon != null) {
            ((ViewGroup) icon.getParent()).removeView(icon);
        }
    }
}
