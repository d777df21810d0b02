/*
 * Maps the stored search choice to a new SearchEngine on every call, with no caching, so a changed
 * choice takes effect on the next call.
 */
package mn.ikhgur.khotoch.search;

import mn.ikhgur.khotoch.preference.UserPreferences;
import mn.ikhgur.khotoch.search.engine.SearchEngine;
import video.downloader.fast.free.videodownloader.R;

/**
 * Gives the search engine that the stored search choice (a SearchEngineType ordinal) names.
 */
public final class SearchEngineProvider {
    private final UserPreferences userPreferences;

    public SearchEngineProvider(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
    }

    public SearchEngine getSearchEngine() {
        int choice = userPreferences.getSearchChoice();
        // Stored values are compared with enum ordinals, so reordering SearchEngineType would
        // change which engine a stored number picks.
        if (choice == SearchEngineType.DUCK.ordinal()) {
            return new SearchEngine("https://duckduckgo.com/?q=", "DuckDuckGo", R.string.powered_by_duck);
        } else if (choice == SearchEngineType.BAIDU.ordinal()) {
            return new SearchEngine("https://www.baidu.com/s?wd=", "Baidu", R.string.powered_by_baidu);
        } else if (choice == SearchEngineType.NAVER.ordinal()) {
            return new SearchEngine("https://search.naver.com/search.naver?query=", "Naver", R.string.powered_by_naver);
        }
        // Every other value falls back to Google, including 0 (NONE), 1 (GOOGLE) and any number
        // outside the enum.
        return new SearchEngine("https://www.google.com/search?q=", "Google", R.string.powered_by_google);
    }
}
