package yt.deephost.imagecompressor.libs;

import android.app.Activity;
import android.app.AlertDialog;

/** The notice that a compression has started; shown in the companion only, never in a built app. */
public class CompressorDialog {

    public CompressorDialog(String title, Activity activity, boolean isReplForm) {
        if (isReplForm) {
            new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage("The compression has started. Its results come as events.")
                    .setPositiveButton("OK", null)
                    .show();
        }
    }
}
