/*
 * Drives four extensions the way an app screen would, inside a Robolectric test with native
 * graphics. run builds a Screen holding an Image and an HVArrangement, and writes a stripe JPEG
 * with picture. It then starts an image load, an API key encoding, a single-image compression and
 * a horizontal calendar, and taps one calendar day. Next it waits on the Screen for one event from
 * each call. It ends by creating a PackageVerifier and printing the message of every dialog shown
 * during the test.
 */
package example;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.Image;
import com.talvazo.imageutility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import yt.DeepHost.Horizontal_Calendar.Horizontal_Calendar;
import yt.deephost.apikeyprotection.ApiKeyProtection;
import yt.deephost.imagecompressor.ImageCompressor;
import yt.deephost.onesignalpush.libs.ObjectUtils;
import yt.deephost.onesignalpush.libs.PackageVerifier;

/**
 * The start: plays App Inventor's part. It opens a screen, creates the four extensions with it as
 * container, calls one function of each and prints the events that come.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the screen is ready to
        // serve as the container of each component.
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        Image image = new Image(screen);
        HVArrangement calendarArea = new HVArrangement(screen);
        LinearLayout content = new LinearLayout(screen);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(image.getView());
        content.addView(calendarArea.getView());
        // The content view is set before any extension runs, so both component views are already
        // attached to the window when the calendar is built.
        screen.setContentView(content);

        // The 1600x1200 file in the app's external files folder is the input of both the image
        // load and the compression.
        File picture = picture(new File(screen.getExternalFilesDir(null), "example.jpg"), 1600, 1200);

        new ImageUtility(screen).LoadImageAsync(image, "file://" + picture.getPath());
        new ApiKeyProtection(screen).EncodeAsync("my-secret-key", "txt");
        ImageCompressor compressor = new ImageCompressor(screen);
        compressor.MaxSize(300);
        compressor.singleImageCompress(picture.getPath());
        Horizontal_Calendar calendar = new Horizontal_Calendar(screen);
        calendar.Horizontal_Calendar(calendarArea);
        // The user taps the fourth day of the strip.
        ViewGroup strip = (ViewGroup) ((ViewGroup) calendarArea.getView()).getChildAt(0);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(3).performClick();

        // awaitEvent searches the whole event list, so an event that came while an earlier one was
        // being awaited is found at once; each missing event costs up to 20 s.
        for (String event : new String[]{"loadingCompleted", "onEncodeResponse", "onSingleImageCompress", "onDateSelected"}) {
            if (screen.awaitEvent(event) == null) {
                System.out.println("no " + event + " within 20 s");
            }
        }

        // Constructed last; the loop below prints every dialog shown so far, whichever component
        // showed it.
        new PackageVerifier("example-app-id", screen, false);
        System.out.println("ObjectUtils.getVersion() = " + ObjectUtils.getVersion());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The cast assumes each shown dialog has a message TextView under
            // android.R.id.message, as an AlertDialog does.
            System.out.println("alert shown: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }

    /** Writes a JPEG of colour stripes, at quality 100. */
    public static File picture(File file, int width, int height) throws Exception {
        // 1600 x 1200 gives 1,920,000 ints, about 7.7 MB, held until createBitmap has copied them.
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Each channel wraps at 256; with width 1600, i = 1601 (row 1, column 1) gives red
            // 1601 % 256 = 65, green 1, blue 11207 % 256 = 199.
            pixels[i] = Color.rgb(i % 256, (i / width) % 256, (i * 7) % 256);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
