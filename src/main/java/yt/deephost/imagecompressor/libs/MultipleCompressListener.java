/*
 * Adapter from EasyImgCompress's multiple-picture callbacks to ImageCompressor's events; each call
 * is forwarded unchanged.
 */
package yt.deephost.imagecompressor.libs;

import java.util.List;

import yt.deephost.imagecompressor.ImageCompressor;

/** Raises the events of a multiple compression on the extension. */
public class MultipleCompressListener {
    private final ImageCompressor extension;

    public MultipleCompressListener(ImageCompressor extension) {
        this.extension = extension;
    }

    public void onStart() {
        extension.onStartCompress();
    }

    public void onSuccess(List<String> paths) {
        extension.onMultipleImageCompress(paths);
    }

    /**
     * The three lists are parallel, as EasyImgCompress fills them: index i of each concerns the
     * same failed path.
     */
    public void onHasError(List<String> paths, List<Integer> codes, List<String> messages) {
        extension.onMultipleImageError(paths, codes, messages);
    }
}
