// Plain stand-in for Firebase Remote Config (s.d.c.q.e): b() = getInstance, c(key) = getString, always "".
package s.d.c.q;

public final class e {
    private static final e INSTANCE = new e();

    private e() {
    }

    public static e b() {
        return INSTANCE;
    }

    public String c(String key) {
        return "";
    }
}
