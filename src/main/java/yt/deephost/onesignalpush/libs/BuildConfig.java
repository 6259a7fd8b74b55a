package yt.deephost.onesignalpush.libs;

public final class BuildConfig {
    /** The library's version. */
    public static final String VERSION = "1.0";
}
