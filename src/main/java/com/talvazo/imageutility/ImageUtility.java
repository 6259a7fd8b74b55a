/*
 * Loads images from URLs into App Inventor Image components and arrangement backgrounds through
 * the Universal Image Loader singleton, and manages that library's memory and disk caches. Most
 * loading and cache methods first initialise the shared ImageLoader with a configuration. They
 * then turn the library's listener callbacks into the component's events: loadingStarted,
 * loadingCompleted, loadingFailed and progressUpdate. Designer properties set shared fields: the
 * two cache flags, the placeholder and error drawables, and the scale mode. These fields are read
 * only when a later load builds its options, so changing them does not affect loads already
 * started. Cached files can also be copied out to storage, checked for, or deleted by URL.
 */
package com.talvazo.imageutility;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.google.appinventor.components.annotations.DesignerProperty;
import com.google.appinventor.components.annotations.SimpleEvent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleProperty;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.google.appinventor.components.runtime.EventDispatcher;
import com.google.appinventor.components.runtime.HVArrangement;
import com.google.appinventor.components.runtime.Image;
import com.google.appinventor.components.runtime.util.MediaUtil;
import com.google.appinventor.components.runtime.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.nio.channels.FileChannel;
import java.util.Objects;

public class ImageUtility extends AndroidNonvisibleComponent {

    /**
     * Set to the library's singleton by the cache methods; the loading methods call
     * ImageLoader.getInstance() directly instead, so whenever this field is set it refers to that
     * same singleton.
     */
    public ImageLoader imageLoader;
    /**
     * Placeholder and failure drawables decoded from designer assets; null when the asset could
     * not be read, and passed on unchanged to the display options and arrangement backgrounds.
     */
    public Drawable imageLoading, imageError;
    /**
     * Holds the options built by the most recent imageCache call.
     */
    public DisplayImageOptions displayImageOptions;
    public ComponentContainer container;
    /**
     * Read each time a load builds its options, so a change applies to the next load, not to one
     * already running.
     */
    public boolean cacheMemory, cacheDisk, scaleAutomatic;
    /**
     * Scale mode name that LoadImageAsync applies when scaleAutomatic is on; the setter narrows it
     * to the eight ImageView scale names.
     */
    public String scaleType;
    public android.content.Context context;

    public ImageUtility(com.google.appinventor.components.runtime.ComponentContainer container) {
        super(container.$form());
        this.container = container;
        this.context = container.$context();
        // These defaults match the designer defaults declared on the property setters below, so a
        // component created without designer values behaves the same way.
        cacheMemory = true;
        cacheDisk = true;
        scaleAutomatic = true;
        scaleType = "CENTER_CROP";
    }

    /**
     * Maps a scale name onto the Image's underlying ImageView; matching is case-sensitive, so
     * "fit_xy" or any unknown name falls to CENTER_CROP, and a null name makes the switch throw
     * NullPointerException.
     */
    public void scaleType(Image image, String scaleType) {
        android.widget.ImageView iv = ((android.widget.ImageView) image.getView());
        switch (scaleType) {
            case "MATRIX":
                iv.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
                break;

            case "FIT_XY":
                iv.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
                break;

            case "FIT_START":
                iv.setScaleType(android.widget.ImageView.ScaleType.FIT_START);
                break;

            case "FIT_CENTER":
                iv.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
                break;

            case "FIT_END":
                iv.setScaleType(android.widget.ImageView.ScaleType.FIT_END);
                break;

            case "CENTER":
                iv.setScaleType(android.widget.ImageView.ScaleType.CENTER);
                break;

            case "CENTER_CROP":
                iv.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                break;

            case "CENTER_INSIDE":
                iv.setScaleType(android.widget.ImageView.ScaleType.CENTER_INSIDE);
                break;

            default:
                iv.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
                break;

        }

    }

    /**
     * Copies src into dst over file channels, first creating dst's parent folders and an empty
     * dst; FileOutputStream truncates an existing dst, so its old contents are replaced. Any
     * failure propagates to the caller, and the finally block closes the channels that were
     * opened.
     */
    public static void copyFile(java.io.File src, java.io.File dst) throws Exception {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }

