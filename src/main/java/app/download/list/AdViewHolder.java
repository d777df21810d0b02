/*
 * Holds one native ad row. It looks up the UnifiedNativeAdView by R.id.ad_view and registers its
 * headline, body, call-to-action, icon and advertiser children with it. Those child views can then
 * be filled when an ad is bound, and the ads SDK can track clicks on those assets.
 */
package app.download.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import video.downloader.fast.free.videodownloader.R;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public final UnifiedNativeAdView adView;

    public AdViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.ad_view);
        x.n.c.g.b(findViewById, "view.findViewById(R.id.ad_view)");
        this.adView = (UnifiedNativeAdView) findViewById;
        this.adView.setHeadlineView(this.adView.findViewById(R.id.ad_headline));
        this.adView.setBodyView(this.adView.findViewById(R.id.ad_body));
        this.adView.setCallToActionView(this.adView.findViewById(R.id.ad_call_to_action));
        this.adView.setIconView(this.adView.findViewById(R.id.ad_icon));
        this.adView.setAdvertiserView(this.adView.findViewById(R.id.ad_attribution));
    }
}
