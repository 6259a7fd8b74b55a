/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.google.appinventor.components.runtime.Form;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MediaUtil {
    private MediaUtil() {
    }

    /** Decodes a file path, or else an asset of the app, of that name. */
    public static BitmapDrawable getBitmapDrawable(Form form, String name) throws IOException {
        try (InputStream in = new File(name).isFile() ? new FileInputStream(name) : form.getAssets().open(name)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + name);
            }
            return new BitmapDrawable(form.getResources(), bitmap);
        }
    }
}
