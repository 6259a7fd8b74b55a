/*
 * Decrypts text made by EncodeTask.encode for the same package name, off the main thread, and
 * hands the key to a DecodeCallback on the main thread. The constructor queues one task, which
 * takes the input either as the text itself or reads it through read. decode then reverses
 * EncodeTask's byte layout using EncodeTask.keyOf. Any failure, from a missing file to a wrong
 * package, gives the empty string instead.
 */
package com.androidx.google.data.utils.api.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.appinventor.components.runtime.ComponentContainer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Gives back the API key of text made by EncodeTask for the same package: the text itself, or the
 * text of a file path or, when there is no such file, of the app asset of that name.
 */
public class DecodeTask {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public DecodeTask(final ComponentContainer container, final boolean isText, final String input, final String packageName, final DecodeCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String key;
                try {
                    // Reading and decoding share one try, so a missing file, bad Base64, a
                    // different package name or altered text all end as "".
                    key = decode(isText ? input : read(container, input), packageName);
                } catch (Exception e) {
                    key = "";
                }
                final String apiKey = key;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDecoded(apiKey);
                    }
                });
            }
        });
        // shutdown after execute lets the queued task finish and then ends the executor's thread.
        executor.shutdown();
    }

    private static String read(ComponentContainer container, String path) throws Exception {
        File file = new File(path);
        // A path that is not an existing regular file is opened as an app asset; if that fails
        // too, the exception reaches the catch in the task.
        try (InputStream in = file.isFile() ? new FileInputStream(file) : container.$context().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // trim drops surrounding whitespace, such as a final newline left by an editor, before
            // the Base64 decode.
            return out.toString("UTF-8").trim();
        }
    }

    static String decode(String encodeData, String packageName) throws Exception {
        // Layout: 12 nonce bytes, then the ciphertext and a 16-byte tag; a 10-byte key gives 38
        // bytes.
        byte[] data = Base64.decode(encodeData, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, EncodeTask.keyOf(packageName), new GCMParameterSpec(EncodeTask.TAG_BITS, data, 0, EncodeTask.NONCE_BYTES));
        // doFinal checks the tag and throws when the key or the data differ from those used to
        // encode.
        return new String(cipher.doFinal(data, EncodeTask.NONCE_BYTES, data.length - EncodeTask.NONCE_BYTES), StandardCharsets.UTF_8);
    }
}
