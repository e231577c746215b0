package br.com.obnelia.tools.config.model.business;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serializable object in a file of the app, with the time it was saved.
 *
 * @param <T> the object kept.
 */
public class CacheBO<T> {

    public static final String LOG_TAG = CacheBO.class.getSimpleName();

    private final long mExpirationInterval;
    private final String mFileName;

    /**
     * @param expirationInterval seconds after which the saved object is expired; 0 never expires.
     * @param fileName           name of the file, in the app's files.
     */
    public CacheBO(final long expirationInterval, final String fileName) {
        mExpirationInterval = expirationInterval;
        mFileName = fileName;
    }

    private File getFile(final Context context) {
        return new File(context.getFilesDir(), mFileName);
    }

    /**
     * @return false when the object can't be written (it or what it holds isn't serializable).
     */
    public boolean saveCache(final T data, final Context context) {
        boolean saved = false;
        try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(getFile(context)))) {
            output.writeObject((Serializable) data);
            saved = true;
        } catch (final IOException | ClassCastException e) {
            Log.e(LOG_TAG, "Erro ao salvar o cache " + mFileName, e);
            deleteCache(context);
        }
        return saved;
    }

    /**
     * The saved object, expired or not, or null when there is none or it can't be read.
     */
    @SuppressWarnings("unchecked")
    public T restoreCache(final Context context) {
        T data = null;
        final File file = getFile(context);
        if (file.exists()) {
            try (ObjectInputStream input = new ObjectInputStream(new FileInputStream(file))) {
                data = (T) input.readObject();
            } catch (final IOException | ClassNotFoundException | ClassCastException e) {
                Log.e(LOG_TAG, "Erro ao ler o cache " + mFileName, e);
            }
        }
        return data;
    }

    /**
     * True when nothing is saved, or the saved object is older than the expiration interval.
     */
    public boolean isCacheExpired(final Context context) {
        final File file = getFile(context);
        return !file.exists()
                || mExpirationInterval > 0 && System.currentTimeMillis() - file.lastModified() >= mExpirationInterval * 1000;
    }

    public void deleteCache(final Context context) {
        getFile(context).delete();
    }
}
