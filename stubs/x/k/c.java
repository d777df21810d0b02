// Small working replacement for Kotlin's CollectionsKt under its obfuscated name x.k.c: b = lastIndex.
package x.k;

import java.util.List;

public final class c {
    private c() {
    }

    public static int b(List<?> list) {
        return list.size() - 1;
    }
}
