// Stand-in for android.print.pdfscreenshot.StringCipher (a library not served here): no decoder.
package android.print.pdfscreenshot;

/**
 * The strings handed to decode are hidden in this code base; decode is no decoder and returns
 * what it is given.
 */
public final class StringCipher {

    private StringCipher() {
    }

    public static String decode(String value) {
        return value;
    }
}
