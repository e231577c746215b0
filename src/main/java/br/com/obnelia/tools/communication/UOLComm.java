package br.com.obnelia.tools.communication;

import android.app.Application;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.UOLJsonDataRequest;
import br.com.obnelia.tools.communication.request.UOLJsonRequest;
import br.com.obnelia.tools.communication.request.UOLObjectDataRequest;
import br.com.obnelia.tools.communication.request.interf.UOLCommRequestListener;
import br.com.obnelia.tools.communication.request.interf.UOLHeadersApplierInterface;
import br.com.obnelia.tools.communication.request.interf.UOLRequestListener;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import org.apache.commons.lang3.StringUtils;

/**
 * Ferramenta de comunicação para web services REST.
 * Gerenciada através do padrão singleton.
 */
public final class UOLComm {
    public static final String DEFAULT_REQUEST_TAG = "UOLCommTAG";
    public static final String LOG_TAG = "UOLComm";
    public static UOLComm sInstance;
    public final List<UOLHeadersApplierInterface> mHeadersApplierInterface;
    public final Object mHeadersAppliersLock;
    public final Object mImageLoaderLock;
    public final Object mRequestQueueLock;
    public ImageLoader mImageLoader;
    public RequestQueue mImageRequestQueue;
    public RequestQueue mRequestQueue;
    public boolean mSortRequestParameters;

    /**
     * Construtor padrão.
     */
    public UOLComm() {
        mRequestQueueLock = new Object();
        mImageLoaderLock = new Object();
        mHeadersAppliersLock = new Object();
        mHeadersApplierInterface = new ArrayList<>();
    }

    /**
     * Obtém a instância do singleton.
     * @return A instância do singleton.
     */
    @NonNull
    public static synchronized UOLComm getInstance() {
        if (sInstance == null) {
            sInstance = new UOLComm();
        }
        return sInstance;
    }

    /**
     * Adiciona uma implementação para especificar headers nas requisições.
     * @param headersApplierInterface A implementação.
     */
    public void addHeadersApplierInterface(@NonNull final UOLHeadersApplierInterface
                                                   headersApplierInterface) {
        synchronized(mHeadersAppliersLock) {
            mHeadersApplierInterface.add(headersApplierInterface);
        }
    }

