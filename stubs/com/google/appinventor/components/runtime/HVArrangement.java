/* Stand-in for App Inventor's runtime, the host program that loads the extensions: only what they and the example use. */
package com.google.appinventor.components.runtime;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** An arrangement: its view is a frame whose first child is the inner layout. */
public class HVArrangement extends AndroidViewComponent {
    private final FrameLayout frame;

    public HVArrangement(ComponentContainer container) {
        super(container);
        frame = new FrameLayout(container.$context());
        frame.addView(new LinearLayout(container.$context()));
    }

    @Override
    public View getView() {
        return frame;
    }
}
