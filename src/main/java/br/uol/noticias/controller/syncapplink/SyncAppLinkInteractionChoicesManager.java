/*
 * Loads home-feed headlines on request and keeps them as SyncAppLink choice items. loadData hands
 * a HIGHLIGHT command to HomeBO with two listeners: HomeBORequestListener turns each feed entry
 * into a SyncAppLinkItemChoice, and HomeUIRequestListener replaces the stored list and reports the
 * outcome through the inherited sendMessage. Callers should wait for LOADING_FINISHED before
 * calling getItems, because the list stays unchanged until a load succeeds. The manager is a
 * lazily created singleton, so all callers share the same item list.
 */
package br.uol.noticias.controller.syncapplink;

import android.util.Log;

import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.enums.SyncAppLinkCommands;
import br.uol.noticias.model.bean.home.HomeRawDataBean;
import br.uol.noticias.model.bean.syncapplink.SyncAppLinkInteractionChoicesManagerMessage;
import br.uol.noticias.model.bean.syncapplink.SyncAppLinkItemChoice;
import br.uol.noticias.model.business.home.HomeBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.cookie.Cookie;

/**
 * SyncAppLinkInteractionChoicesManager
 *
 * Manager used to load data using the SyncAppLinkInteractionChoice.
 */
public final class SyncAppLinkInteractionChoicesManager extends AbstractManager {

    private static final String LOG_TAG = SyncAppLinkInteractionChoicesManager.class.getSimpleName();

    private static SyncAppLinkInteractionChoicesManager sInstance;

    private final HomeBO mHomeBO;

    // Itens da lista
    private final List<SyncAppLinkItemChoice> mItems;

    private SyncAppLinkInteractionChoicesManager() {
        mHomeBO = new HomeBO();
        mItems = new ArrayList<>();
    }

    /**
     * Returns a singleton instance of this class
     *
     * @return current instance
     */
    public static synchronized SyncAppLinkInteractionChoicesManager getInstance() {
        // Created on first use; the method is synchronized, so concurrent first calls still
        // produce a single instance.
        if (sInstance == null) {
            sInstance = new SyncAppLinkInteractionChoicesManager();
        }

        return sInstance;
    }

    /**
     * Only HIGHLIGHT starts a request. Any other command is logged and no message is sent, so a
     * caller waiting for a result receives nothing.
     */
    public final void loadData(SyncAppLinkCommands command) {

        switch (command) {
            case HIGHLIGHT:
                mHomeBO.getHomeData(new HomeUIRequestListener(), new HomeBORequestListener(), false);
                break;
            default:
                Log.e(LOG_TAG, String.format("[SYNC] Comando inválido: %s", command));
                break;
        }
    }

    /**
     * Retorna a lista com os itens de interação.
     *
     * @return Lista não modificável com os itens.
     */
    public final List<SyncAppLinkItemChoice> getItems() {
        // Copies before wrapping, so the returned list does not change when a later load replaces
        // mItems.
        return Collections.unmodifiableList(new ArrayList<>(mItems));
    }

    private void sendMessage(final DefaultManagerMessageType messageType) {
        sendMessage(new SyncAppLinkInteractionChoicesManagerMessage(messageType));
    }

    /**
     * Listener para a requisição de dados da home.
     */
    class HomeUIRequestListener implements UIRequestListener<List<SyncAppLinkItemChoice>> {

        @Override
        public void onSuccess(List<SyncAppLinkItemChoice> data, List<Cookie> cookies, Map<String, String> headers) {
            final DefaultManagerMessageType messageType;

            // A null result counts as an error and keeps the previous items; an empty list still
            // replaces them and reports LOADING_FINISHED.
            if (data != null) {
                mItems.clear();
                mItems.addAll(data);
                messageType = DefaultManagerMessageType.LOADING_FINISHED;
            } else {
                messageType = DefaultManagerMessageType.LOADING_ERROR;
            }

            sendMessage(messageType);
        }

        /**
         * Errors and timeouts both report LOADING_ERROR and leave the stored items untouched.
         */
        @Override
        public void onError(int statusCode, UOLCommRequestException exception) {
            Log.e(LOG_TAG, "[SYNC] Ocorreu um erro ao carregar os dados da home", exception);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onTimeout() {
            Log.e(LOG_TAG, "[SYNC] Ocorreu timeout ao carregar os dados da home");
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }
    }

    /**
     * Parsing da home. Transforma cada item no feed em um {@link SyncAppLinkItemChoice}
     */
    static class HomeBORequestListener extends BOJsonRequestListener<HomeRawDataBean, List<SyncAppLinkItemChoice>> {

        /**
         * Turns parsed home data into choices; a missing feed yields an empty list, not null.
         */
        @Override
        public List<SyncAppLinkItemChoice> doBackgroundProcessing(HomeRawDataBean result, List<Cookie> cookies, Map<String, String> headers) {
            final List<SyncAppLinkItemChoice> mItemsParsed = new ArrayList<>();

            if (result.getFeed() != null) {

                // Para cada item do feed, extrai o texto e posta no item choice.
                for (final NFVBItemInterface i : result.getFeed()) {
                    // Entries that are neither news items nor blog posts keep these empty strings
                    // and are skipped below.
                    String text = "";
                    String url = "";

                    if (i instanceof NewsItemBean) {
                        final NewsItemBean item = (NewsItemBean) i;
                        text = item.getTitle();
                        url = item.getWebviewUrl();
                    } else if (i instanceof BlogPostItemBean) {
                        final BlogPostItemBean item = (BlogPostItemBean) i;
                        text = item.getTitle();
                        url = item.getPostUrl();
                    }

                    // Both title and link must contain non-whitespace text. For example, a news
                    // item with a title but an empty webview URL is dropped.
                    if (StringUtils.isNotBlank(text) &&  StringUtils.isNotBlank(url)) {
                        // The second constructor argument is left null, and the link is set
                        // separately through setUrl.
                        final SyncAppLinkItemChoice choice = new SyncAppLinkItemChoice(text, null);
                        choice.setUrl(url);
                        mItemsParsed.add(choice);
                    }
                }
            }

            return mItemsParsed;
        }
    }
}
