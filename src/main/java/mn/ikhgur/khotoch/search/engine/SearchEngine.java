package mn.ikhgur.khotoch.search.engine;

/**
 * A search provider: its query address (the typed text is appended, URL-encoded) and its title.
 */
public class SearchEngine {
    public final String queryUrl;
    public final String title;
    public final int titleRes;

    public SearchEngine(String queryUrl, String title, int titleRes) {
        this.queryUrl = queryUrl;
        this.title = title;
        this.titleRes = titleRes;
    }
}
