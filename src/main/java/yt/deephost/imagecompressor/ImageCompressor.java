/*
 * App Inventor non-visible component that compresses images through EasyImgCompress and copies the
 * results to chosen folders. Property setters write into one Config object. The compress methods
 * read every option from that Config when they are called, attach a listener that receives this
 * component, start the work and open a progress dialog. The save methods copy files with NIO
 * streams and report the destination directory through events. Compressed files are cached in a
 * folder under the app's external Pictures directory, which clearCache empties and CacheFolder can
 * move.
 */
package yt.deephost.imagecompressor;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.Image;
import com.google.appinventor.components.runtime.ReplForm;
import com.google.appinventor.components.runtime.util.YailList;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yt.deephost.imagecompressor.data.Config;
import yt.deephost.imagecompressor.libs.CompressorDialog;
import yt.deephost.imagecompressor.libs.MultipleCompressListener;
import yt.deephost.imagecompressor.libs.SingleCompressListener;
import yt.deephost.imagecompressor.libs.imgcompress.EasyImgCompress;
import yt.deephost.imagecompressor.libs.imgcompress.util.GBMBKBUtil;

// Main extension

public class ImageCompressor extends AndroidNonvisibleComponent {

    /**
     * These defaults are copied into Config once in the constructor; the property setters later
     * change only Config and leave these fields unchanged.
     */
    private int maxSize = 1000;

    private int maxPx = 1200;
    private int unCompressMinPx = 200;
    private boolean enablePxCompress = true;
    private boolean enableQualityCompress = true;
    private boolean forcePxCompress = true;
    private boolean enableMatrixCompress = true;
    private Activity activity;

    private String cacheFolder = "ImageCompress";

    /**
     * True when the form is a ReplForm. The flag is passed on to the compressor dialog.
     */
    private boolean isReplForm;
    private Config config;

    public ImageCompressor(ComponentContainer container)
    {
        super(container.$form());
        this.activity = container.$context();

        if (container.$form() instanceof ReplForm)
        {
            isReplForm = true;
        }

        // The default cache path is the app's external Pictures directory plus the folder name;
        // mkdir creates only that last level.
        File cacheDir = new File(container.$context().getExternalFilesDir("Pictures") + File.separator + cacheFolder);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        config = new Config(container.$form(), maxSize, maxPx, unCompressMinPx, enablePxCompress, false, enableQualityCompress, forcePxCompress, enableMatrixCompress, cacheFolder, cacheDir.getPath());
    }

    /**
     * Turns a zero-based index into a one-based, three-digit label, for example 0 gives "001" and
     * 41 gives "042". From 999 on it widens to "1000".
     */
    private static String formatIndex(final int index) {
        return String.format("%03d", index + 1);
    }

