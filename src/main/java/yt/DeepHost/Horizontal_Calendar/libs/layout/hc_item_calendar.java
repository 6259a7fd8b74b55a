/*
 * Builds one horizontal-calendar cell entirely in code, with no XML. The outer vertical layout
 * holds a weighted content column and a thin indicator bar under it. The column stacks three bold
 * TextViews with placeholder text and an empty RecyclerView. Every child gets a string tag equal
 * to its field name, so other code can find it with findViewWithTag without holding the fields.
 * All sizes go through design_size, so margins and the bar height are given in dp.
 */
package yt.DeepHost.Horizontal_Calendar.libs.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/*
   Linear(vertical)
     └─ Linear(vertical) hc_layoutContent
         └─ TextView (top) hc_text_top
         └─ TextView (middle) hc_text_middle
         └─ TextView (bottom) hc_text_bottom
         └─ RecyclerView (bottom) hc_events_recyclerView
     └─ View (indicator) hc_selector
 */

public class hc_item_calendar extends LinearLayout
{

    /**
     * Converts the dp margins and bar height below into pixels for this device's density.
     */
    private final design_size size;

    // Calendar item layout
    private LinearLayout hc_layoutContent;

    // Calendar item top text
    private TextView hc_text_top;

    // Calendar item middle text
    private TextView hc_text_middle;

    // Calendar item bottom text
    private TextView hc_text_bottom;

    // Calendar item indicator for events nr
    private RecyclerView hc_events_recyclerView;

    // Calendar item view selector
    private View hc_selector;

    public hc_item_calendar(Context context)
    {
        super(context);
        size = new design_size(context);

        // set this ViewGroup vertical
        this.setOrientation(VERTICAL);
        // Width wraps the children and height fills the parent, so the cell is as tall as the row
        // that holds it.
        LinearLayout.LayoutParams hc_item_calendar_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        this.setLayoutParams(hc_item_calendar_param);

        // Calendar item layout
        hc_layoutContent = new LinearLayout(context);
        hc_layoutContent.setTag("hc_layoutContent");
        // Resolves the theme's selectableItemBackground to a resource id, giving the content
        // column the platform's standard touch feedback when pressed.
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

        hc_layoutContent.setBackgroundResource(value.resourceId);
        LinearLayout.LayoutParams hc_layoutContent_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // In the vertical parent, weight 1 lets the content column take the height left after the
        // indicator bar and its margins.
        hc_layoutContent_param.weight = 1;
        hc_layoutContent.setLayoutParams(hc_layoutContent_param);
        // The view keeps a reference to this same params object, so a margin set after
        // setLayoutParams still applies at the first layout.
        hc_layoutContent_param.setMargins(0,0,0, size.getPixels(5));
        hc_layoutContent.setGravity(Gravity.CENTER);
        hc_layoutContent.setOrientation(LinearLayout.VERTICAL);
        this.addView(hc_layoutContent);

        // Calendar item top text
        hc_text_top = new TextView(context);
        hc_text_top.setTag("hc_text_top");
        LinearLayout.LayoutParams hc_text_top_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        hc_text_top_param.setMargins(0, size.getPixels(4),0,0);
        hc_text_top.setLayoutParams(hc_text_top_param);
        // setTextAppearance(int) exists only from API 23. On older devices the text keeps the
        // TextView default size and only the bold typeface below is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hc_text_top.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        }
        // Bold is applied after the text appearance, so it wins over the style's typeface.
        hc_text_top.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        // Placeholder text that is shown until the cell is filled with real date values.
        hc_text_top.setText("Jan");
        hc_layoutContent.addView(hc_text_top);

        // Calendar item middle text
        hc_text_middle = new TextView(context);
        hc_text_middle.setTag("hc_text_middle");
        LinearLayout.LayoutParams hc_text_middle_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        hc_text_middle_param.setMargins(0, size.getPixels(4),0,0);
        hc_text_middle.setLayoutParams(hc_text_middle_param);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hc_text_middle.setTextAppearance(android.R.style.TextAppearance_Material_Headline);
        }
        hc_text_middle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        hc_text_middle.setText("2");
        hc_layoutContent.addView(hc_text_middle);

        // Calendar item bottom text
        hc_text_bottom = new TextView(context);
        hc_text_bottom.setTag("hc_text_bottom");
        LinearLayout.LayoutParams hc_text_bottom_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        hc_text_bottom_param.setMargins(0, size.getPixels(4),0,0);
        hc_text_bottom.setLayoutParams(hc_text_bottom_param);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Body2 is smaller than the Headline used for the top and middle lines, which sets the
            // bottom label apart.
            hc_text_bottom.setTextAppearance(android.R.style.TextAppearance_Material_Body2);
        }
        hc_text_bottom.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        hc_text_bottom.setText("Mon");
        hc_layoutContent.addView(hc_text_bottom);

        // Calendar item indicator
        hc_events_recyclerView = new RecyclerView(context);
        hc_events_recyclerView.setTag("hc_events_recyclerView");
        LinearLayout.LayoutParams hc_events_recyclerView_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        hc_events_recyclerView_param.setMargins(0, size.getPixels(4),0,0);
        // The column already centres its children; this gravity also keeps the event list centred
        // horizontally when it is narrower than the column.
        hc_events_recyclerView_param.gravity = Gravity.CENTER_HORIZONTAL;
        hc_events_recyclerView.setLayoutParams(hc_events_recyclerView_param);
        hc_layoutContent.addView(hc_events_recyclerView);

        // Calendar item view selector
        hc_selector = new View(context);
        hc_selector.setTag("hc_selector");
        // Full-width bar 5dp tall, placed 5dp below the content column.
        LinearLayout.LayoutParams hc_selector_param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                size.getPixels(5)
        );
        hc_selector_param.setMargins(0, size.getPixels(5),0,0);
        hc_selector.setLayoutParams(hc_selector_param);
        hc_selector.setBackgroundColor(Color.RED);
        // The bar starts red and visible, so a new cell looks selected until code changes its
        // colour or visibility.
        hc_selector.setVisibility(VISIBLE);
        this.addView(hc_selector);
    }
}
