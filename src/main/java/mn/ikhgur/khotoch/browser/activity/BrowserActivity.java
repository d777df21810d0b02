/*
 * Runs one WebView screen that turns typed text into a page load and page media into download
 * choices. loadInput chooses between an address and a search, using the search engine from the app
 * component. Files the page offers arrive through addEntry and are collected per page into a fresh
 * download sheet. The download button sends the shown url to both resolvers, whose answers come
 * back to onResolved or onError. siteReceiver is registered in onCreate and unregistered in
 * onDestroy, and the home page loads last in onCreate, after the views and the receiver are ready.
 */
package mn.ikhgur.khotoch.browser.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.anthonycr.grant.PermissionsManager;

import java.net.URLEncoder;
import java.util.ArrayList;

import app.browser.core.web.DownloadSink;
import app.download.DownloadWebViewClient;
import app.download.ResolveListener;
import app.download.VideoResolver;
import app.download.VimeoClient;
import app.download.model.VideoInfo;
import app.download2.DownloadEntry;
import app.ui.dialog.DownloadSheetFragment;
import app.ui.dialog.VideoListFragment;
import download.handler.DownloadHandler;
import download.handler.DownloadStartListener;
import mn.ikhgur.khotoch.BrowserApp;
import mn.ikhgur.khotoch.khotoch.ExactlyDrawerLayout;
import mn.ikhgur.khotoch.khotoch.MovableFloatingActionButton;
import mn.ikhgur.khotoch.khotoch.activity.FunnyAdActivity;
import mn.ikhgur.khotoch.khotoch.activity.HowToActivity;
import mn.ikhgur.khotoch.khotoch.activity.PrivateVideosActivity;
import mn.ikhgur.khotoch.khotoch.activity.ProgressActivity;
import mn.ikhgur.khotoch.khotoch.activity.SettingsAdActivity;
import mn.ikhgur.khotoch.khotoch.activity.VideoSiteActivity;
import mn.ikhgur.khotoch.search.engine.SearchEngine;
import video.downloader.fast.free.videodownloader.R;

/**
 * The browser screen: a page with an address field, the floating download button and a drawer
 * with the ways to the other screens. Media the page offers goes to the download sheet, and a
 * Vimeo or Dailymotion page is resolved into its formats.
 */
public abstract class BrowserActivity extends ThemableBrowserActivity implements DownloadSink, ResolveListener {
    public WebView webView;
    public EditText addressBar;
    public ExactlyDrawerLayout drawerLayout;
    public MovableFloatingActionButton downloadButton;
    public DownloadHandler downloadHandler;
    public VimeoClient vimeoClient;
    public VideoResolver videoResolver;
    /**
     * Holds the entries offered by the current page only; the first element's webUrl tells which
     * page that is.
     */
    public final ArrayList<DownloadEntry> pageEntries = new ArrayList<>();
    public DownloadSheetFragment downloadSheet;

    /** Loads the site that the download broadcast's gotoWebSite extra carries. */
    public final BroadcastReceiver siteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String site = intent.getStringExtra("gotoWebSite");
            // A broadcast without the extra loads nothing.
            if (site != null) {
                loadInput(site);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static component is set in the application's onCreate, which runs before any
        // activity is created.
        downloadHandler = BrowserApp.appComponent.getDownloadHandler();
        vimeoClient = new VimeoClient(this, this);
        videoResolver = new VideoResolver(this, this);

        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The images setting is read once here, and the WebView keeps it until the screen is
        // created again.
        settings.setLoadsImagesAutomatically(getUserPreferences().isImagesEnabled());
        webView.setWebViewClient(new DownloadWebViewClient(this, downloadHandler));
        webView.setDownloadListener(new DownloadStartListener(this, this));

        addressBar = findViewById(R.id.address_bar);
        addressBar.setOnEditorActionListener((view, actionId, event) -> {
            // An IME action may come with a null event, so the null check guards the Enter test;
            // returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_GO || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                loadInput(view.getText().toString());
                return true;
            }
            return false;
        });

        downloadButton = findViewById(R.id.fab_download);
        // Resolves whatever page is shown at tap time, not the url the screen opened with.
        downloadButton.setOnClickListener(view -> resolvePage(getPageUrl()));

