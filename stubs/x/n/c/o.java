// Small working replacement for Kotlin's Reflection under its obfuscated name x.n.c.o:
// a(Class) = getOrCreateKotlinClass, here simply the Java class itself.
package x.n.c;

public final class o {
    private o() {
    }

    public static Class<?> a(Class<?> javaClass) {
        return javaClass;
    }
}
