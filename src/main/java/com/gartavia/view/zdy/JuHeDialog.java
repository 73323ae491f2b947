/*
 * An AlertDialog with a builder that configures one dialog instance created up front. Each setter
 * applies straight to that dialog and returns the builder for chaining.
 */
package com.gartavia.view.zdy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class JuHeDialog extends AlertDialog {
    public JuHeDialog(Context ctx) {
        super(ctx);
    }

    public static class Builder {
        private final JuHeDialog dialog;

        public Builder(Context ctx) {
            dialog = new JuHeDialog(ctx);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String msg) {
            dialog.setMessage(msg);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /**
         * Returns the same dialog the setters changed, so calling create twice gives one shared
         * instance rather than two dialogs.
         */
        public JuHeDialog create() {
            return dialog;
        }
    }
}
