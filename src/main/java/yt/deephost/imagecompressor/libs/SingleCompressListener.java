/*
 * Adapter from EasyImgCompress's single-picture callbacks to ImageCompressor's events; each call
 * is forwarded unchanged.
 */
package yt.deephost.imagecompressor.libs;

import yt.deephost.imagecompressor.ImageCompressor;

/** Raises the events of a single compression on the extension. */
public class SingleCompressListener {
    private final ImageCompressor extension;

    public SingleCompressListener(ImageCompressor extension) {
        this.extension = extension;
    }

    public void onStart() {
        extension.onStartCompress();
    }

    public void onSuccess(String path) {
        extension.onSingleImageCompress(path);
    }

    /**
     * message is the text of the one failure.
     */
    public void onError(String message) {
        extension.onSingleImageError(message);
    }
}
