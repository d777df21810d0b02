package mn.ikhgur.khotoch.search.engine;

/**
 * A search address the user typed; it is shown by its address rather than a title resource.
 */
public final class CustomSearchEngine extends SearchEngine {
    public CustomSearchEngine(String queryUrl) {
        super(queryUrl, queryUrl, 0);
    }
}