        try {
            inChannel = new java.io.FileInputStream(src).getChannel();
            outChannel = new java.io.FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } catch (Exception e) {
            throw e;
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    @SimpleEvent(description = "When the image starts loading. src returns the URL of the image.")
    public void loadingStarted(String src) {
        // The name string given to EventDispatcher is the event's name, so it has to stay equal to
        // the method name for the event to reach the user's blocks.
        EventDispatcher.dispatchEvent(this, "loadingStarted", src);
    }

    @SimpleEvent(description = "When the image is loaded. src returns the URL of the image.")
    public void loadingCompleted(String src) {
        EventDispatcher.dispatchEvent(this, "loadingCompleted", src);
    }

    @SimpleEvent(description = "While the image is loading. src returns the URL of the image, returns the current size of the image in bytes, total returns the total size in bytes of the loaded image.")
    public void progressUpdate(String src, int returns, int total) {
        // Only LoadImageAsync raises this, passing the library's current and total byte counts
        // through as returns and total.
        EventDispatcher.dispatchEvent(this, "progressUpdate", src, returns, total);
    }

    @SimpleEvent(description = "When the image failed to load. src returns the URL of the image.")
    public void loadingFailed(String src) {
        EventDispatcher.dispatchEvent(this, "loadingFailed", src);
    }

    @SimpleEvent(description = "When the image is stored in storage. path returns the file directory & src return URL of the image.")
    public void saveCacheImage(String src, String path) {
        // Shares its name with the three-argument saveCacheImage function; Java selects this
        // overload from its two String arguments.
        EventDispatcher.dispatchEvent(this, "saveCacheImage", src, path);
    }

    @SimpleFunction()
    public void imageScale(Image image, String scaleType_) {
        // Applies the mode immediately, whatever scaleAutomatic is, and leaves the stored
        // scaleType property unchanged.
        scaleType(image, scaleType_);
    }

    @SimpleFunction
    public void LoadImageAsync(Image image, String src) {

        // With scaleAutomatic on, the stored mode is set before the load starts, so the
        // placeholder and the final image use the same mode.
        if (scaleAutomatic) {
            scaleType(image, scaleType);
        }
        android.widget.ImageView imageView = (android.widget.ImageView) image.getView();
        // Three worker threads at priority Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3; only one
        // decoded size per URI is kept in memory.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .build();

        com.nostra13.universalimageloader.core.DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheMemory)
                .cacheOnDisk(cacheDisk)
                .showImageOnLoading(imageLoading)
                .showImageOnFail(imageError)
                .build();
        
        // The loader is a process-wide singleton. In this library only the first init call
        // installs a configuration and later calls leave it as it was, so the settings above take
        // effect only if this is the first initialisation.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        // displayImage binds the load to imageView, showing imageLoading while it runs and
        // imageError on failure. Each callback forwards the library's URI to the matching event.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(src, imageView, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {
                loadingStarted(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                loadingFailed(imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                loadingCompleted(imageUri);
            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {

            }
        }, new com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, android.view.View view, int current, int total) {
                progressUpdate(imageUri, current, total);
            }
        });
    }

    @SimpleFunction
    public void LoadArrangementAsync(HVArrangement arrangement, String src) {

        // Unlike LoadImageAsync, no scale mode is applied and the options carry no placeholder
        // drawables; the callbacks below set the background themselves.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(cacheMemory)
                .cacheOnDisk(cacheDisk)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        // loadImage fetches without a target view, so the callbacks place the result: the
        // arrangement's view is cast to ViewGroup, and its child at index 0 receives each
        // background.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(src, options, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {
                loadingStarted(imageUri);
                ViewUtil.setBackgroundImage(((ViewGroup) arrangement.getView()).getChildAt(0), imageLoading);
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                loadingFailed(imageUri);
                ViewUtil.setBackgroundImage(((ViewGroup) arrangement.getView()).getChildAt(0), imageError);
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                loadingCompleted(imageUri);
                // The decoded bitmap is wrapped in a BitmapDrawable so it can be set as the
                // child's background.
                ViewUtil.setBackgroundDrawable(((ViewGroup) arrangement.getView()).getChildAt(0), new android.graphics.drawable.BitmapDrawable(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {

            }
        });
    }

    @SimpleFunction
    public void saveCacheImage(String src, String filePath, String fileName) {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        // Nothing is copied, and no event fires, unless the disk cache file for src exists.
        if (ImageLoader.getInstance().getDiskCache().get(src).exists()) {
            if (Objects.equals(fileName, "")) {
                // Without a name, the cache file's own name plus ".png" is used; for example, a
                // cache file named 12345 gives 12345.png.
                fileName = ImageLoader.getInstance().getDiskCache().get(src).getName() + ".png";
            }
            // The path is joined by plain concatenation, so filePath needs a trailing separator:
            // "/sdcard/Pictures/" + "a.png" gives "/sdcard/Pictures/a.png", while
            // "/sdcard/Pictures" would give "/sdcard/Picturesa.png".
            filePath = filePath + fileName;
            File newFile = new File(filePath);

            try {
                copyFile(ImageLoader.getInstance().getDiskCache().get(src), newFile);

                // copyFile creates the target before copying and throws when the copy fails, so
                // a failed copy raises no event.
                if (newFile.exists()) {
                    // Calls the two-argument event overload, not this function.
                    saveCacheImage(src, newFile.getPath());
                }
            } catch (Exception e) {

            }
        }
    }

    @SimpleFunction
    public void imageCache(String imgURL) {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        displayImageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(cacheMemory).cacheOnDisk(cacheDisk).build();
        // Fetches into whichever caches the flags allow without displaying the image, so a later
        // LoadImageAsync for the same URL can be served from cache.
        imageLoader.loadImage(imgURL, displayImageOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, android.view.View view) {
                loadingStarted(imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, android.view.View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                loadingFailed(imageUri);
            }

            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
                loadingCompleted(imageUri);
            }

            @Override
            public void onLoadingCancelled(String imageUri, android.view.View view) {
            }
        });
    }

    @SimpleFunction
    public void imageCacheDelete(String src) {
        try {
            imageLoader = ImageLoader.getInstance();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
            imageLoader.init(config);
            // Only the disk copy is removed; an in-memory copy of the same URL stays until
            // clearCacheMemory runs. Any exception is ignored and delete's result is not checked,
            // so the call reports nothing.
            ImageLoader.getInstance().getDiskCache().get(src).delete();
        } catch (Exception e) {

        }
    }

    @SimpleFunction
    public boolean ImageExists(String src) {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);
        // True only for a file in the disk cache; an image held only in memory, for example one
        // loaded with cacheDisk false, gives false.
        return ImageLoader.getInstance().getDiskCache().get(src).exists();
    }

    @SimpleFunction
    public void clearCacheDisk() {
        // The library's one shared loader; until it has been initialised nothing is cleared.
        try {
            // The cache belongs to the shared loader, so this removes files cached by any user of
            // it, not just by this component.
            ImageLoader.getInstance().clearDiskCache();
        } catch (Exception e) {

        }
    }

    @SimpleFunction
    public void clearCacheMemory() {
        // As with clearCacheDisk, the shared loader is cleared.
        try {
            // The disk cache is untouched, so ImageExists can still return true afterwards.
            ImageLoader.getInstance().clearMemoryCache();
        } catch (Exception e) {

        }
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(userVisible = true)
    public void cacheMemory(boolean isCache) {
        // Read when the next load builds its options; loads already started keep the value they
        // were given.
        this.cacheMemory = isCache;
    }

    @SimpleProperty()
    public boolean cacheMemory() {
        return cacheMemory;
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(userVisible = true)
    public void cacheDisk(boolean isCache) {
        // Like cacheMemory, takes effect on the next load; ImageExists, saveCacheImage and
        // imageCacheDelete consult the disk cache whatever this flag is.
        this.cacheDisk = isCache;
    }

    @SimpleProperty()
    public boolean cacheDisk() {
        return cacheDisk;
    }

    @DesignerProperty(defaultValue = "", editorType = "asset")
    @SimpleProperty(userVisible = false)
    public void onLoading(String loading) {
        try {
            // The asset is decoded once, here; any failure leaves imageLoading null, which later
            // loads receive as is.
            this.imageLoading = MediaUtil.getBitmapDrawable(container.$form(), loading);
        } catch (Exception e) {
            this.imageLoading = null;
        }
    }

    @DesignerProperty(defaultValue = "", editorType = "asset")
    @SimpleProperty(userVisible = false)
    public void onError(String error) {
        try {
            // Same handling as onLoading: a failed read stores null in imageError.
            this.imageError = MediaUtil.getBitmapDrawable(container.$form(), error);
        } catch (Exception e) {
            this.imageError = null;
        }
    }

    @DesignerProperty(defaultValue = "True", editorType = "boolean")
    @SimpleProperty(userVisible = true)
    public void scaleAutomatic(boolean scaleAutomatic) {
        // Only LoadImageAsync reads this flag; imageScale ignores it.
        this.scaleAutomatic = scaleAutomatic;
    }

    @SimpleProperty()
    public boolean scaleAutomatic() {
        return scaleAutomatic;
    }

    @DesignerProperty(defaultValue = "CENTER_CROP", editorType = "choices", editorArgs = {
        "MATRIX", "FIT_XY", "FIT_START", "FIT_CENTER", "FIT_END", "CENTER", "CENTER_CROP", "CENTER_INSIDE"
    })
    @SimpleProperty(userVisible = true)
    public void scaleType(String scaleType) {
        // The match is case-sensitive. CENTER_CROP itself and every unlisted name reach the
        // default, so "center" is stored as "CENTER_CROP". The stored value changes no image
        // immediately; it is applied by the next LoadImageAsync when scaleAutomatic is on.
        switch (scaleType) {
            case "MATRIX":
                this.scaleType = scaleType;
                break;

            case "FIT_XY":
                this.scaleType  = scaleType;
                break;

            case "FIT_START":
                this.scaleType  = scaleType;
                break;

            case "FIT_CENTER":
                this.scaleType = scaleType;
                break;

            case "FIT_END":
                this.scaleType = scaleType;
                break;

            case "CENTER":
                this.scaleType = scaleType;
                break;

            case "CENTER_INSIDE":
                this.scaleType  = scaleType;
                break;

            default:
                this.scaleType = "CENTER_CROP";
                break;

        }
    }

    @SimpleProperty()
    public String scaleType() {
        return scaleType;
    }

}
