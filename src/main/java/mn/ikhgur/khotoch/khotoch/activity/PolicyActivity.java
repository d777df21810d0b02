/*
 * Shows a privacy policy page from a fixed URL in a WebView with JavaScript enabled, plus a
 * progress bar that tracks the load. PageLoadClient shows the bar when a page starts and hides it
 * when the page finishes. ProgressChromeClient feeds it the load percentage. Both clients reach
 * the bar through getProgressBar, which ends in throw null while the progressBar field is unset.
 * onCreate assigns that field after loadUrl is called. Views are fetched through findCachedView,
 * so the repeated lookups of policy_webview resolve to the same view.
 */
package mn.ikhgur.khotoch.khotoch.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import video.downloader.fast.free.videodownloader.R;

import x.n.c.g;

public final class PolicyActivity extends AppCompatActivity {

    /**
     * Assigned at the end of onCreate; read through getProgressBar.
     */
    public ProgressBar progressBar;

    @Override
    public boolean onSupportNavigateUp() {
        // Up is routed through the normal back handling rather than finishing directly.
        onBackPressed();
        return true;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_policy);

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar == null) {
            g.d();
            throw null;
        }

        actionBar.setDisplayHomeAsUpEnabled(true);
        // The first lookup goes through findViewById and stores the result; the later lookups in
        // this method are served from viewCache.
        WebView clientWebView = (WebView) this.findCachedView(R.id.policy_webview);
        if (clientWebView == null) {
            g.d();
            throw null;
        }
        clientWebView.setWebViewClient(new PageLoadClient());

        WebView webView = (WebView) this.findCachedView(R.id.policy_webview);
        g.b(webView, "policy_webview");
        WebSettings webSettings = webView.getSettings();
        g.b(webSettings, "policy_webview.settings");
        webSettings.setJavaScriptEnabled(true);

        WebView policyWebView = (WebView) this.findCachedView(R.id.policy_webview);
        policyWebView.setWebChromeClient(new ProgressChromeClient());

        policyWebView = (WebView) findCachedView(R.id.policy_webview);
        policyWebView.loadUrl("http://www.policy-host.example/public/privacy_policy.html");

        View progressBar = findViewById(R.id.progress_bar);
        g.b(progressBar, "findViewById(R.id.progress_bar)");
        this.progressBar = (ProgressBar) progressBar;
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedView(int id) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<Integer, Object>();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored too, but get returns null again for it, so an id with no view is
        // looked up anew on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Maps view ids to the views found for them; it stays null until findCachedView first runs.
     */
    public HashMap<Integer, Object> viewCache = null;

    public final ProgressBar getProgressBar() {
        ProgressBar progressBar = this.progressBar;
        // If no bar has been assigned yet, this ends in throw null, a NullPointerException,
        // instead of returning null.
        if (progressBar == null) {
            g.f("progressBar");
            throw null;
        }
        return progressBar;
    }

    /**
     * This class extends @see{WebViewClient} and is used to
     * show and hide the ProgressBar according to the current status.
     */
    public final class PageLoadClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getProgressBar().setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            getProgressBar().setVisibility(View.VISIBLE);
        }
    }

    /**
     * This class is used to update the progress of the ProgressBar
     * according to the webpage's current loading progress.
     */
    public final class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            getProgressBar().setProgress(newProgress);

            // At 100 the bar hides; any lower value, for example 40, sets the bar to 40 and makes
            // it visible again.
            if (newProgress == 100) {
                getProgressBar().setVisibility(View.INVISIBLE);
            } else {
                getProgressBar().setVisibility(View.VISIBLE);
            }
        }
    }
}
