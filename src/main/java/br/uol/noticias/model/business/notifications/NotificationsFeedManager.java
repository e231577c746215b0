/*
 * Holds the notifications feed list and its map of app-specific modules, loads them through
 * NotificationsFeedBO and reports progress with NotificationsFeedManagerMessage. loadData sends
 * LOADING_STARTED and starts one request. NotificationsBORequestListener marks read items, drops
 * removed ones, inserts date headers, tags ad banners and rebuilds the module map.
 * NotificationsUIRequestListener then stores the items and ends loading with LOADING_FINISHED or
 * LOADING_ERROR. mDataLock guards the list and the map, mLoadingLock guards the loading flag, and
 * updateModulesPositionAfterItemRemoved keeps map keys in step when an item is removed.
 */
package br.uol.noticias.model.business.notifications;

import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.business.exception.BusinessException;
import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;
import br.com.obnelia.tools.nfvb.model.business.readitems.NotificationsFeedItemsBO;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.enums.NotificationsFeedHeaderEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsMultisizedRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsRectangleBannerModuleBean;
import br.uol.noticias.model.bean.notifications.NotificationsDataBean;
import br.uol.noticias.model.bean.notifications.NotificationsFeedHeaderItemBean;
import br.uol.noticias.model.bean.notifications.NotificationsFeedManagerMessage;
import br.uol.noticias.model.business.modules.ModulesManagerInterface;
import br.uol.noticias.model.business.push.UOLNoticiasNotificationBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.http.cookie.Cookie;

public final class NotificationsFeedManager extends AbstractManager implements ModulesManagerInterface
{
    public static final String LOG_TAG = NotificationsFeedManager.class.getSimpleName();

    public final NotificationsFeedBO mBO;
    public static NotificationsFeedManager sInstance;
    /**
     * Items shown by the feed, header beans included; replaced as a whole on each successful load.
     */
    public final  List<AdapterItemBaseBean> mNotificationsData;
    /**
     * Module items keyed by their index in the response's own item list, not in the list with
     * headers.
     */
    public final  Map<Integer, NFVBItemInterface> mModules;
    public final  Object mDataLock;

    /**
     * While true, loadData starts nothing; it is cleared on success, error, timeout or cancel.
     */
    public boolean mLoading;
    public final  Object  mLoadingLock;

    @NonNull
    public static synchronized NotificationsFeedManager getInstance()
    {
        if(sInstance == null)
            sInstance = new NotificationsFeedManager();

        return sInstance;
    }

    public NotificationsFeedManager()
    {
        mDataLock = new Object();
        mLoadingLock = new Object();
        mBO = new NotificationsFeedBO();
        mNotificationsData = new ArrayList<>();
        mModules = new HashMap<>();
    }

    private void sendMessage(final @NonNull DefaultManagerMessageType type)
    {
        sendMessage(new NotificationsFeedManagerMessage(type));
    }

    private void setLoading(final boolean loading)
    {
        synchronized(mLoadingLock)
        {
            mLoading = loading;
        }
    }

    /**
     * Cancels by the BO's tag and clears the flag; no message is sent here.
     */
    public void cancelRequest()
    {
        mBO.cancelRequest();
        setLoading(false);
    }

    /**
     * Empties the list and the map together under one lock.
     */
    public void clearNotificationsData()
    {
        synchronized(mDataLock)
        {
            mNotificationsData.clear();
            mModules.clear();
        }
    }

    /**
     * segmentation is ignored. The map returned is a read-only copy of the current map, so later
     * loads do not change what callers see.
     */
    public Map<Integer, NFVBItemInterface> getModulesBeans(final String segmentation)
    {
        synchronized(mDataLock)
        {
            return Collections.unmodifiableMap(new HashMap<>(mModules));
        }
    }

    @NonNull
    public List<AdapterItemBaseBean> getNotificationsData()
    {
        // Unmodifiable view of the live list, not a copy, so a later successful load changes what
        // a caller already holds, unlike getModulesBeans.
        synchronized(mDataLock)
        {
            // Nunca retorna um null
            return Collections.unmodifiableList(mNotificationsData);
        }
    }

    public boolean isEmpty()
    {
        synchronized(mDataLock)
        {
            return mNotificationsData.isEmpty();
        }
    }

