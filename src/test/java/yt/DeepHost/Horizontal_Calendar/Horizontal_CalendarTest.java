/*
 * Tests Horizontal_Calendar's start, end and selected dates and the strip of day items it builds
 * inside an arrangement. dayOf turns a Calendar into year, month and day, adding 1 to the month
 * because Calendar counts months from 0. assertSelected reads an item's look through the views
 * tagged hc_selector and hc_text_middle.
 */
package yt.DeepHost.Horizontal_Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.appinventor.components.runtime.HVArrangement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class Horizontal_CalendarTest {
    private Screen screen;
    private Horizontal_Calendar calendar;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        calendar = new Horizontal_Calendar(screen);
    }

    private static int[] dayOf(Calendar date) {
        return new int[]{date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE)};
    }

    private static void assertSelected(ViewGroup strip, int position, boolean selected) {
        View item = strip.getChildAt(position);
        // A selected item shows its selector and uses the first text color. An unselected one
        // hides the selector as INVISIBLE, so it still takes its space, and uses the second color.
        assertEquals(selected ? View.VISIBLE : View.INVISIBLE, item.findViewWithTag("hc_selector").getVisibility());
        assertEquals(selected ? 0xFFFFFFFF : 0xFFCCCCCC, ((TextView) item.findViewWithTag("hc_text_middle")).getCurrentTextColor());
    }

    @Test
    public void defaultDatesAreTheGivenDays() {
        // Months are passed counting from 1, so 12 must come back as December of the same year,
        // not roll over into the next.
        calendar.DefaultSelectedDate(2026, 12, 20);
        calendar.DefaultStartDate(2026, 11, 20);
        calendar.DefaultEndDate(2027, 1, 5);

        assertArrayEquals(new int[]{2026, 12, 20}, dayOf(calendar.defaultDate));
        assertArrayEquals(new int[]{2026, 11, 20}, dayOf(calendar.startDate));
        assertArrayEquals(new int[]{2027, 1, 5}, dayOf(calendar.endDate));
    }

    @Test
    public void startAndEndDateCountFromToday() {
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, -2);
        // StartDate and EndDate take a Calendar field name and an amount counted from now.
        calendar.StartDate("MONTH", -2);
        assertArrayEquals(dayOf(expected), dayOf(calendar.startDate));

        expected = Calendar.getInstance();
        expected.add(Calendar.DATE, 3);
        calendar.EndDate("DATE", 3);
        assertArrayEquals(dayOf(expected), dayOf(calendar.endDate));

        // WEEK is not a field the method acts on, so the end date stays today.
        calendar.EndDate("WEEK", 3);
        assertArrayEquals(dayOf(Calendar.getInstance()), dayOf(calendar.endDate));
    }

    @Test
    public void buildsOneItemPerDayAndTapSelects() {
        HVArrangement arrangement = new HVArrangement(screen);
        screen.setContentView(arrangement.getView());
        calendar.DefaultStartDate(2026, 11, 20);
        calendar.DefaultEndDate(2026, 12, 31);
        calendar.DefaultSelectedDate(2026, 12, 20);

        calendar.Horizontal_Calendar(arrangement);

        // The day strip is the first child of the first child of the arrangement's view.
        ViewGroup strip = (ViewGroup) ((ViewGroup) ((ViewGroup) arrangement.getView()).getChildAt(0)).getChildAt(0);
        // 20 to 30 November is 11 days and December adds 31, giving 42 items; 20 December is at
        // index 11 + 19 = 30.
        assertEquals(42, strip.getChildCount());
        assertEquals("20", ((TextView) strip.getChildAt(30).findViewWithTag("hc_text_middle")).getText().toString());
        assertSelected(strip, 30, true);
        assertSelected(strip, 0, false);

        // Tapping index 31, 21 December, raises onDateSelected with day, month and year in that
        // order and moves the selection from 30 to 31.
        strip.getChildAt(31).performClick();

        assertArrayEquals(new Object[]{"onDateSelected", 21, 12, 2026}, screen.events.get(0));
        assertSelected(strip, 31, true);
        assertSelected(strip, 30, false);
    }
}
