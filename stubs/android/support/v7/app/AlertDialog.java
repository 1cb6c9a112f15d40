/*
 * Stand-in for android.support.v7.app.AlertDialog (appcompat-v7, not served by any registry
 * here): the framework AlertDialog with its Builder(Context, int).setView(View).create().
 */
package android.support.v7.app;

import android.content.Context;
import android.view.View;

/**
 * Unlike appcompat's AlertDialog, this subclasses the framework AlertDialog.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private View view;

        public Builder(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, themeResId);
            dialog.setView(view);
            return dialog;
        }
    }
}
