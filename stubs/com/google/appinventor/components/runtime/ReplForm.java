/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime;

/** The companion's screen, used while an app is built live. */
public class ReplForm extends Form {
}
