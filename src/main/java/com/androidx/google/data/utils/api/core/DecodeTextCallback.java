package com.androidx.google.data.utils.api.core;

import yt.deephost.apikeyprotection.ApiKeyProtection;

/** Raises onDecodeResponse once per decode call, while the extension's onetimeDecode flag is set. */
public class DecodeTextCallback implements DecodeCallback {
    private final ApiKeyProtection extension;

    public DecodeTextCallback(ApiKeyProtection extension) {
        this.extension = extension;
    }

    @Override
    public void onDecoded(String apiKey) {
        if (extension.getOnetimeDecode()) {
            extension.setOnetimeDecode(false);
            extension.onDecodeResponse(apiKey);
        }
    }
}
