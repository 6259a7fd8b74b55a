/*
 * Tests ImageUtility's loading, caching, saving and clearing of pictures against a local HTTP
 * server that serves one generated 64×48 JPEG at /pic.jpg and a 404 for every other path. setUp
 * builds a fresh screen, server, utility and an Image placed in the screen's layout. Each test
 * then calls the utility, waits for the event it raises on the screen and checks views or files.
 * tearDown stops the server and destroys the process-wide loader, so the next test starts with a
 * fresh one.
 */
package com.talvazo.imageutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.Image;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import example.Example;
import example.Screen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilityTest {
    private HttpServer server;
    private byte[] served;
    private String url, missingUrl;
    private Screen screen;
    private ImageUtility utility;
    private Image image;

    @Before
    public void setUp() throws Exception {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        File picture = Example.picture(new File(screen.getCacheDir(), "served.jpg"), 64, 48);
        served = Files.readAllBytes(picture.toPath());
        // Port 0 lets the system choose a free port, which is read back when the URLs are built,
        // so runs never clash on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/pic.jpg");
            // With HttpServer a length of -1 means no body, so the 404 goes out empty and the
            // block below writes nothing.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? served.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(served);
                }
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        url = base + "/pic.jpg";
        missingUrl = base + "/missing.jpg";

        utility = new ImageUtility(screen);
        image = new Image(screen);
        LinearLayout content = new LinearLayout(screen);
        content.addView(image.getView());
        screen.setContentView(content);
    }

    @After
    public void tearDown() {
        server.stop(0);
        // The loader is one per process; each test starts it anew in its own app folders.
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void loadImageShowsThePictureWithTheScaleType() throws Exception {
        utility.scaleType("FIT_XY");
        utility.LoadImageAsync(image, url);

        // The completion event is awaited first. By then the start and progress events have
        // already been raised, so the two lookups that follow find them.
        assertNotNull(screen.awaitEvent("loadingCompleted"));
        assertNotNull(screen.awaitEvent("loadingStarted"));
        Object[] progress = screen.awaitEvent("progressUpdate");
        // The third argument of progressUpdate must equal the number of bytes the server sent for
        // the picture.
        assertEquals(served.length, progress[2]);
        ImageView view = (ImageView) image.getView();
        // A width of 64 shows that the served picture itself reached the view at its own size.
        assertEquals(64, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        assertEquals(ImageView.ScaleType.FIT_XY, view.getScaleType());
    }

    @Test
    public void failedLoadShowsTheErrorPicture() throws Exception {
        File error = Example.picture(new File(screen.getCacheDir(), "error.jpg"), 10, 10);
        // onError takes the path of a picture file, which the utility keeps as its imageError
        // drawable.
        utility.onError(error.getPath());
        utility.LoadImageAsync(image, missingUrl);

        assertArrayEquals(new Object[]{missingUrl}, screen.awaitEvent("loadingFailed"));
        // assertSame requires the very drawable object the utility holds, not merely an equal
        // picture.
        assertSame(utility.imageError, ((ImageView) image.getView()).getDrawable());
    }

    @Test
    public void loadArrangementSetsTheInnerBackground() throws Exception {
        HVArrangement arrangement = new HVArrangement(screen);
        utility.LoadArrangementAsync(arrangement, url);

        assertNotNull(screen.awaitEvent("loadingCompleted"));
        // The picture goes to the background of the arrangement view's first child, not to the
        // arrangement view itself; a height of 48 matches the served file.
        BitmapDrawable background = (BitmapDrawable) ((ViewGroup) arrangement.getView()).getChildAt(0).getBackground();
        assertEquals(48, background.getBitmap().getHeight());
    }

    @Test
    public void cachedImageExistsUntilDeleted() throws Exception {
        // imageCache only fetches into the cache without a target view, yet it still raises
        // loadingCompleted.
        utility.imageCache(url);
        assertNotNull(screen.awaitEvent("loadingCompleted"));

        assertTrue(utility.ImageExists(url));
        utility.imageCacheDelete(url);
        assertFalse(utility.ImageExists(url));
    }

    @Test
    public void saveCacheImageCopiesTheCachedFile() throws Exception {
        utility.imageCache(url);
        assertNotNull(screen.awaitEvent("loadingCompleted"));
        String folder = new File(screen.getFilesDir(), "saved").getPath() + File.separator;

        // An empty name makes the utility choose one, expected to end in .png, and the bytes must
        // match the served file unchanged.
        utility.saveCacheImage(url, folder, "");

        Object[] saved = screen.awaitEvent("saveCacheImage");
        assertEquals(url, saved[0]);
        assertTrue(((String) saved[1]).endsWith(".png"));
        assertArrayEquals(served, Files.readAllBytes(new File((String) saved[1]).toPath()));
    }

    @Test
    public void failedCopyRaisesNoSavedEvent() throws Exception {
        utility.imageCache(url);
        assertNotNull(screen.awaitEvent("loadingCompleted"));
        // A directory named taken.png holds the target name, so copying a file there fails.
        File taken = new File(screen.getFilesDir(), "taken.png");
        taken.mkdirs();

        utility.saveCacheImage(url, screen.getFilesDir().getPath() + File.separator, "taken.png");

        // The recorded events are checked right after the call, and none of them may be a
        // saveCacheImage event.
        assertFalse(screen.events.stream().anyMatch(event -> event[0].equals("saveCacheImage")));
    }

    @Test
    public void clearCacheDiskAfterLoadImage() throws Exception {
        utility.LoadImageAsync(image, url);
        assertNotNull(screen.awaitEvent("loadingCompleted"));

        // Clearing the disk cache after a normal load removes the file that ImageExists looks for.
        utility.clearCacheDisk();

        assertFalse(utility.ImageExists(url));
    }
}
