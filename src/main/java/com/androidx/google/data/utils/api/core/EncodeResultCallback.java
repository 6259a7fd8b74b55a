package com.androidx.google.data.utils.api.core;

import yt.deephost.apikeyprotection.ApiKeyProtection;

/** Raises onEncodeResponse once per EncodeAsync call, while the extension's onetimeEncode flag is set. */
public class EncodeResultCallback implements EncodeCallback {
    private final ApiKeyProtection extension;

    public EncodeResultCallback(ApiKeyProtection extension) {
        this.extension = extension;
    }

    @Override
    public void onEncoded(String encodeData, String encodePath, String decodeApi) {
        if (extension.getOnetimeEncode()) {
            extension.setOnetimeEncode(false);
            extension.onEncodeResponse(encodeData, encodePath, decodeApi);
        }
    }
}
