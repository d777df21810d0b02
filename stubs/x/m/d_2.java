// Small working replacement for Kotlin's FilesKt under its obfuscated name x.m.d_2:
// a = File.copyTo$default(target, overwrite, bufferSize, mask); bit 1 of the mask defaults overwrite
// to false, bit 2 defaults bufferSize to 8192.
package x.m;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class d_2 {
    private d_2() {
    }

    public static File a(File source, File target, boolean overwrite, int bufferSize, int mask) throws IOException {
        if ((mask & 2) != 0) {
            overwrite = false;
        }
        if ((mask & 4) != 0 || bufferSize <= 0) {
            bufferSize = 8192;
        }
        if (!source.exists()) {
            throw new IOException(source + ": the source file doesn't exist.");
        }
        if (target.exists() && (!overwrite || !target.delete())) {
            throw new IOException(target + ": the target file already exists.");
        }
        if (source.isDirectory()) {
            if (!target.mkdirs()) {
                throw new IOException(target + ": failed to create target directory.");
            }
            return target;
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[bufferSize];
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return target;
    }
}
