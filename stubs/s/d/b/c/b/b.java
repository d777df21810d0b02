// Small working replacement for Kotlin's closeFinally under the obfuscated name s.d.b.c.b.b.l:
// closes the resource; with a pending error, a failure to close is added to it as suppressed.
package s.d.b.c.b;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class b {
    private b() {
    }

    public static void l(Closeable resource, Throwable cause) {
        if (resource == null) {
            return;
        }
        try {
            resource.close();
        } catch (IOException closeError) {
            if (cause == null) {
                throw new UncheckedIOException(closeError);
            }
            cause.addSuppressed(closeError);
        } catch (RuntimeException closeError) {
            if (cause == null) {
                throw closeError;
            }
            cause.addSuppressed(closeError);
        }
    }
}
