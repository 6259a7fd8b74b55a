/*
 * Tests ApiKeyProtection: encoding a key into text and a file, decoding it back from either,
 * rejecting text that is damaged or was encoded under another activity, copying the key file and
 * showing the registration alert. encode and decode start the async call, wait for its response
 * event and then clear the recorded events. Each helper returns only what a test needs.
 */
package yt.deephost.apikeyprotection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import example.Screen;

@RunWith(RobolectricTestRunner.class)
public class ApiKeyProtectionTest {
    private Screen screen;
    private ApiKeyProtection protection;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        protection = new ApiKeyProtection(screen);
    }

    private Object[] encode(String fileFormat) throws Exception {
        protection.EncodeAsync("my-secret-key", fileFormat);
        Object[] response = screen.awaitEvent("onEncodeResponse");
        // Clearing here keeps a later call in the same test from being matched against this
        // response.
        screen.events.clear();
        return response;
    }

    private Object decode(String input, boolean isText) throws Exception {
        if (isText) {
            protection.DecodeTextAsync(input);
        } else {
            protection.DecodeFileAsync(input);
        }
        Object response = screen.awaitEvent("onDecodeResponse")[0];
        screen.events.clear();
        return response;
    }

    @Test
    public void encodedKeyDecodesByTextAndByFile() throws Exception {
        // The response holds the encoded text, the path of the file written and the original key.
        Object[] encoded = encode(".txt");

        String path = (String) encoded[1];
        assertTrue(path.endsWith(".txt"));
        // The file must hold exactly the encoded text as UTF-8.
        assertEquals(encoded[0], new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        assertEquals("my-secret-key", encoded[2]);
        assertEquals("my-secret-key", decode((String) encoded[0], true));
        assertEquals("my-secret-key", decode(path, false));
    }

    @Test
    public void textOfAnotherPackageOrDamagedDecodesToNothing() throws Exception {
        // While the protection uses a plain Activity instead of the screen, the text it encodes
        // decodes to an empty string.
        protection.setActivity(Robolectric.buildActivity(Activity.class).get());
        String foreign = (String) encode("txt")[0];
        assertEquals("", decode(foreign, true));

        protection.setActivity(screen);
        String own = (String) encode("txt")[0];
        // The character at index 20 is swapped between A and B, so exactly one character differs
        // from the valid text.
        String damaged = own.substring(0, 20) + (own.charAt(20) == 'A' ? 'B' : 'A') + own.substring(21);
        assertEquals("", decode(damaged, true));
        // A path that names no file also decodes to an empty string.
        assertEquals("", decode("no such file", false));
    }

    @Test
    public void saveFileCopiesIntoTheFolder() throws Exception {
        File source = new File((String) encode("txt")[1]);
        String folder = new File(screen.getFilesDir(), "keys").getPath();

        // SaveFile raises its event before returning: nothing is awaited, and the first recorded
        // event is read right away.
        protection.SaveFile(source.getPath(), folder);

        // The copy keeps the source's file name, and the event reports its absolute path.
        File copy = new File(folder, source.getName());
        assertArrayEquals(new Object[]{"onSavedFile", copy.getAbsolutePath()}, screen.events.get(0));
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void registrationAlertShowsForTheScreensPackage() throws Exception {
        // Encoding alone is enough to bring up the alert; its message names the screen's package,
        // example.
        encode("txt");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This app (example) is not registered for api-key-protection.", message.getText().toString());
    }
}
