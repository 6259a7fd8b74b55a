/*
 * The constructor queues one job on a single-thread executor. encode seals the key, the text goes
 * into a new file, and only after the write is the callback posted to the main thread. keyOf and
 * the two constants are shared with DecodeTask, so changing any of them leaves earlier text
 * undecodable. If any step throws, the trace is printed and the callback is not called.
 */
package com.androidx.google.data.utils.api.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects an API key for one app: AES with the first 16 bytes of SHA-256(packageName) as key, in
 * GCM mode so that text of another app or damaged text fails; the 12-byte nonce comes first. The
 * result is Base64 text, written into a new file of the app's external files folder.
 */
public class EncodeTask {
    static final int NONCE_BYTES = 12;
    static final int TAG_BITS = 128;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public EncodeTask(final Context context, final String apiKey, final String fileFormat, final String packageName, final EncodeCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String encodeData = encode(apiKey, packageName);
                    // "txt" becomes ".txt"; ".json" is kept as is.
                    String extension = fileFormat.startsWith(".") ? fileFormat : "." + fileFormat;
                    // createTempFile puts random digits between prefix and suffix, so each call
                    // makes a new file instead of overwriting an earlier one.
                    final File file = File.createTempFile("api_key_", extension, context.getExternalFilesDir(null));
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(encodeData.getBytes(StandardCharsets.UTF_8));
                    }
                    // Posted after the write has finished, so the file at the reported path
                    // already holds the text.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onEncoded(encodeData, file.getPath(), apiKey);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The executor accepts nothing more but still runs the queued job.
        executor.shutdown();
    }

    static SecretKeySpec keyOf(String packageName) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(packageName.getBytes(StandardCharsets.UTF_8));
        // The same package name always yields the same 16-byte AES-128 key.
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    static String encode(String apiKey, String packageName) throws Exception {
        byte[] nonce = new byte[NONCE_BYTES];
        // A fresh random nonce per call means that encoding one key twice gives different text,
        // and both decode.
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(packageName), new GCMParameterSpec(TAG_BITS, nonce));
        byte[] sealed = cipher.doFinal(apiKey.getBytes(StandardCharsets.UTF_8));
        // copyOf puts the nonce first and leaves room for sealed, which holds the ciphertext
        // followed by its 16-byte tag.
        byte[] data = Arrays.copyOf(nonce, NONCE_BYTES + sealed.length);
        System.arraycopy(sealed, 0, data, NONCE_BYTES, sealed.length);
        // NO_WRAP keeps the text on one line, matching the flag DecodeTask.decode uses.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