    /**
     * Starts a load unless one is running. Push tags are joined with commas. With no tags the
     * joined string is blank, NotificationsFeedBO calls onError on the spot, and the flag is
     * cleared and LOADING_ERROR sent before this method returns.
     */
    public void loadData()
    {
        synchronized(mLoadingLock)
        {
            if(!mLoading)
            {
                setLoading(true);
                sendMessage(DefaultManagerMessageType.LOADING_STARTED);

                final UOLNoticiasNotificationBO notificationBO = new UOLNoticiasNotificationBO();
                final String pushTags = StringUtils.join(notificationBO.getPushTags(), ",");
                mBO.getNotificationsFeedData(new NotificationsUIRequestListener(), new NotificationsBORequestListener(), pushTags);
            }
        }
    }

    /**
     * Keeps module keys aligned after the item at itemPosition is removed: lower keys stay, higher
     * keys move down by one, and a module at exactly that position is dropped. With modules at 2
     * and 5, removing position 2 leaves {4} and removing position 3 leaves {2, 4}. segmentation is
     * not used.
     */
    @Override
    public void updateModulesPositionAfterItemRemoved(final int itemPosition, final String segmentation)
    {
        synchronized(mDataLock)
        {
            final HashMap<Integer, NFVBItemInterface> updatedPositionsMap = new HashMap<>();

            for(Map.Entry<Integer, NFVBItemInterface> entry : mModules.entrySet())
            {
                if(entry.getKey() < itemPosition)
                    updatedPositionsMap.put(entry.getKey(), entry.getValue());
                else if(entry.getKey() > itemPosition)
                    updatedPositionsMap.put(entry.getKey() - 1, entry.getValue());
            }

            // Built in a separate map first, so that shifted keys cannot overwrite entries that
            // have not been read yet.
            mModules.clear();
            mModules.putAll(updatedPositionsMap);
        }
    }

    public class NotificationsUIRequestListener implements UIRequestListener<NotificationsDataBean>
    {
        private NotificationsUIRequestListener() {}

