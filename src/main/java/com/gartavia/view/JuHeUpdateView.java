/*
 * Shows an update prompt built in code from the JSON string in the JUHE_UPDATE extra, reading
 * content, download_url and force from its data object. The update button opens download_url with
 * ACTION_VIEW and leaves this screen open. When force is true the close button is left out and
 * back presses are ignored, so the prompt cannot be dismissed here. The title and button labels
 * are looked up by resource name through JuHeResModel.
 */
package com.gartavia.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartavia.models.JuHeResModel;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeUpdateView extends Activity {
    private boolean force;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject data;
        try {
            data = new JSONObject(getIntent().getStringExtra("JUHE_UPDATE")).getJSONObject("data");
        } catch (JSONException e) {
            // Malformed JSON or a missing data object stops the activity with an unchecked
            // exception instead of showing an empty prompt.
            throw new RuntimeException(e);
        }
        force = data.optBoolean("force");
        final Uri url = Uri.parse(data.optString("download_url"));
        setTitle(str("juhe_update_title"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView content = new TextView(this);
        content.setText(data.optString("content"));
        layout.addView(content);
        Button update = new Button(this);
        update.setText(str("juhe_update_now"));
        update.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, url)));
        layout.addView(update);
        if (!force) {
            Button close = new Button(this);
            close.setText(str("juhe_update_close"));
            close.setOnClickListener(v -> finish());
            layout.addView(close);
        }
        setContentView(layout);
    }

    private String str(String name) {
        return JuHeResModel.instance().getJuHeString(this, name);
    }

    @Override
    public void onBackPressed() {
        if (!force) {
            super.onBackPressed();
        }
    }
}
