/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime.util;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewUtil {
    private ViewUtil() {
    }

    public static void setBackgroundImage(View view, Drawable drawable) {
        setBackgroundDrawable(view, drawable);
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
