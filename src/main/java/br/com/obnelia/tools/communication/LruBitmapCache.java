package br.com.obnelia.tools.communication;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Cache em memória das imagens do ImageLoader do UOLComm: guarda até um oitavo da memória máxima
 * da aplicação, descartando as imagens usadas há mais tempo.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    /**
     * Cria o cache com um oitavo da memória máxima da aplicação.
     */
    public LruBitmapCache() {
        super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
    }

    /**
     * @return O tamanho da imagem em KB, a unidade do tamanho máximo.
     */
    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(final String url) {
        return get(url);
    }

    @Override
    public void putBitmap(final String url, final Bitmap bitmap) {
        put(url, bitmap);
    }
}