        drawerLayout = findViewById(R.id.drawer_layout);
        findViewById(R.id.btn_menu).setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));
        openOnClick(R.id.nav_progress, ProgressActivity.class);
        openOnClick(R.id.nav_recommended_sites, VideoSiteActivity.class);
        openOnClick(R.id.nav_private_videos, PrivateVideosActivity.class);
        openOnClick(R.id.nav_settings, SettingsAdActivity.class);
        openOnClick(R.id.nav_how_to, HowToActivity.class);
        openOnClick(R.id.nav_more_apps, FunnyAdActivity.class);

        registerReceiver(siteReceiver, new IntentFilter("mn.ikhgur.khotoch.download.broadcast"));
        // Loaded last so that the address bar and WebView it writes to are already found; the
        // default about:home opens the search engine's page.
        loadInput(getUserPreferences().getHomePage());
    }

    private void openOnClick(int id, Class<?> screen) {
        findViewById(id).setOnClickListener(view -> {
            // The drawer is closed before leaving, so it is shut when the user comes back.
            drawerLayout.closeDrawers();
            startActivity(new Intent(this, screen));
        });
    }

    /**
     * Loads an about: address or a url with :// as it is, adds http:// to any other address (text
     * with a dot or a port) and searches any other text with the chosen search engine. about:home
     * opens the search engine's own page.
     */
    public final void loadInput(String input) {
        String text = input.trim();
        SearchEngine engine = BrowserApp.appComponent.getSearchEngineProvider().getSearchEngine();
        String url;
        if (text.equals("about:home")) {
            Uri query = Uri.parse(engine.queryUrl);
            url = query.getScheme() + "://" + query.getHost() + "/";
        } else if ((text.startsWith("about:") || text.contains("://")) && !text.contains(" ")) {
            url = text;
        } else if (!text.contains(" ") && (text.contains(".") || text.matches("[^:/]+:\\d+(/.*)?"))) {
            url = "http://" + text;
        } else {
            try {
                url = engine.queryUrl + URLEncoder.encode(text, "UTF-8");
            } catch (java.io.UnsupportedEncodingException e) {
                // Java requires every platform to support UTF-8, so this branch is not reached.
                throw new IllegalStateException(e);
            }
        }
        // The address bar shows the final url, not the typed text.
        addressBar.setText(url);
        webView.loadUrl(url);
    }

    /**
     * A Vimeo or Dailymotion page is resolved into its formats; each resolver leaves alone a page
     * that is not its own, so other pages offer nothing here.
     */
    public final void resolvePage(String url) {
        vimeoClient.resolve(url);
        videoResolver.resolve(url);
    }

    @Override
    public String getPageUrl() {
        // Before any page has loaded the WebView has no url, so the typed text is used instead.
        String url = webView.getUrl();
        return url != null ? url : addressBar.getText().toString();
    }

    /**
     * Shows every file the page shown now has offered (one per download url) in one sheet, in
     * place of the sheet shown before; another page starts a new list.
     */
    @Override
    public void addEntry(DownloadEntry entry) {
        // A new page is noticed by comparing with the first entry: if the list holds entries of
        // page A and one from page B arrives, A's entries are dropped.
        if (!pageEntries.isEmpty() && !pageEntries.get(0).webUrl.equals(entry.webUrl)) {
            pageEntries.clear();
        }
        // An entry with the same download url replaces the older one and moves to the end.
        pageEntries.removeIf(offered -> offered.downloadUrl.equals(entry.downloadUrl));
        pageEntries.add(entry);
        if (downloadSheet != null) {
            // The previous sheet is dismissed so that only one is shown at a time.
            downloadSheet.dismiss();
        }
        // The sheet gets a copy, so later changes to pageEntries do not alter its list.
        downloadSheet = DownloadSheetFragment.Companion.newInstance(new ArrayList<>(pageEntries));
        downloadSheet.show(getSupportFragmentManager(), "download_sheet");
    }

    @Override
    public void onResolved(@NonNull VideoInfo item, @NonNull String id) {
        // The resolvers answer on their network thread.
        runOnUiThread(() -> {
            Bundle arguments = new Bundle();
            // The url is read when the dialog is built, so it is the url of the page shown at that
            // moment.
            arguments.putString("url", getPageUrl());
            arguments.putSerializable("dataJson", item);
            VideoListFragment fragment = new VideoListFragment();
            fragment.setArguments(arguments);
            fragment.show(getSupportFragmentManager(), "video_list");
        });
    }

    @Override
    public void onError(@NonNull String id) {
        // Either resolver's failure shows the same message; the id does not change it.
        app.async.AppUtils.showSnackbarResId(this, R.string.failed);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results on so that PermissionsManager can answer the requests it is waiting
        // on.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then steps back in the page history, and only then leaves
        // the screen.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; Android throws when unregistering a receiver
        // that is not registered.
        unregisterReceiver(siteReceiver);
        super.onDestroy();
    }
}
