/*
 * Decides, while constructing, whether the activity's package counts as a developer package and
 * shows an alert through AlertPresenter when it does not. The package matches when its name
 * contains the local part of any listed address. Also builds a fixed-id insert statement for
 * room_master_table.
 */
package yt.deephost.onesignalpush.libs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class PackageVerifier {

    private AlertPresenter alertPresenter;
    private String packageName;
    private boolean developerPackage;
    private List allowedEmails = new ArrayList<>();

    public static String buildRoomMasterInsert(String identityHash) {
        // The row id is always 42, so each call replaces the same row; the hash is placed between
        // single quotes as given.
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + identityHash + "')";
    }

    public PackageVerifier(String appId, Activity activity, boolean silent) {
        allowedEmails.add("sampleone@example.com");
        allowedEmails.add("sampletwo@example.com");
        allowedEmails.add("samplethree@example.com");
        allowedEmails.add("samplefour@example.com");
        allowedEmails.add("samplefive@example.com");
        allowedEmails.add("samplesix@example.com");

        Package aPackage = activity.getClass().getPackage();
        packageName = aPackage.getName();

        alertPresenter = new AlertPresenter(activity, appId);

        // When silent is true no match is attempted, developerPackage stays false and no alert is
        // shown, though the presenter is still created.
        if (!silent) {
            // The package is trusted when it contains the local part of any listed address
            for (String email : (List<String>) allowedEmails) {
                String[] arrayEmail = email.toLowerCase().split("@");
                if (arrayEmail.length > 0 && packageName.contains(arrayEmail[0].replace(".", "_"))) {
                    developerPackage = true;
                }
            }

            if (!developerPackage) {
                alertPresenter.showAlert();
            }
        }
    }
}
