package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.Form;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A screen as App Inventor makes one: its blocks print each event and keep it. */
public class Screen extends Form {
    public final List<Object[]> events = new ArrayList<>();

    @Override
    public boolean dispatchEvent(Component component, String eventName, Object... args) {
        System.out.println(component.getClass().getSimpleName() + "." + eventName + Arrays.deepToString(args));
        Object[] event = new Object[args.length + 1];
        event[0] = eventName;
        System.arraycopy(args, 0, event, 1, args.length);
        events.add(event);
        return true;
    }

    /** Runs the main looper until the event has come (20 s at most); gives its arguments, or null. */
    public Object[] awaitEvent(String eventName) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] event : events) {
                if (event[0].equals(eventName)) {
                    return Arrays.copyOfRange(event, 1, event.length);
                }
            }
            Thread.sleep(20);
        }
        return null;
    }
}
