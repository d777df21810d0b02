// Plain stand-in for Kotlin's Unit under its obfuscated name x.j: the single value a.
package x;

public final class j {
    public static final j a = new j();

    private j() {
    }
}
