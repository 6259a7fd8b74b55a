/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.annotations;

public @interface DesignerProperty {
    String PROPERTY_TYPE_INTEGER = "integer";
    String PROPERTY_TYPE_COLOR = "color";

    String defaultValue() default "";
    String editorType();
    String[] editorArgs() default {};
}
