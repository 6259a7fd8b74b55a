/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime;

import android.view.View;

public abstract class AndroidViewComponent implements Component {
    protected final Form form;

    protected AndroidViewComponent(ComponentContainer container) {
        this.form = container.$form();
    }

    public abstract View getView();

    @Override
    public Form getDispatchDelegate() {
        return form;
    }
}
