/*
 * withSinglePic or withMultiPics makes a Builder, whose setters hold the settings and the
 * listener, and start runs the job. start posts onStart to the main looper. A new thread then
 * compresses the paths one after another through compress, collecting output paths and, for each
 * failure, its path, code and message. When all paths are done one report is posted: the single
 * listener gets one success or one error, and the multiple listener gets a success list, an error
 * list, or both. Output files go into cacheDir; only the no-compression branch with
 * enableReserveRaw returns the source path itself.
 */
package yt.deephost.imagecompressor.libs.imgcompress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yt.deephost.imagecompressor.libs.MultipleCompressListener;
import yt.deephost.imagecompressor.libs.SingleCompressListener;

/**
 * Compresses pictures on a background thread and reports on the main thread. A picture needs no
 * compression when its longer side is at most unCompressMinPx, or when its file is at most maxSize
 * KB and forcePxCompress is off. Otherwise its longer side is brought down to maxPx (power-of-two
 * sampling, then a Matrix) and it is written as a JPEG in cacheDir, its quality lowered until the
 * file is at most maxSize KB.
 */
public final class EasyImgCompress {
    private static final String TAG = "EasyImgCompress";
    /**
     * Codes passed with each failure: 1 missing file, 2 unreadable picture, 3 failed copy or
     * write.
     */
    public static final int ERROR_NO_FILE = 1;
    public static final int ERROR_DECODE = 2;
    public static final int ERROR_WRITE = 3;

    private EasyImgCompress() {
    }

    public static Builder withSinglePic(Context context, String path) {
        // singletonList is immutable; the single listener reads only the first result.
        return new Builder(context, Collections.singletonList(path));
    }

    public static Builder withMultiPics(Context context, List<String> paths) {
        return new Builder(context, paths);
    }

    public static final class Builder {
        private final Context context;
        private final List<String> paths;
        private int maxPx = 1200;
        /**
         * Defaults: longer side 1200 px, 1000 KB, and no compression at or below 200 px.
         */
        private int maxSize = 1000;
        private int unCompressMinPx = 200;
        private boolean enableLog, enablePxCompress = true, enableQualityCompress = true;
        private boolean forcePxCompress, enableReserveRaw, enableMatrixCompress = true;
        /**
         * Null by default; compress builds new File(cacheDir) for every output, so it has to be
         * set before start.
         */
        private String cacheDir;
        private SingleCompressListener singleListener;
        private MultipleCompressListener multipleListener;

