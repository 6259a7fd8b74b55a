/*
 * Holds one mutable set of compression settings tied to one Form. Every value is given at once to
 * the constructor and is then read or changed one field at a time. No setter checks its value, so
 * zero, negative or null values are kept as given.
 */
package yt.deephost.imagecompressor.data;

import com.google.appinventor.components.runtime.Form;

/** The compression settings that ImageCompressor's properties change and its compressions read. */
public class Config {

    /**
     * Fixed for the object's life; getContext returns it as given.
     */
    private final Form context;
    private int maxSize;
    private int maxPx;
    private int unCompressMinPx;
    private boolean enablePxCompress;
    private boolean enableReserveRaw;
    private boolean enableQualityCompress;
    private boolean forcePxCompress;
    private boolean enableMatrixCompress;
    private String cacheFolder;
    /**
     * A path string kept as given; this class neither creates nor checks the folder.
     */
    private String cacheDir;

    /**
     * Parameters are positional and several neighbours share a type, so swapping two of the
     * booleans, two of the ints or the two strings still compiles.
     */
    public Config(Form context, int maxSize, int maxPx, int unCompressMinPx, boolean enablePxCompress, boolean enableReserveRaw, boolean enableQualityCompress, boolean forcePxCompress, boolean enableMatrixCompress, String cacheFolder, String cacheDir) {
        this.context = context;
        this.maxSize = maxSize;
        this.maxPx = maxPx;
        this.unCompressMinPx = unCompressMinPx;
        this.enablePxCompress = enablePxCompress;
        this.enableReserveRaw = enableReserveRaw;
        this.enableQualityCompress = enableQualityCompress;
        this.forcePxCompress = forcePxCompress;
        this.enableMatrixCompress = enableMatrixCompress;
        this.cacheFolder = cacheFolder;
        this.cacheDir = cacheDir;
    }

    public Form getContext() {
        return context;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Setters change this one object, so a later change is seen by every holder of the same
     * Config.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxPx() {
        return maxPx;
    }

    public void setMaxPx(int maxPx) {
        this.maxPx = maxPx;
    }

    public int getUnCompressMinPx() {
        return unCompressMinPx;
    }

    public void setUnCompressMinPx(int unCompressMinPx) {
        this.unCompressMinPx = unCompressMinPx;
    }

    public boolean getEnablePxCompress() {
        return enablePxCompress;
    }

    public void setEnablePxCompress(boolean enablePxCompress) {
        this.enablePxCompress = enablePxCompress;
    }

    public boolean getEnableReserveRaw() {
        return enableReserveRaw;
    }

    public void setEnableReserveRaw(boolean enableReserveRaw) {
        this.enableReserveRaw = enableReserveRaw;
    }

    public boolean getEnableQualityCompress() {
        return enableQualityCompress;
    }

    public void setEnableQualityCompress(boolean enableQualityCompress) {
        this.enableQualityCompress = enableQualityCompress;
    }

    public boolean getForcePxCompress() {
        return forcePxCompress;
    }

    public void setForcePxCompress(boolean forcePxCompress) {
        this.forcePxCompress = forcePxCompress;
    }

    public boolean getEnableMatrixCompress() {
        return enableMatrixCompress;
    }

    public void setEnableMatrixCompress(boolean enableMatrixCompress) {
        this.enableMatrixCompress = enableMatrixCompress;
    }

    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }
}
