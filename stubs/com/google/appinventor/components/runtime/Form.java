/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime;

import android.app.Activity;

/** A screen: an Activity that is its own container. Its blocks run in dispatchEvent. */
public class Form extends Activity implements ComponentContainer {
    @Override
    public Form $form() {
        return this;
    }

    @Override
    public Activity $context() {
        return this;
    }

    /** Runs the screen's blocks for the event; a screen without blocks handles none. */
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        return false;
    }
}
