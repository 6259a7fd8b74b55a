/*
 * Extension component that shows a horizontally scrolling date strip inside another component and
 * reports the date the user picks. Its properties and functions only record settings in shared
 * fields: colors, the number of dates on screen, and three Calendar objects for start, end and
 * default selection. None of them affect a calendar already on screen. The settings are read only
 * when Horizontal_Calendar is called, which builds the view, places it in the given arrangement
 * and wires selection back to the onDateSelected event. So setters must run before that call, and
 * a change needs another call to take effect.
 */
package yt.DeepHost.Horizontal_Calendar;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.annotations.UsesPermissions;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.AndroidViewComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar.HorizontalCalendar;
import yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar.HorizontalCalendarView;
import yt.DeepHost.Horizontal_Calendar.libs.horizontalcalendar.utils.HorizontalCalendarListener;

@DesignerComponent(version = Horizontal_Calendar.VERSION,
        description =  "<p>Horizontal Calendar Extension" +
                "<br><br> <a href = \"https://channel.example/c/ExampleChannel\" target = \"_blank\">Youtube Channel Link" +
                "</a> </a></p>",
        category = ComponentCategory.EXTENSION,
        nonVisible = true,
        iconName = "aiwebres/icon.png")

@SimpleObject(external = true)
@UsesPermissions(permissionNames = "android.permission.INTERNET,android.permission.ACCESS_NETWORK_STATE")


public final class Horizontal_Calendar extends AndroidNonvisibleComponent implements Component {

    /**
     * Referenced by the DesignerComponent annotation as the component version.
     */
    public static final int VERSION = 1;

    /**
     * The setters below replace these objects rather than editing them, so the builder gets
     * whichever instances are current when Horizontal_Calendar runs.
     */
    public Calendar startDate, endDate, defaultDate;
    private Context context;
    private ComponentContainer container;
    private final Activity activity;

    /**
     * ARGB color ints whose defaults match the designer defaults below, for example 0xFF0000FF for
     * "&HFF0000FF". That keeps runtime and designer behaviour the same when a property is never
     * set.
     */
    public int background_color=0xFF0000FF;
    public int textColorNormal=0xFFCCCCCC;
    public int textColorSelected=0xFFFFFFFF;
    public int selectorColor=0xFFCCCCCC;
    public int Dates=5;

    /**
     * Default range is one month either side of the moment of construction, with today
     * preselected. For example, created mid-May, the strip spans mid-April to mid-June.
     */
    public Horizontal_Calendar(ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        this.activity = container.$context();

        startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);

        endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 1);

        defaultDate = Calendar.getInstance();
    }

    /**
     * These two strings are the only unit values the StartDate and EndDate switches recognise.
     */
    @SimpleProperty(description = "Types of StartDate & EndDate")
    public String Type_DATE() {
        return "DATE";
    }
    @SimpleProperty(description = "Types of StartDate & EndDate")
    public String Type_MONTH() {
        return "MONTH";
    }

    @SimpleProperty public int Current_Date(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }
    /**
     * Calendar.MONTH is zero-based, so the +1 turns, for example, March's 2 into 3.
     */
    @SimpleProperty public int Current_Month(){
        Calendar calendar = Calendar.getInstance();
        return (calendar.get(Calendar.MONTH)+1);
    }
    @SimpleProperty public int Current_Year(){
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Passed to datesNumberOnScreen when the calendar is built.
     */
    @SimpleProperty @DesignerProperty(defaultValue = "5",
            editorType = DesignerProperty.PROPERTY_TYPE_INTEGER)
    public void Dates(int dates){
        this.Dates = dates;
    }

    @SimpleProperty @DesignerProperty(defaultValue = "&HFF0000FF",
            editorType = DesignerProperty.PROPERTY_TYPE_COLOR)
    public void BackgroundColor (int color)
    {
        background_color = color;
    }

    @SimpleProperty @DesignerProperty(defaultValue = "&HFFCCCCCC",
            editorType = DesignerProperty.PROPERTY_TYPE_COLOR)
    public void SelectorColor (int color)
    {
        selectorColor = color;
    }

    @SimpleProperty @DesignerProperty(defaultValue = "&HFFFFFFFF",
            editorType = DesignerProperty.PROPERTY_TYPE_COLOR)
    public void TextColorSelected (int color)
    {
        textColorSelected = color;
    }
    @SimpleProperty @DesignerProperty(defaultValue = "&HFFCCCCCC",
            editorType = DesignerProperty.PROPERTY_TYPE_COLOR)
    public void TextColorNormal (int color)
    {
        textColorNormal = color;
    }

    @SimpleFunction(description = "Set Range of Start Date")
    public void StartDate(String unit, int offset){
        // The old object is cleared and then dropped for a fresh instance at the current time. The
        // offset is therefore always counted from now, not from the previous start. For example,
        // ("MONTH", -2) gives now minus two months. Any unit other than "MONTH" or "DATE" leaves
        // the start at exactly now.
        startDate.clear();
        startDate = Calendar.getInstance();
        switch (unit){
            case "MONTH":
                startDate.add(Calendar.MONTH, offset);
                break;
            case "DATE":
                startDate.add(Calendar.DATE, offset);
                break;
        }
    }
    @SimpleFunction(description = "Set Range of End Date")
    public void EndDate(String unit, int offset){
        // Same rule as StartDate: the offset is measured from the current time, and an unknown
        // unit leaves the end at now.
        endDate.clear();
        endDate = Calendar.getInstance();
        switch (unit){
            case "MONTH":
                endDate.add(Calendar.MONTH, offset);
                break;
            case "DATE":
                endDate.add(Calendar.DATE, offset);
                break;
        }
    }

    @SimpleFunction(description = "Set by Default Selected Date")
    public void DefaultSelectedDate(int Year, int Month, int Date){
        defaultDate.clear();
        defaultDate = Calendar.getInstance();
        // The text is built from the ints without zero padding. For example, month 3 and day 5
        // give "-3-5", which the numeric pattern still parses. The default SimpleDateFormat is
        // lenient, so an out-of-range month such as 13 rolls into the following year. The parsed
        // result is local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            defaultDate.setTime(format.parse(Year+"-"+Month+"-"+Date));
        } catch (ParseException e) {
            // If parsing fails, defaultDate keeps the fresh current-time instance assigned above,
            // not the previous value.
            e.printStackTrace();
        }
    }

    @SimpleFunction(description = "Set by Default Start Date")
    public void DefaultStartDate(int Year, int Month, int Date){
        // Same parse-and-fallback steps as DefaultSelectedDate, but applied to the range start.
        startDate.clear();
        startDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate.setTime(format.parse(Year+"-"+Month+"-"+Date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    @SimpleFunction(description = "Set by Default End Date")
    public void DefaultEndDate(int Year, int Month, int Date){
        // Same parse-and-fallback steps, applied to the range end.
        endDate.clear();
        endDate = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            endDate.setTime(format.parse(Year+"-"+Month+"-"+Date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The builder receives only the activity and the tag string, never the view object. The tag
     * set on the view is therefore what links the two, and the view is attached to the container
     * before build() runs.
     */
    @SimpleFunction
    public void Horizontal_Calendar(AndroidViewComponent contain){

        ///////////////////////// HorizontalCalendarView
        HorizontalCalendarView calendarView = new HorizontalCalendarView(context);
        calendarView.setTag("calendarView");
        calendarView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        calendarView.setBackgroundColor(background_color);
        calendarView.setSelectorColor(selectorColor);
        calendarView.setTextColorSelected(textColorSelected);
        calendarView.setTextColorNormal(textColorNormal);

        // The cast assumes the given component's view is a ViewGroup. Calling removeAllViews first
        // means repeated calls replace the old calendar and any other children instead of stacking
        // views.
        ViewGroup vg = (ViewGroup) contain.getView();
        vg.removeAllViews();
        vg.addView(calendarView);


        /////////////////////////

        HorizontalCalendar horizontalCalendar = new HorizontalCalendar.Builder(activity, "calendarView")
                .range(startDate, endDate)
                .datesNumberOnScreen(Dates)
                .defaultSelectedDate(defaultDate)
                .build();
        //////////////////

        // List & Create event of calender
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
                    // The Calendar comes from the listener; the +1 again converts the zero-based
                    // month to 1–12 before it is reported.
                    int year = date.get(Calendar.YEAR);
                    int month = date.get(Calendar.MONTH)+1;
                    int day = date.get(Calendar.DATE);
                    // The qualifier is needed because the anonymous class's own
                    // onDateSelected(Calendar, int) would otherwise hide the outer three-int
                    // method.
                    Horizontal_Calendar.this.onDateSelected(day,month,year);
                }
            });

    }

    @SimpleEvent
    public void onDateSelected(int day, int month, int year){
        // Raises the block event with arguments in day, month, year order, matching this method's
        // parameters.
        EventDispatcher.dispatchEvent(this, "onDateSelected", day, month, year);
    }


}
