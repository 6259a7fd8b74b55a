package com.androidx.google.data.utils.api.core;

import android.app.Activity;
import android.app.AlertDialog;

import com.google.appinventor.components.runtime.ComponentContainer;

import java.util.List;

/**
 * The extension's licence check. The app is registered when its package (the screen class's Java
 * package) contains the part before '@' of an owner address, lowercased, with '.' as '_';
 * otherwise an alert says that it is not registered for the extension.
 */
public class Registration {

    public Registration(ComponentContainer container, String extensionName, List<String> owners) {
        Activity activity = container.$context();
        String packageName = activity.getClass().getPackage().getName();
        for (String owner : owners) {
            if (packageName.contains(owner.toLowerCase().split("@")[0].replace(".", "_"))) {
                return;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(extensionName)
                .setMessage("This app (" + packageName + ") is not registered for " + extensionName + ".")
                .setPositiveButton("OK", null)
                .show();
    }
}
