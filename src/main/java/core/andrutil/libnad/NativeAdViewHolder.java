/*
 * Builds the native ad layout in code and keeps references to its views, so a renderer can fill
 * them after createView returns. createView must run first: before it, every getter returns null,
 * and a second call builds a new tree and points the getters at it. The root is a vertical
 * LinearLayout. It holds a header row of icon, stacked title and description, and logo. Below that
 * come a 180dp media frame, a full-width image and a 40dp action button.
 */
package core.andrutil.libnad;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.android.nad.AdEventListener;

/**
 * Builds the shared native ad template (icon, title, description, media area, cover, logo and
 * action button) and hands out its parts so a renderer can fill them.
 */
public class NativeAdViewHolder {
    private final Context context;
    private final AdEventListener listener;
    private ImageView iconView;
    private TextView titleView;
    private TextView descView;
    private FrameLayout mediaContainer;
    private ImageView imageView;
    private ImageView logoView;
    private TextView actionButton;

    public NativeAdViewHolder(Context context, AdEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Creates the template. It is not attached to parent; parent only decides whether the media
     * area fills the width given by the listener.
     */
    public View createView(ViewGroup parent) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A listener width in dp fixes the root width: 300 becomes 600px at density 2. A width of
        // zero or less, or no listener, lets the root match its parent.
        int width = listener != null && listener.getWidth() > 0 ? dp(listener.getWidth()) : ViewGroup.LayoutParams.MATCH_PARENT;
        root.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        iconView = new ImageView(context);
        header.addView(iconView, new LinearLayout.LayoutParams(dp(40), dp(40)));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        descView = new TextView(context);
        texts.addView(titleView);
        texts.addView(descView);
        // Zero width with weight 1 lets the texts take whatever space the 40dp icon and the 24dp
        // logo leave in the row.
        header.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        logoView = new ImageView(context);
        header.addView(logoView, new LinearLayout.LayoutParams(dp(24), dp(12)));
        root.addView(header);

        mediaContainer = new FrameLayout(context);
        // Fixed at 180dp whatever its content; a renderer puts its video or media view into this
        // frame.
        root.addView(mediaContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(180)));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        actionButton = new TextView(context);
        actionButton.setGravity(Gravity.CENTER);
        root.addView(actionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));
        return root;
    }

    private int dp(int value) {
        // The cast truncates, so at density 1.5 a value of 25dp becomes 37.5 and then 37px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getDescView() {
        return descView;
    }

    public FrameLayout getMediaContainer() {
        return mediaContainer;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public TextView getActionButton() {
        return actionButton;
    }
}