        /**
         * Errors and timeouts keep the items of the previous load; only the flag and the message
         * change.
         */
        @Override
        public void onError(final int statusCode, final UOLCommRequestException exception)
        {
            Log.e(LOG_TAG, "Ocorreu um erro ao carregar os dados da central de notifica\u00e7\u00f5es", exception);
            setLoading(false);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onTimeout()
        {
            Log.e(LOG_TAG, "Ocorreu timeout ao carregar os dados da central de notifica\u00e7\u00f5es");
            setLoading(false);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onSuccess(final NotificationsDataBean responseBean, final List<Cookie> responseCookies, final Map<String, String> responseHeader)
        {
            DefaultManagerMessageType messageType;
            // A null parsed bean is reported as LOADING_ERROR and leaves the list as it was.
            if(responseBean != null)
            {
                synchronized(mDataLock)
                {
                    // Replaces the items rather than appending, so the list holds only this
                    // response's items. The module map built in the background is kept.
                    mNotificationsData.clear();
                    mNotificationsData.addAll(responseBean.getItems());
                }

                messageType = DefaultManagerMessageType.LOADING_FINISHED;
            }
            else
                messageType = DefaultManagerMessageType.LOADING_ERROR;

            setLoading(false);
            sendMessage(messageType);
        }
    }

    public class NotificationsBORequestListener extends BOJsonRequestListener<NotificationsDataBean, NotificationsDataBean>
    {
        private NotificationsBORequestListener() {}

        /**
         * Rebuilds the response's item list for display and builds the module map. Statuses stored
         * by NotificationsFeedItemsBO decide each item's fate: REMOVED items are left out, READ
         * items are marked READ, and all others are reset to DEFAULT. If reading the database
         * throws BusinessException, the error is only logged and items not yet sorted into the two
         * lists are treated as unread and kept.
         */
        @Override
        public NotificationsDataBean doBackgroundProcessing(final NotificationsDataBean responseBean, final List<Cookie> responseCookies, final Map<String, String> responseHeader)
        {
            // Recupera lista de notícias lidas e removidas
            List<NFVBItemBaseBean> readItems = new ArrayList<>();
            List<NFVBItemBaseBean> removedItems = new ArrayList<>();

            try
            {
                final NotificationsFeedItemsBO itemsBO = new NotificationsFeedItemsBO();
                final List<NFVBItemBaseBean> allDatabaseItems = itemsBO.selectAll();
                for(final NFVBItemBaseBean item: allDatabaseItems)
                {
                    if(item.getStatus() == NotificationsFeedStatusEnum.REMOVED) //Items removidos
                        removedItems.add(item);
                    else if(item.getStatus() == NotificationsFeedStatusEnum.READ) //Items lidos
                        readItems.add(item);
                }
            }
            catch(BusinessException exception)
            {
                Log.e(LOG_TAG, "Erro ao recuperar lista de not\u00edcias lidas!");
            }

            final Map<Integer, NFVBItemInterface> modules = new HashMap<>();
            final List<NFVBItemInterface> updatedItems = new ArrayList<>();
            NotificationsFeedHeaderItemBean headerItem = null;

            // Walks the original response list; headers go only into updatedItems, so indexes
            // taken here ignore them.
            for(NFVBItemInterface itemBean: responseBean.getItems())
            {
                // The module key is the item's index in the response list, found with indexOf,
                // which returns the first equal element.
                if(itemBean.getCategory() == NFVBItemBaseBean.CategoryEnum.APP_SPECIFIC)
                    modules.put(responseBean.getItems().indexOf(itemBean), itemBean);
                if(itemBean instanceof NFVBItemBaseBean)
                {
                    final NFVBItemBaseBean itemBaseBean = (NFVBItemBaseBean) itemBean;

                    // The match depends on the items' equals, which contains uses.
                    if(removedItems.contains(itemBean))
                        continue;//Item removido

                    if(readItems.contains(itemBean))//Item lido
                    {
                        itemBaseBean.setStatus(NotificationsFeedStatusEnum.READ);
                    }
                    else //Item não lido
                    {
                        itemBaseBean.setStatus(NotificationsFeedStatusEnum.DEFAULT);
                    }

                    // NotificationsFeedHeaderBO gives RECENTS, STILL_TODAY or DATE from the
                    // reference date and the time the app went to the background.
                    final NotificationsFeedHeaderEnum headerType = NotificationsFeedHeaderBO.getHeaderType(itemBaseBean.getReferenceDate());

                    // A new header goes before this item when there is none yet, when the type
                    // changes, or when a DATE header's day differs. Items dated today after going
                    // to the background, today before it, and then on two earlier days get
                    // RECENTS, STILL_TODAY and two DATE headers. Only NFVBItemBaseBean items open
                    // headers; other items join the current group.
                    if(headerItem == null ||
                       headerItem.getHeaderType() != headerType ||
                      (headerItem.getHeaderType() == NotificationsFeedHeaderEnum.DATE && !DateUtils.isSameDay(headerItem.getReferenceDate(), itemBaseBean.getReferenceDate())))
                    {
                        headerItem = new NotificationsFeedHeaderItemBean();
                        headerItem.setHeaderType(headerType);
                        headerItem.setReferenceDate(itemBaseBean.getReferenceDate());

                        updatedItems.add(headerItem);
                    }
                }
                else if(itemBean instanceof AdsBannerModuleBean)
                {
                    ((AdsBannerModuleBean) itemBean).setSegmentationTag("notificacoes-feed-sticky");
                }
                else if(itemBean instanceof AdsRectangleBannerModuleBean)
                {
                    ((AdsRectangleBannerModuleBean) itemBean).setSegmentationTag("notificacoes-medium-rectangle");
                }
                else if (itemBean instanceof AdsMultisizedRectangleBannerModuleBean)
                {
                    ((AdsMultisizedRectangleBannerModuleBean) itemBean).setSegmentationTag("notificacoes-multisized-rectangle");
                }
                // Each item not skipped as removed is added after any header it opened; ad banners
                // are added with their segmentation tag already set.
                updatedItems.add(itemBean);
            }

            synchronized(mDataLock)
            {
                // The map is swapped as a whole under mDataLock, and getModulesBeans hands out
                // copies of it.
                mModules.clear();
                mModules.putAll(modules);
            }

            // The same bean is returned with its items replaced by the filtered list with headers.
            responseBean.setItems(updatedItems);

            return responseBean;
        }
    }
}
