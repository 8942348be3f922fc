/*
 * Immutable record of one guide ad, filled by its constructor and read through getters. Only
 * bindButton uses the click url: it turns the given button into a link that opens that url with
 * ACTION_VIEW.
 */
package core.andrutil.libnad.guide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * One of the app's own guide (house) native ads: its texts, images and the page its button opens.
 */
public class NativeAdData {
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imageUrl;
    private final String coverUrl;
    private final String buttonText;
    private final String clickUrl;

    public NativeAdData(String title, String desc, String iconUrl, String imageUrl, String coverUrl,
            String buttonText, String clickUrl) {
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.coverUrl = coverUrl;
        this.buttonText = buttonText;
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    /** Makes the button open the ad's page; without a page the button stays inert. */
    public void bindButton(final Context context, TextView button) {
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        // The listener keeps the context passed here and uses it at click time, not at bind time.
        button.setOnClickListener(v -> {
            // Uri.parse does not check the url, so a url that no app can open makes startActivity
            // throw when the button is clicked.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            // Required when the context is an application context, because starting an activity
            // from outside an activity needs this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }
}
