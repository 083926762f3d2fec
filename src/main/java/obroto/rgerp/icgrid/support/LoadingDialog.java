/*
 * Shows a full-screen loading overlay: a title-less dialog built from the bfr layout with the
 * TransparentBackground style, which Back cannot cancel. It must be closed with dismiss.
 */
package obroto.rgerp.icgrid.support;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import obroto.rgerp.icgrid.R;

public class LoadingDialog {
    public Context context;
    public Dialog dialog;


    public LoadingDialog(Context context) {

        this.context = context;

    }

    /**
     * Each call creates a new Dialog and replaces the field, so dismiss only reaches the most
     * recent one.
     */
    public void show() {
        dialog = new Dialog(context, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.bfr);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dismiss() {
        // Requires an earlier show. Otherwise dialog is null.
        dialog.dismiss();
    }

    public static String getLabelText(Context context) {
        return context.getResources().getString(R.string.uertyuio);
    }

    public static String getStoredLabel() {
        return AppConstants.storedLabel;
    }

    public static String getNumberKey() {
        return PreferenceStore.numberKey;
    }


}
