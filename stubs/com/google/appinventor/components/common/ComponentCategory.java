/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.common;

public enum ComponentCategory {
    EXTENSION
}