    /**
     * The dialog is created only when an activity is present, and the object is not kept, so
     * nothing here can close it.
     */
    private void showCompressorDialog()
    {
        if (activity != null)
        {
            new CompressorDialog("Image Compressor", activity, isReplForm);
        }

    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. It stops at
     * the first failure and returns false, leaving the remaining entries in place.
     */
    private boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            String files[] = f.list();
            for (int index = 0; index < files.length; index++) {
                File file = new File(f, files[index]);
                if (!deleteRecursively(file)) {
                    return false;
                }
            }
        }
        return f.delete();
    }

    /***
                Properties
                    MaxSize
                    MaxPx
                    UnCompressMinPx
                    EnablePxCompress
                    EnableReserveRaw
                    EnableQualityCompress
                    ForcePxCompress
                    EnableMatrixCompress
                    CacheFolder
     ***/

    public String CacheDirPath()
    {
        return config.getCacheDir();
    }

    /**
     * The folder name and the resolved cache path are updated together, so later compress calls
     * use the new folder. Files already in the old folder are left there.
     */
    public void CacheFolder(String folder)
    {
        config.setCacheFolder(folder);

        File cacheDir = new File(config.getContext().getExternalFilesDir("Pictures") + File.separator + folder);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        config.setCacheDir(cacheDir.getPath());

    }

    public void EnableMatrixCompress(boolean status)
    {
        config.setEnableMatrixCompress(status);
    }

    public void EnablePxCompress(boolean status)
    {
        config.setEnablePxCompress(status);
    }

    public void EnableQualityCompress(boolean status)
    {
        config.setEnableQualityCompress(status);
    }

    public void EnableReserveRaw(boolean status)
    {
        config.setEnableReserveRaw(status);
    }

    public void ForcePxCompress(boolean status)
    {
        config.setForcePxCompress(status);
    }

    public void MaxSize(int size)
    {
        config.setMaxSize(size);
    }

    /**
     * Returns an empty string for a missing path; otherwise GBMBKBUtil formats the byte length as
     * a size string.
     */
    public String GetFileSize(String path)
    {
        File file = new File(path);
        if (file.exists())
        {
            return GBMBKBUtil.getSize(file.length());
        } else {

            return "";
        }
    }

    public void MaxPx(int pixel)
    {
        config.setMaxPx(pixel);
    }

    public void UnCompressMinPx(int size)
    {
        config.setUnCompressMinPx(size);
    }

    /***
     Events
     ***/

    public void onMultipleImageCompress(List result)
    {
        EventDispatcher.dispatchEvent(this, "onMultipleImageCompress", result);
    }

    public void onMultipleImageError(List errorPath, List errorCode, List errorMsg)
    {
        EventDispatcher.dispatchEvent(this, "onMultipleImageError", errorPath, errorCode, errorMsg);
    }

    public void onSaveMultipleImage(List result)
    {
        EventDispatcher.dispatchEvent(this, "onSaveMultipleImage", result);
    }

    public void onSaveCompressImage(String result)
    {
        EventDispatcher.dispatchEvent(this, "onSaveCompressImage", result);
    }

    public void onStartCompress()
    {
        EventDispatcher.dispatchEvent(this, "onStartCompress");
    }

    public void onSingleImageError(String errorMsg)
    {
        EventDispatcher.dispatchEvent(this, "onSingleImageError", errorMsg);
    }

    public void onSingleImageCompress(String result)
    {
        EventDispatcher.dispatchEvent(this, "onSingleImageCompress", result);
    }

    /***
         Functions
     ***/
    public void clearCache()
    {

        // Removes the whole cache directory and recreates it empty. If deletion stopped early the
        // directory still exists and mkdir does nothing.
        File cacheDir = new File(config.getCacheDir());

        if (cacheDir.isDirectory()) {
            deleteRecursively(cacheDir);
        }
        cacheDir.mkdir();
    }

    /**
     * Creates every missing parent directory and returns the absolute path, whether or not
     * creation succeeded.
     */
    public String makeDive(String path)
    {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }

        return f.getAbsolutePath();
    }

    public void multipleImageCompress(YailList data) {

        // Arrays.asList gives a fixed-size list backed by the array of path strings from the block
        // list.
        final List sourceFile = Arrays.asList(data.toStringArray());

        // Each option is read from config at call time, so a property set before this call applies
        // to this run.
        EasyImgCompress.withMultiPics(config.getContext(),sourceFile)
                .maxPx(config.getMaxPx())
                .maxSize(config.getMaxSize())
                .enableLog(true)
                .enablePxCompress(config.getEnablePxCompress())
                .enableQualityCompress(config.getEnableQualityCompress())
                .forcePxCompress(config.getForcePxCompress())
                .enableReserveRaw(config.getEnableReserveRaw())
                .unCompressMinPx(config.getUnCompressMinPx())
                .cacheDir(config.getCacheDir())
                .enableMatrixCompress(config.getEnableMatrixCompress())
                .setOnCompressMultiplePicsListener(new MultipleCompressListener(this)).start();


        // The dialog opens right after start returns; results arrive through
        // MultipleCompressListener.
        this.showCompressorDialog();
    }

    /**
     * Copies sourcePath to destinationDirectory/targetFileName, creating the directory first. The
     * event reports the directory's absolute path, not the file path. Errors are only printed and
     * raise no event, and below API 26 nothing is copied.
     */
    public void SaveCompressImage(String sourcePath, String destinationDirectory, String targetFileName) {

        try {
            File sourceFile = new File(sourcePath);

            // Ensure the destination directory exists
            destinationDirectory = makeDive(destinationDirectory);

            File outputFile = new File(destinationDirectory + File.separator + targetFileName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                try (InputStream inputStream = Files.newInputStream(sourceFile.toPath());
                     OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {

                    byte[] buffer = new byte[1024];
                    int length;

                    while ((length = inputStream.read(buffer)) != -1){
                        outputStream.write(buffer, 0, length);
                    }
                }

                this.onSaveCompressImage(destinationDirectory);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void SaveMultipleImage(YailList source, String targetDir, String fileFormat) {

        // Holds this component's monitor for the whole batch, so it cannot overlap with
        // singleImageCompress, which is synchronized on the same object.
        synchronized (this) {

            final List<String> sourcePaths = new ArrayList<>(Arrays.asList(source.toStringArray()));

            List<String> destinationFileNames = new ArrayList<>();
            List<String> destinationPaths = new ArrayList<>();

            // Create a unique timestamp for consistent file names within this operation
            final String timestamp = "compress-" + System.currentTimeMillis();

            // Build new filenames for each file
            for (int i = 0; i < sourcePaths.size(); i++) {
                // A format with or without a leading dot gives the same name, for example "jpg" or
                // ".jpg" both give compress-<millis>-001.jpg for the first source.
                String newFileName;

                if (fileFormat.startsWith(".")) {
                    newFileName = timestamp + "-" + formatIndex(i) + fileFormat;
                } else {
                    newFileName = timestamp + "-" + formatIndex(i) + "." + fileFormat;
                }

                destinationFileNames.add(newFileName);
            }

            for (int index = 0; index < sourcePaths.size(); index++) {

                String sourcePath = sourcePaths.get(index);
                String destinationFileName = destinationFileNames.get(index);

                try {
                    File sourceFile = new File(sourcePath);

                    // Ensure the destination directory exists
                    targetDir = makeDive(targetDir);

                    File outputFile = new File(targetDir + File.separator + destinationFileName);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                        // Java monitors are reentrant, so taking the lock already held by the
                        // outer block does not block.
                        synchronized (this) {
                            try (InputStream inputStream = Files.newInputStream(sourceFile.toPath());
                                 OutputStream outputStream = Files.newOutputStream(outputFile.toPath())) {

                                byte[] buffer = new byte[1024];
                                int length;

                                while ((length = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, length);
                                }
                            }
                        }
                    } else {
                        // Below API 26 each source shows this toast and, since no exception is
                        // thrown, still adds an entry below.
                        Toast.makeText(activity, "Not Support", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed copy skips the add below, so the reported list can be shorter than
                    // the source list.
                    continue;
                }

                // Adds one entry, the directory, per source whose copy raised no error; a failed
                // copy adds none.
                destinationPaths.add(targetDir);
            }

            // The list repeats the same directory once per added source rather than naming the new
            // files.
            this.onSaveMultipleImage(destinationPaths);
        }
    }

    public void ShowImage(Image image, String path)
    {
        if (image != null) {
            // The component's view is cast to ImageView, and the bitmap is set only when both the
            // component and its view exist.
            final ImageView imageView = (ImageView) image.getView();
            if (imageView != null) {
                // The whole file is decoded at full size on the calling thread.
                imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    /**
     * Synchronized with SaveMultipleImage, so a batch copy and this request cannot interleave. The
     * monitor is held only while the request is built and started and the dialog is opened.
     */
    public synchronized void singleImageCompress(String input)
    {
        EasyImgCompress.withSinglePic(config.getContext(), input)
                .maxPx(config.getMaxPx())
                .maxSize(config.getMaxSize())
                .enableLog(true)
                .enablePxCompress(config.getEnablePxCompress())
                .enableQualityCompress(config.getEnableQualityCompress())
                .forcePxCompress(config.getForcePxCompress())
                .enableReserveRaw(config.getEnableReserveRaw())
                .unCompressMinPx(config.getUnCompressMinPx())
                .cacheDir(config.getCacheDir())
                .enableMatrixCompress(config.getEnableMatrixCompress())
                .setOnCompressSinglePicListener(new SingleCompressListener(this)).start();

        this.showCompressorDialog();
    }

}
