/*
 * Tests small library classes: PackageVerifier's licence alert and insert text, ObjectUtils'
 * lookup of an implementation class by name and its checks, Model's payload in each mode, and
 * Config_ListView's long constructor. The empty nested Api interface is the type whose
 * implementation class is looked up.
 */
package yt.deephost.onesignalpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import example.Screen;
import yt.DeepHost.Custom_ListView.Layout.Config_ListView;
import yt.DeepHost.Custom_ListView.tools.LiveTest;
import yt.deephost.onesignalpush.libs.ObjectUtils;
import yt.deephost.onesignalpush.libs.PackageVerifier;
import yt.deephost.onesignalpush.tools.Model;

@RunWith(RobolectricTestRunner.class)
public class LibraryClassesTest {

    /** Its implementation is LibraryClassesTest_Api_Impl, beside this class. */
    public interface Api {
    }

    @Test
    public void licenceAlertShowsUnlessSilent() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        // The third argument makes the verifier silent, so no dialog is shown; with false, the
        // alert names the screen's package and the app id.
        new PackageVerifier("app-1", screen, true);
        assertNull(ShadowDialog.getLatestDialog());

        new PackageVerifier("app-1", screen, false);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("This app (example) is not licensed to use this extension with app id app-1.", message.getText().toString());
    }

    @Test
    public void createImplementationFindsTheNestedTypesClass() {
        // The class looked up is named after the outer class and the nested interface joined by an
        // underscore, plus the suffix: LibraryClassesTest_Api with _Impl.
        assertEquals(LibraryClassesTest_Api_Impl.class, ObjectUtils.createImplementation(Api.class, "_Impl").getClass());

        // When no class has that name, a RuntimeException whose message ends with the name it
        // tried is thrown.
        RuntimeException missing = assertThrows(RuntimeException.class, () -> ObjectUtils.createImplementation(Api.class, "_None"));
        assertTrue(missing.getMessage().endsWith("LibraryClassesTest_Api_None does not exist"));
    }

    @Test
    public void checksThrowOnFailingInput() {
        assertThrows(NullPointerException.class, () -> ObjectUtils.requireNonNull(null));
        assertEquals("no id", assertThrows(NullPointerException.class, () -> ObjectUtils.checkNotNull(null, "no id")).getMessage());
        assertEquals("closed", assertThrows(IllegalStateException.class, () -> ObjectUtils.checkState(false, "closed")).getMessage());
        assertEquals("1.0", ObjectUtils.getVersion());
        // The identity hash is placed, quoted, into a fixed insert that always uses id 42.
        assertEquals("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'abc')", PackageVerifier.buildRoomMasterInsert("abc"));
    }

    @Test
    public void modelKeepsThePayloadOfItsMode() {
        List<String> players = new ArrayList<>();
        JSONArray filters = new JSONArray();
        // Mode 2 keeps the list of players and mode 3 the filters, both as the same objects passed
        // in.
        assertSame(players, new Model(2, players).getPlayers());
        assertSame(filters, new Model(3, filters).getFilters());
        Model single = new Model(1, "player-1");
        assertEquals("player-1", single.getPlayerId());
        // In mode 1 only the player id is kept: the player list is empty rather than null, and the
        // filters are null.
        assertTrue(single.getPlayers().isEmpty());
        assertNull(single.getFilters());
    }

    @Test
    public void configListViewKeepsTheSettingsInOrder() {
        LiveTest liveTest = new LiveTest();
        // Arguments are distinct numbers and strings, so each check shows which position lands in
        // which field, such as 8 in card_margin_bottom and 24 in subtitle_maxline.
        Config_ListView config = new Config_ListView(liveTest, true, 1, false, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, "loading.png", "offline.png",
                true, 12, 13, 14, false, true, false, true, false, true, false, true, false, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24,
                Typeface.DEFAULT, Typeface.MONOSPACE, 25, 26, "right.png", true);
        assertSame(liveTest, config.liveTest);
        assertEquals(8, config.card_margin_bottom);
        assertEquals("offline.png", config.offline);
        assertTrue(config.list_center);
        assertEquals(24, config.subtitle_maxline);
        assertSame(Typeface.MONOSPACE, config.subtitle_font);
        assertEquals(26, config.subtitle_style);
        assertTrue(config.htmlText);
    }
}
