/*
 * Receives EncodeTask's Base64 text, its file's path and the encoded key.
 */
package com.androidx.google.data.utils.api.core;

public interface EncodeCallback {
    void onEncoded(String encodeData, String encodePath, String decodeApi);
}