        private Builder(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        public Builder maxPx(int maxPx) {
            this.maxPx = maxPx;
            return this;
        }

        /** In KB. */
        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder enablePxCompress(boolean enablePxCompress) {
            this.enablePxCompress = enablePxCompress;
            return this;
        }

        public Builder enableQualityCompress(boolean enableQualityCompress) {
            this.enableQualityCompress = enableQualityCompress;
            return this;
        }

        public Builder forcePxCompress(boolean forcePxCompress) {
            this.forcePxCompress = forcePxCompress;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            this.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public Builder unCompressMinPx(int unCompressMinPx) {
            this.unCompressMinPx = unCompressMinPx;
            return this;
        }

        public Builder cacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder enableMatrixCompress(boolean enableMatrixCompress) {
            this.enableMatrixCompress = enableMatrixCompress;
            return this;
        }

        public Builder setOnCompressSinglePicListener(SingleCompressListener listener) {
            this.singleListener = listener;
            return this;
        }

        public Builder setOnCompressMultiplePicsListener(MultipleCompressListener listener) {
            this.multipleListener = listener;
            return this;
        }

        /**
         * Needs one of the two listeners; when both are set, the single one wins. onStart is
         * posted before the thread starts, and both posts go to the same main looper, so onStart
         * comes before the report.
         */
        public void start() {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (singleListener != null) {
                        singleListener.onStart();
                    } else {
                        multipleListener.onStart();
                    }
                }
            });
            // One new thread per start; the paths are handled one at a time in list order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<String> results = new ArrayList<>();
                    final List<String> errorPaths = new ArrayList<>();
                    final List<Integer> errorCodes = new ArrayList<>();
                    final List<String> errorMessages = new ArrayList<>();
                    for (String path : paths) {
                        try {
                            // A failure of one path is recorded and the loop goes on with the
                            // next.
                            results.add(compress(path));
                        } catch (CompressException e) {
                            log("error " + e.code + ": " + e.getMessage());
                            errorPaths.add(path);
                            errorCodes.add(e.code);
                            errorMessages.add(e.getMessage());
                        }
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (singleListener != null) {
                                // With a single path that either succeeded or failed, one of
                                // results and errorMessages holds its entry, so get(0) finds it.
                                if (results.isEmpty()) {
                                    singleListener.onError(errorMessages.get(0));
                                } else {
                                    singleListener.onSuccess(results.get(0));
                                }
                                return;
                            }
                            // Both events can fire for one job; an empty path list fires neither.
                            if (!results.isEmpty()) {
                                multipleListener.onSuccess(results);
                            }
                            if (!errorPaths.isEmpty()) {
                                multipleListener.onHasError(errorPaths, errorCodes, errorMessages);
                            }
                        }
                    });
                }
            }).start();
        }

        private String compress(String path) throws CompressException {
            File source = new File(path);
            if (!source.isFile()) {
                throw new CompressException(ERROR_NO_FILE, "File not found: " + path);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds only: the size is read without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // BitmapFactory leaves outWidth and outHeight at -1 when it cannot read the file as a
            // picture.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new CompressException(ERROR_DECODE, "Not a picture: " + path);
            }
            int longer = Math.max(options.outWidth, options.outHeight);
            // maxSize 300 gives 307,200 bytes; the long product avoids int overflow for large
            // values.
            long maxBytes = maxSize * 1024L;
            log(path + ": " + options.outWidth + "x" + options.outHeight + ", " + source.length() + " bytes");
            try {
                // forcePxCompress overrides only the size test, so a picture whose longer side is
                // at most unCompressMinPx is never recompressed. Example: a 1600x1200 file of 250
                // KB with maxSize 300 and forcePxCompress off is copied as is.
                if (longer <= unCompressMinPx || (source.length() <= maxBytes && !forcePxCompress)) {
                    log("no compression needed");
                    // Returns the source path itself; no file is made.
                    if (enableReserveRaw) {
                        return source.getPath();
                    }
                    String name = source.getName();
                    int dot = name.lastIndexOf('.');
                    // The copy keeps the source extension, or has none if the name has no dot.
                    File copy = File.createTempFile("compress_", dot < 0 ? "" : name.substring(dot), new File(cacheDir));
                    Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return copy.getPath();
                }

                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                if (enablePxCompress) {
                    // Doubles inSampleSize while one more halving still leaves the longer side at
                    // or above maxPx. Example: 4000 px with maxPx 1200: 2000 >= 1200 gives 2, then
                    // 1000 < 1200 stops, so the decode is 2000 px; a 1600 px side stays at 1.
                    while (longer / (options.inSampleSize * 2) >= maxPx) {
                        options.inSampleSize *= 2;
                    }
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                // A file whose bounds read but whose pixels do not is reported as ERROR_DECODE as
                // well.
                if (bitmap == null) {
                    throw new CompressException(ERROR_DECODE, "Not a picture: " + path);
                }
                int sampledLonger = Math.max(bitmap.getWidth(), bitmap.getHeight());
                log("sampled by " + options.inSampleSize + " to " + bitmap.getWidth() + "x" + bitmap.getHeight());
                // Scales the rest of the way: 2000 px times 1200 / 2000 = 0.6 gives 1200 px. With
                // enablePxCompress off, neither this nor the sampling runs, so maxPx has no
                // effect.
                if (enablePxCompress && enableMatrixCompress && sampledLonger > maxPx) {
                    Matrix matrix = new Matrix();
                    float scale = maxPx / (float) sampledLonger;
                    matrix.setScale(scale, scale);
                    // filter = true smooths the downscale.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    log("scaled to " + bitmap.getWidth() + "x" + bitmap.getHeight());
                }

                int quality = 100;
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                // Quality goes 100, 90, and so on down to 10, at most nine re-encodes. If quality
                // 10 is still over maxBytes, that result is written anyway; with quality
                // compression off, the picture is written at 100.
                while (enableQualityCompress && jpeg.size() > maxBytes && quality > 10) {
                    quality -= 10;
                    jpeg.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
                }
                log("quality " + quality + ", " + jpeg.size() + " bytes");
                // Always JPEG with a .jpg name, whatever the source format.
                File target = File.createTempFile("compress_", ".jpg", new File(cacheDir));
                try (OutputStream out = new FileOutputStream(target)) {
                    jpeg.writeTo(out);
                }
                return target.getPath();
            } catch (IOException e) {
                // I/O failures of either the copy or the write end as ERROR_WRITE.
                throw new CompressException(ERROR_WRITE, "Cannot write into " + cacheDir + ": " + e.getMessage());
            }
        }

        private void log(String message) {
            // Logging stays off unless enableLog(true) was called.
            if (enableLog) {
                Log.d(TAG, message);
            }
        }
    }

    private static final class CompressException extends Exception {
        /**
         * One of the ERROR_ codes, read by start into errorCodes.
         */
        final int code;

        CompressException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
