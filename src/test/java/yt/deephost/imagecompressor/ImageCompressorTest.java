/*
 * Tests ImageCompressor on two generated JPEGs, 1600×1200 and 150×100. It covers scaling, the size
 * limit, files that need no work, batch results and errors, the companion-only dialog, saving with
 * numbered names, file-size text and cache clearing. compressSingle runs one compression, waits
 * for its result path and checks that onStartCompress came first. It then clears the events so the
 * next call starts fresh. longerSide reads only a picture's bounds to get its longer side.
 */
package yt.deephost.imagecompressor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;

import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.YailList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import example.Example;
import example.Screen;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCompressorTest {
    private Screen screen;
    private ImageCompressor compressor;
    private File big, small;

    @Before
    public void setUp() throws Exception {
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        compressor = new ImageCompressor(screen);
        big = Example.picture(new File(screen.getFilesDir(), "big.jpg"), 1600, 1200);
        small = Example.picture(new File(screen.getFilesDir(), "small.jpg"), 150, 100);
    }

    private String compressSingle(File picture) throws Exception {
        compressor.singleImageCompress(picture.getPath());
        String result = (String) screen.awaitEvent("onSingleImageCompress")[0];
        // The start event must be the first one recorded, ahead of the result.
        assertEquals("onStartCompress", screen.events.get(0)[0]);
        screen.events.clear();
        return result;
    }

    private static int longerSide(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without decoding
        // the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(options.outWidth, options.outHeight);
    }

    @Test
    public void singleCompressionScalesAndMeetsMaxSize() throws Exception {
        // MaxSize counts in KB: the checks compare file lengths with 300 × 1024 bytes.
        compressor.MaxSize(300);
        assertTrue(big.length() > 300 * 1024);

        String result = compressSingle(big);

        assertEquals(compressor.CacheDirPath(), new File(result).getParent());
        // The big picture's longer side goes from 1600 down to 1200.
        assertEquals(1200, longerSide(result));
        assertTrue(new File(result).length() <= 300 * 1024);
    }

    @Test
    public void forcePxCompressScalesASmallFile() throws Exception {
        // A 5000 KB limit is larger than the big file, so only ForcePxCompress decides whether it
        // is scaled: 1600 stays without it, 1200 with it.
        compressor.MaxSize(5000);
        compressor.ForcePxCompress(false);
        assertEquals(1600, longerSide(compressSingle(big)));

        compressor.ForcePxCompress(true);
        assertEquals(1200, longerSide(compressSingle(big)));
    }

    @Test
    public void pictureNeedingNoCompressionIsTheSourceOrItsCopy() throws Exception {
        // The small picture needs no compression. With reserve raw on, the source path itself
        // comes back. With it off, a byte-identical copy in the cache folder comes back.
        compressor.EnableReserveRaw(true);
        assertEquals(small.getPath(), compressSingle(small));

        compressor.EnableReserveRaw(false);
        String copy = compressSingle(small);
        assertNotEquals(small.getPath(), copy);
        assertEquals(compressor.CacheDirPath(), new File(copy).getParent());
        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(copy).toPath()));
    }

    @Test
    public void singleCompressionOfAMissingFileFails() throws Exception {
        compressor.singleImageCompress("/no/such.jpg");

        // The error text carries the path that failed.
        assertTrue(((String) screen.awaitEvent("onSingleImageError")[0]).contains("/no/such.jpg"));
    }

    @Test
    public void multipleCompressionReportsResultsAndErrors() throws Exception {
        // The missing path sits in the middle: two results come back in input order, and the error
        // lists that path with 1, its zero-based place.
        compressor.multipleImageCompress(YailList.makeList(Arrays.asList(big.getPath(), "/no/such.jpg", small.getPath())));

        List<?> results = (List<?>) screen.awaitEvent("onMultipleImageCompress")[0];
        assertEquals(2, results.size());
        assertEquals(1200, longerSide((String) results.get(0)));
        assertArrayEquals(new Object[]{Arrays.asList("/no/such.jpg"), Arrays.asList(1)},
                Arrays.copyOf(screen.awaitEvent("onMultipleImageError"), 2));
    }

    @Test
    public void dialogShowsOnlyInTheCompanion() throws Exception {
        // On an ordinary screen no dialog appears; on a ReplForm one does.
        compressor.singleImageCompress(small.getPath());
        assertNull(ShadowDialog.getLatestDialog());

        ReplForm companion = Robolectric.buildActivity(ReplForm.class).setup().get();
        new ImageCompressor(companion).singleImageCompress(small.getPath());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void saveMultipleImageNamesTheCopiesInOrder() throws Exception {
        String folder = new File(screen.getFilesDir(), "out").getPath();

        compressor.SaveMultipleImage(YailList.makeList(Arrays.asList(big.getPath(), small.getPath())), folder, "jpg");

        String[] names = new File(folder).list();
        Arrays.sort(names);
        // Copies are named compress-, a number, then a three-digit position from 001 in input
        // order. Both names share the same number.
        assertTrue(names[0].matches("compress-\\d+-001\\.jpg"));
        assertEquals(names[0].replace("-001.", "-002."), names[1]);
        // The small file needs no work, so its saved copy keeps its bytes.
        assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(folder, names[1]).toPath()));
        // The event lists the folder once for each file saved.
        assertArrayEquals(new Object[]{"onSaveMultipleImage", Arrays.asList(folder, folder)}, screen.events.get(0));
    }

    @Test
    public void saveMultipleImageLeavesOutAMissingSource() throws Exception {
        String folder = new File(screen.getFilesDir(), "out").getPath();

        // A source that does not exist is left out, so the folder appears only once.
        compressor.SaveMultipleImage(YailList.makeList(Arrays.asList(big.getPath(), big.getPath() + ".missing")), folder, "jpg");

        assertArrayEquals(new Object[]{"onSaveMultipleImage", Arrays.asList(folder)}, screen.events.get(0));
    }

    @Test
    public void getFileSizeStepsBy1024() throws Exception {
        File file = new File(screen.getFilesDir(), "sized");
        // 512 stays in bytes; 1536 = 1.5 × 1024; 5 << 19 = 2,621,440 = 2.5 × 1024²; 3 << 29 =
        // 1,610,612,736 = 1.5 × 1024³.
        long[] sizes = {512, 1536, 5L << 19, 3L << 29};
        String[] expected = {"512B", "1.50KB", "2.50MB", "1.50GB"};
        for (int i = 0; i < sizes.length; i++) {
            try (RandomAccessFile sized = new RandomAccessFile(file, "rw")) {
                sized.setLength(sizes[i]);
            }
            assertEquals(expected[i], compressor.GetFileSize(file.getPath()));
        }
        // A file that does not exist gives an empty string, not 0B.
        assertEquals("", compressor.GetFileSize("/no/such.file"));
    }

    @Test
    public void clearCacheEmptiesTheCompressionFolder() throws Exception {
        compressSingle(small);
        // One compression leaves exactly one file in the cache folder.
        assertEquals(1, new File(compressor.CacheDirPath()).list().length);

        compressor.clearCache();

        // clearCache empties the folder but keeps it, since list must still return an array.
        assertEquals(0, new File(compressor.CacheDirPath()).list().length);
    }
}
