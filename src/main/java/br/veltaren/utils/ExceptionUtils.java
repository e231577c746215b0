package br.veltaren.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exceptions as text.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String getStackTrace(Throwable error) {
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
