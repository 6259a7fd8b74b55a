package yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar;

import android.content.Context;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * The scrolling strip: one row of hc_item_calendar days, filled by HorizontalCalendar.Builder.
 * The colours are kept here and used when the days are drawn.
 */
public class HorizontalCalendarView extends HorizontalScrollView {

    final LinearLayout row;
    int selectorColor, textColorSelected, textColorNormal;

    public HorizontalCalendarView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setSelectorColor(int color) {
        selectorColor = color;
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
    }

    public void setTextColorNormal(int color) {
        textColorNormal = color;
    }
}
