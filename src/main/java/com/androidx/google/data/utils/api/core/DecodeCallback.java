package com.androidx.google.data.utils.api.core;

public interface DecodeCallback {
    /** apiKey is "" when the input could not be read or decoded. */
    void onDecoded(String apiKey);
}
