/*
 * Converts density-independent sizes to whole pixels by multiplying by the screen density read
 * once in the constructor; the cast truncates, so 5 at density 2.75 gives 13.
 */
package yt.DeepHost.Horizontal_Calendar.libs.layout;

import android.content.Context;
import android.util.DisplayMetrics;

public class design_size {
    DisplayMetrics display;
    private final float density;

    public design_size(Context context){
        this.display = context.getResources().getDisplayMetrics();
        this.density = this.display.density;
    }

    public int getPixels(int size){
        return (int) (size * density);
    }

}