    /**
     * Cancela requisições.
     * @param requestTag Tag das requisições. Nulo para a tag padrão.
     */
    public void cancelRequests(@Nullable final Object requestTag) {
        final Object tag = requestTag == null ? DEFAULT_REQUEST_TAG : requestTag;

        synchronized (mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.cancelAll(tag);
            }
        }
    }

    /**
     * Limpa o cache.
     */
    public void clearCache() {
        synchronized (mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.getCache().clear();
            }
        }
    }

    /**
     * Remove todas as implementações de headers.
     */
    public void clearHeadersApplierInterface() {
        synchronized(mHeadersAppliersLock) {
            mHeadersApplierInterface.clear();
        }
    }

    /**
     * Obtém as implementações de headers registradas.
     * @return A lista das implementações, somente leitura.
     */
    public List<UOLHeadersApplierInterface> getHeadersApplierInterface() {
        synchronized(mHeadersAppliersLock) {
            return Collections.unmodifiableList(new ArrayList<>(mHeadersApplierInterface));
        }
    }

    /**
     * Inicializa o comunicador.
     * @param application A instância da aplicação.
     */
    public void initialize(@NonNull final Application application) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                ProviderInstaller.installIfNeeded(application.getApplicationContext());
            } catch (final Exception ex) {
                Log.e(LOG_TAG, "Erro ao tentar aplicar o patch do provedor de segurança.", ex);
            }
        }

        final ConnectionSpec connectionSpec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).
                tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0).
                allEnabledCipherSuites().
                build();

        final OkHttpClient.Builder builder = new OkHttpClient.Builder().
                connectionSpecs(Arrays.asList(connectionSpec, ConnectionSpec.CLEARTEXT));
        final OkHttpStack okHttpStack = new OkHttpStack(builder.build());

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(application, okHttpStack);
        }

        if (mImageRequestQueue == null) {
            mImageRequestQueue = Volley.newRequestQueue(application, okHttpStack);
            mImageLoader = new ImageLoader(mImageRequestQueue, new LruBitmapCache());
        }
    }

    /**
     * Verifica se uma URL está cacheada e válida.
     * @param url A URL a ser verificada.
     * @return Verdadeiro se a URL está cacheada e válida, falso caso contrário.
     */
    public boolean isCached(@NonNull final String url) {
        synchronized(mRequestQueueLock) {
            if (mRequestQueue == null) {
                return false;
            }
            final Cache.Entry entry = mRequestQueue.getCache().get(url);
            return entry != null && !entry.isExpired();
        }
    }

    /**
     * Realiza o carregamento de uma imagem com cache.
     * @param url URL da imagem.
     * @param networkImageView A NetworkImageView que consumirá a imagem.
     */
    public void loadImage(@Nullable final String url, @NonNull final NetworkImageView networkImageView) {
        synchronized(mImageLoaderLock) {
            networkImageView.setImageUrl(url, mImageLoader);
        }
    }

    /**
     * Define se os parâmetros das requisições devem ser ordenados por nome.
     * @param sortRequestParameters Verdadeiro caso os parâmetros devam ser ordenados,
     *                              falso caso contrário.
     */
    public void setSortRequestParameters(final boolean sortRequestParameters) {
        this.mSortRequestParameters = sortRequestParameters;
    }

    /**
     * Executa uma requisição a uma URL.
     * @param request Especificação da requisição.
     * @param requestListener Listener para os eventos da requisição.
     * @param skipCache Verdadeiro caso cache deva ser ignorado, falso caso contrário.
     * @param <T> Tipo da resposta esperada.
     */
    public <T> void makeObjectRequest(@NonNull final UOLCommRequest request,
                                      @NonNull final UOLCommRequestListener<T> requestListener,
                                      final boolean skipCache) {
        makeObjectRequest(request, requestListener, skipCache, false);
    }

    /**
     * Executa uma requisição a uma URL.
     * @param request Especificação da requisição.
     * @param requestListener Listener para os eventos da requisição.
     * @param skipCache Verdadeiro caso cache deva ser ignorado, falso caso contrário.
     * @param clearCache Verdadeiro caso cache deva ser limpo antes da requisição, falso caso contrário.
     * @param <T> Tipo da resposta esperada.
     */
    public <T> void makeObjectRequest(@NonNull final UOLCommRequest request, @NonNull final UOLCommRequestListener<T>
            requestListener, final boolean skipCache, final boolean clearCache) {
        validateRequest(request);
        setRequestParametersSorting(request);
        applyHeaders(request);

        if (request.getRequestTag() == null) {
            request.setRequestTag(DEFAULT_REQUEST_TAG);
        }

        final UOLObjectDataRequest<T> uolObjectDataRequest = new UOLObjectDataRequest<>(request, requestListener);
        uolObjectDataRequest.setBodyRequest(request.getBodyRequest());
        uolObjectDataRequest.setShouldCache(!skipCache);

        synchronized(mRequestQueueLock) {
            if (mRequestQueue != null) {
                if (clearCache) {
                    mRequestQueue.getCache().remove(uolObjectDataRequest.getCacheKey());
                }
                mRequestQueue.add(uolObjectDataRequest);
            }
        }
    }

    /**
     * Executa uma requisição a uma URL, cuja resposta JSON o Gson transforma num objeto da classe
     * informada.
     * @param request Especificação da requisição, com o GsonBuilder a usar (ou nenhum, para o padrão).
     * @param clazz Classe do objeto da resposta.
     * @param requestListener Listener para os eventos da requisição.
     * @param <T> Tipo da resposta esperada.
     */
    public <T> void makeJSONRequest(@NonNull final UOLJsonRequest request, @NonNull final Class<T> clazz,
                                    @NonNull final UOLRequestListener<T> requestListener) {
        validateRequest(request);
        setRequestParametersSorting(request);
        applyHeaders(request);

        if (request.getRequestTag() == null) {
            request.setRequestTag(DEFAULT_REQUEST_TAG);
        }

        final UOLJsonDataRequest<T> uolJsonDataRequest = new UOLJsonDataRequest<>(request, clazz, requestListener);
        uolJsonDataRequest.setBodyRequest(request.getBodyRequest());

        synchronized(mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.add(uolJsonDataRequest);
            }
        }
    }

    /**
     * Realiza o carregamento de uma imagem com cache.
     * @param url URL da imagem.
     * @param imageView A ImageView que consumirá a imagem.
     * @param defaultImageResId ID da imagem padrão.
     * @param errorImageResId ID da imagem de erro.
     * @return Objeto relacionado à imagem.
     */
    @Nullable
    public ImageLoader.ImageContainer loadImage(@Nullable final String url, @NonNull final ImageView imageView,
                                      @DrawableRes final int defaultImageResId,
                                      @DrawableRes final int errorImageResId) {
        synchronized(mImageLoaderLock) {
            final ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,
                    defaultImageResId, errorImageResId);

            if (validateUrl(url, imageListener) && mImageLoader != null) {
                return mImageLoader.get(url, imageListener);
            } else {
                return null;
            }
        }
    }

    /**
     * Realiza o carregamento de uma imagem com cache.
     * @param url URL da imagem.
     * @param imageListener Listener para a imagem obtida.
     * @return Objeto relacionado à imagem.
     */
    @Nullable
    public ImageLoader.ImageContainer loadImage(@Nullable final String url,
                                      @NonNull final ImageLoader.ImageListener imageListener) {
        synchronized(mImageLoaderLock) {
            if (validateUrl(url, imageListener) && mImageLoader != null) {
                return mImageLoader.get(url, imageListener);
            } else {
                return null;
            }
        }
    }

    /**
     * Realiza o carregamento de uma imagem com cache.
     * @param url URL da imagem.
     * @param imageView A ImageView que consumirá a imagem.
     * @param defaultImageResId ID da imagem padrão.
     * @param errorImageResId ID da imagem de erro.
     * @param maxWidth Largura máxima da imagem obtida.
     * @param maxHeight Altura máxima da imagem obtida.
     * @return Objeto relacionado à imagem.
     */
    @Nullable
    public ImageLoader.ImageContainer loadImage(@Nullable final String url, @NonNull final ImageView imageView,
                                      @DrawableRes final int defaultImageResId,
                                      @DrawableRes final int errorImageResId,
                                      final int maxWidth, final int maxHeight) {
        synchronized(mImageLoaderLock) {
            final ImageLoader.ImageListener imageListener = ImageLoader.getImageListener(imageView,
                    defaultImageResId, errorImageResId);

            if (validateUrl(url, imageListener) && mImageLoader != null) {
                return mImageLoader.get(url, imageListener, maxWidth, maxHeight);
            } else {
                return null;
            }
        }
    }

    /**
     * Realiza o carregamento de uma imagem com cache.
     * @param url URL da imagem.
     * @param imageListener Listener para a imagem obtida.
     * @param maxWidth Largura máxima da imagem obtida.
     * @param maxHeight Altura máxima da imagem obtida.
     * @return Objeto relacionado à imagem.
     */
    @Nullable
    public ImageLoader.ImageContainer loadImage(@Nullable final String url,
                                                @NonNull final ImageLoader.ImageListener imageListener,
                                                final int maxWidth, final int maxHeight) {
        synchronized(mImageLoaderLock) {
            if (validateUrl(url, imageListener) && mImageLoader != null) {
                return mImageLoader.get(url, imageListener, maxWidth, maxHeight);
            } else {
                return null;
            }
        }
    }

    /**
     * Define a ordenação de parâmetros na requisição com o valor padrão,
     * caso a requisição não a tenha definido.
     * @param request Requisição.
     */
    private void setRequestParametersSorting(@NonNull final UOLCommRequest request) {
        if (request.getSortRequestParameters() == null) {
            request.setSortRequestParameters(mSortRequestParameters);
        }
    }

    /**
     * Aplica à requisição os headers das implementações registradas, na ordem de registro.
     * @param request Requisição.
     */
    private void applyHeaders(@NonNull final UOLCommRequest request) {
        synchronized(mHeadersAppliersLock) {
            for (final UOLHeadersApplierInterface headersApplier : mHeadersApplierInterface) {
                headersApplier.applyHeaders(request);
            }
        }
    }

    /**
     * Valida uma requisição.
     * @param request Requisição para validação.
     */
    private void validateRequest(@NonNull final UOLCommRequest request) {
        if (request.getRequestMethod() == null) {
            throw new IllegalArgumentException("Request Method can't be null.");
        }
        if (request.getUrl() == null) {
            throw new IllegalArgumentException("URL can't be null.");
        }
    }

    /**
     * Valida uma URL para download de imagem.
     * @param imageUrl URL a ser validada.
     * @param imageListener Listener notificado com erro caso a URL seja inválida.
     * @return Verdadeiro se a URL é válida, falso caso contrário.
     */
    private boolean validateUrl(@Nullable final String imageUrl,
                                @NonNull final ImageLoader.ImageListener imageListener) {
        if (StringUtils.isBlank(imageUrl)) {
            imageListener.onErrorResponse(null);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Remove uma entrada do cache.
     * @param url Chave da entrada a ser removida.
     */
    public void clearCache(@NonNull final String url) {
        synchronized(mRequestQueueLock) {
            if (mRequestQueue != null) {
                mRequestQueue.getCache().remove(url);
            }
        }
    }
}
