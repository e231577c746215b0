package br.veltaren.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the app: its raw resources and its folders on the external storage (the app's own, which needs no
 * permission), falling back to internal storage when there is none.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The raw resource's text (UTF-8).
     */
    public static String getFileString(Context context, int rawId) throws IOException {
        InputStream in = context.getResources().openRawResource(rawId);
        try {
            return new String(IOUtils.toByteArray(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static File root(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * The app's folder of the name; made when asked to (and missing).
     */
    public static File getSdCardFolder(Context context, String folder, boolean create) {
        File dir = new File(root(context), folder);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The file of the name in the app's folder, the folder made when missing.
     */
    public static File getSdCardFile(Context context, String folder, String name) {
        return new File(getSdCardFolder(context, folder, true), name);
    }

    public static String readFileToString(Context context, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return new String(IOUtils.toByteArray(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    public static void writeBytesToFile(Context context, File file, byte[] bytes) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
    }

    public static void writeStringToFile(Context context, File file, String text, String charset) throws IOException {
        writeBytesToFile(context, file, text.getBytes(charset));
    }
}
