/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime;

public interface Component {
    /** The screen whose blocks handle this component's events. */
    Form getDispatchDelegate();
}
