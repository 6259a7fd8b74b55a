package com.androidx.google.data.utils.api.core;

import yt.deephost.apikeyprotection.ApiKeyProtection;

/** The callback of DecodeFileAsync: it answers as DecodeTextCallback does. */
public class DecodeFileCallback extends DecodeTextCallback {
    public DecodeFileCallback(ApiKeyProtection extension) {
        super(extension);
    }
}
