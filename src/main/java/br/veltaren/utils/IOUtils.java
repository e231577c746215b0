package br.veltaren.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        return org.apache.commons.io.IOUtils.toByteArray(in);
    }
}
