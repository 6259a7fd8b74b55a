/* Stand-in for androidx's RecyclerView, which no registry here serves: hc_item_calendar only creates
   one, as the empty row of a day's event marks, so it is an empty ViewGroup. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public RecyclerView(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
