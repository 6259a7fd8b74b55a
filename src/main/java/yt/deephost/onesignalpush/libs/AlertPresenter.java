/*
 * Builds and shows a dialog on the given activity saying its package is not licensed for the given
 * app id. The OK button has no listener, so it only closes the dialog.
 */
package yt.deephost.onesignalpush.libs;

import android.app.Activity;
import android.app.AlertDialog;

/** The alert of PackageVerifier's licence check. */
public final class AlertPresenter {

    private final Activity activity;
    private final String appId;

    public AlertPresenter(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public void showAlert() {
        // The package comes from the activity's runtime class, so a subclass declared elsewhere
        // reports its own package.
        new AlertDialog.Builder(activity)
                .setTitle("Not licensed")
                .setMessage("This app (" + activity.getClass().getPackage().getName()
                        + ") is not licensed to use this extension with app id " + appId + ".")
                .setPositiveButton("OK", null)
                .show();
    }
}
