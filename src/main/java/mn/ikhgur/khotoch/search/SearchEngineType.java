package mn.ikhgur.khotoch.search;

/**
 * The search providers, in the order their ordinals are stored.
 */
public enum SearchEngineType {
    NONE, GOOGLE, DUCK, BAIDU, NAVER
}
