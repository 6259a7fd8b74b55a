package yt.deephost.imagecompressor.libs.imgcompress.util;

import java.util.Locale;

public final class GBMBKBUtil {
    private GBMBKBUtil() {
    }

    /** A byte count in steps of 1024 with two decimals: 512 gives "512B", 1536 gives "1.50KB". */
    public static String getSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = bytes / 1024.0;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.ROOT, "%.2f%s", size, units[unit]);
    }
}
