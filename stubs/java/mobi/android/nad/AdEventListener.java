// Stand-in for the ad SDK's mobi.android.nad.AdEventListener (size hints of the requesting view); not rebuilt here.
package mobi.android.nad;

/**
 * Size hints that the view asking for an ad gives to the engines; -1 means no preference.
 */
public interface AdEventListener {
    int getPreferredWidth();

    int getWidth();

    int getHeight();

    void prepare();
}
