/*
 * Singleton that loads the home feed through HomeBO and turns it into two display lists, a full
 * one and a collapsed one, along with side state: app-specific modules keyed by list position, a
 * row range per section, a live-item list and one live footer per key. loadHomeData starts at most
 * one request at a time, guarded by mLoading under mLoadingLock. HomeBORequestListener builds a
 * fresh HomeDataBean and refills the shared maps under mDataLock. HomeUIRequestListener then
 * copies the lists into mHomeData and sends LOADING_FINISHED, or sends LOADING_ERROR. The update
 * methods shift module keys and section counters as rows are collapsed, expanded or removed, so
 * the keys keep matching list positions.
 */
package br.uol.noticias.model.business.home;

import android.util.Log;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.base.util.UtilsDate;
import br.com.obnelia.tools.base.util.constants.BaseConstants;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.LiveFooterItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO;
import br.com.obnelia.tools.timeline.model.business.poll.PollBO;
import br.uol.noticias.AppSingleton;
import br.uol.noticias.model.bean.home.HomeDataBean;
import br.uol.noticias.model.bean.home.HomeManagerMessage;
import br.uol.noticias.model.bean.home.HomeRawDataBean;
import br.uol.noticias.model.bean.home.SectionRangeBean;
import br.uol.noticias.model.bean.modules.ModulesEnum;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsMultisizedRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.LastNewsModule;
import br.uol.noticias.model.bean.modules.parser.PollModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionButtonModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.model.business.modules.CollapsibleSectionManagerInterface;
import br.uol.noticias.model.business.modules.ModulesManagerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

public final class HomeManager extends AbstractManager implements ModulesManagerInterface,
        CollapsibleSectionManagerInterface {

    /**
     * Shared footer key for hot-news live items, so they are grouped under one footer whatever
     * their section.
     */
    public static final String HOT_NEWS_ITEM_KEY = "HOT_NEWS_ITEM_KEY";
    public static final String LOG_TAG = "HomeManager";
    /**
     * Created lazily by getInstance.
     */
    public static HomeManager sInstance;
    public final HomeBO mBO = new HomeBO();
    public final HomeDataBean mHomeData = new HomeDataBean();

    /**
     * mDataLock guards mHomeData, mModules, mSectionsRange and the live map and list; mLoadingLock
     * guards mLoading.
     */
    public final Object mDataLock = new Object();
    public final Object mLoadingLock = new Object();
    /**
     * Key is the item's row position in the home list, after skipped feed items and inserted
     * section buttons are taken into account.
     */
    public final Map<Integer, NFVBItemInterface> mModules = new HashMap<>();
    /**
     * Keyed by section name; each entry is filled while that section's items are processed.
     */
    public final Map<String, SectionRangeBean> mSectionsRange = new HashMap<>();
    public boolean mLoading;

    /**
     * Holds one footer per section key or HOT_NEWS_ITEM_KEY; an entry's presence means that key's
     * first live item has already been placed on the home.
     */
    public HashMap<String, LiveFooterItemBean> mLiveFooterItemsMap = new HashMap<String, LiveFooterItemBean>();
    public List<AdapterItemBaseBean> mLiveItems = new ArrayList<AdapterItemBaseBean>();

    /**
     * Closes the section that is open by appending a SECTION_BUTTON row to the full list, and to
     * the collapsed list only when the section is expanded. It returns false and adds nothing when
     * no section has been opened yet (section or range null), and callers count true results to
     * shift later positions.
     */
    private boolean addSectionButton(String section, SectionRangeBean sectionRange, HomeDataBean homeData, boolean sectionButtonCollapsed) {

        if (section != null && sectionRange != null) {
            SectionButtonModuleBean sectionButtonModuleBean = new SectionButtonModuleBean();
            sectionButtonModuleBean.setModuleType(ModulesEnum.SECTION_BUTTON);
            sectionButtonModuleBean.setSection(section);

            // add to full list and, if the section is not collapsed, to collapsed list
            homeData.addToListFull(sectionButtonModuleBean);

            if (!sectionButtonCollapsed) {
                homeData.addToListCollapsed(sectionButtonModuleBean);
            }

            // Counts the button row in the section's range.
            sectionRange.setSize(sectionRange.getOriginalSize() + 1);
            return true;
        }

        return false;


    }

    /**
     * Reads the header named by the remote config and parses it with an English-locale
     * day-month-year pattern in BaseConstants.SP_TIMEZONE; returns null when the config, the
     * headers or that header is missing.
     */
    private Date getDateFromResponseHeaders(Map<String, String> headers) {

        if (AppSingleton.getInstance().getRemoteConfigBean() != null && headers != null) {

            String responseDate = headers.get(AppSingleton.getInstance().getRemoteConfigBean().getServerDateHeaderField());
            if (responseDate != null) {
                return UtilsDate.parseDate(responseDate, BaseConstants.LOCALE_EN_US, "EEE, dd MMM yyyy HH:mm:ss zzz", BaseConstants.SP_TIMEZONE);
            }
        }

        return null;
    }

    /**
     * Synchronized so two first calls cannot create two instances.
     */
    public static synchronized HomeManager getInstance() {
        if (sInstance == null) {
            sInstance = new HomeManager();
        }

        return sInstance;
    }

    private void sendMessage(DefaultManagerMessageType type) {
        sendMessage(new HomeManagerMessage(type));
    }

    /**
     * Reentrant, so loadHomeData can call this while it already holds mLoadingLock.
     */
    private void setLoading(boolean loading) {
        synchronized (mLoadingLock) {
            mLoading = loading;
        }
    }

    /**
     * Solicita uma cancelamento de requisição de dados da Home com a melhor
     * celeridade possível.
     */
    public void cancelRequest() {
        // Cancels by tag, then clears the flag so the next loadHomeData call can start a new
        // request.
        mBO.cancelHomeData();
        setLoading(false);
    }

    /**
     * Limpa os dados da Home
     */
    public void clearHomeData() {
        // Everything is cleared under one lock, so no reader sees the lists emptied while the
        // module map is still filled.
        synchronized (mDataLock) {
            mHomeData.clearListFull();
            mHomeData.clearListCollapsed();
            mSectionsRange.clear();
            mModules.clear();

            mLiveFooterItemsMap.clear();
            mLiveItems.clear();
        }
    }

    /**
     * Retorna uma <b>cópia</b> da lista de dados da Home colapsada e limpa a lista original
     *
     * @return A cópia da lista de dados da Home.
     */
    public List<AdapterItemBaseBean> getCollapsedHomeData() {

        // Consumes the collapsed list: later calls return an empty list until the next successful
        // load refills it. isEmpty and getFullHomeData are unaffected.
        synchronized (mDataLock) {

            List<AdapterItemBaseBean> collapsedHomeList = new ArrayList<>(mHomeData.getListCollapsed());
            mHomeData.clearListCollapsed();
            return collapsedHomeList;
        }
    }

    /**
     * Retorna uma <b>cópia</b> da lista de dados da Home completa
     *
     * @return A cópia da lista de dados da Home.
     */
    public List<AdapterItemBaseBean> getFullHomeData() {

        synchronized (mDataLock) {
            return new ArrayList<>(mHomeData.getListFull());
        }
    }

    /**
     * Recupera a lista de modulos ao-vivo atuais.
     *
     * @return the mLiveItems
     */
    public List<AdapterItemBaseBean> getLiveItems() {
        // Returns a copy: each load with a feed clears and refills the list under the data lock.
        synchronized (mDataLock) {
            return new ArrayList<>(mLiveItems);
        }
    }

    /**
     * Recupera um mapa não modificável dos beans de Modulo por posição.
     * Este mapa não retorna items removidos.
     */
    public Map<Integer, NFVBItemInterface> getModulesBeans(String naturalCategoryName) {
        // naturalCategoryName is ignored; a read-only copy, as a load refills mModules under the
        // data lock.
        synchronized (mDataLock) {
            return Collections.unmodifiableMap(new HashMap<>(mModules));
        }
    }

    /**
     * Returns the shared bean itself, which updateSectionRangesAfterItemRemoved keeps mutating.
     */
    public SectionRangeBean getSectionRange(String collapsibleSectionKey) {
        synchronized (mDataLock) {
            return mSectionsRange.get(collapsibleSectionKey);
        }
    }

    /**
     * Indica se os dados estão ou não vazios
     *
     * @return True se os dados estão vazios ou false caso contrário.
     */
    public boolean isEmpty() {
        synchronized (mDataLock) {
            // Uses the full list, so taking the collapsed list through getCollapsedHomeData does
            // not make the home look empty.
            return mHomeData.getListFull().isEmpty();
        }
    }

    /**
     * Carrega os dados da Home.
     *
     * @param forceReload Indica que os dados devem ser trazidos do servidor, ignorando o cache
     */
    public void loadHomeData(boolean forceReload) {

        // Check and set happen under the same lock, so concurrent calls start one request. A call
        // made while loading is ignored and sends no message.
        synchronized (mLoadingLock) {
            if (!mLoading) {
                setLoading(true);
                sendMessage(DefaultManagerMessageType.LOADING_STARTED);
                mBO.getHomeData(new HomeUIRequestListener(), new HomeBORequestListener(), forceReload);
            }
        }
    }

    /**
     * Keys below start stay, keys in [start, end) are dropped and keys at or above end move down
     * by end - start. With 5 and 8, 3 stays, 6 is dropped and 9 becomes 6.
     */
    public void updateModulesPositionAfterItemRangeCollapsed(int removedItemStartPosition,
                                                             int removedItemEndPosition) {
        synchronized (mDataLock) {
        Map<Integer, NFVBItemInterface> newArrayMap = new HashMap<>();

        for (Map.Entry<Integer, NFVBItemInterface> entry : mModules.entrySet()) {
            if (entry.getKey() < removedItemStartPosition) {
                newArrayMap.put(entry.getKey(), entry.getValue());
            } else if (entry.getKey() >= removedItemEndPosition) {
                int newPosition =
                        entry.getKey() - (removedItemEndPosition - removedItemStartPosition);
                newArrayMap.put(newPosition, entry.getValue());
            }
        }

        mModules.clear();
        mModules.putAll(newArrayMap);
        }
    }

    /**
     * Keys after start move forward by end - start; start itself is the header row and stays. With
     * 5 and 8: 3 and 5 stay, 6 becomes 9.
     */
    public void updateModulesPositionAfterItemRangeExpanded(int injectedItemStartPosition, int injectedItemEndPosition) {
        synchronized (mDataLock) {
        Map<Integer, NFVBItemInterface> newArrayMap = new HashMap<>();

        for (Map.Entry<Integer, NFVBItemInterface> entry : mModules.entrySet()) {
            if (entry.getKey() <= injectedItemStartPosition) {
                newArrayMap.put(entry.getKey(), entry.getValue());
            } else if (entry.getKey() > injectedItemStartPosition) {
                int newPosition = (injectedItemEndPosition - injectedItemStartPosition) + entry.getKey();
                newArrayMap.put(newPosition, entry.getValue());
            }
        }

        mModules.clear();
        mModules.putAll(newArrayMap);
        }
    }

    /**
     * Keys below the removed row stay, the removed key is dropped and keys above it move down by
     * one: removing 4 keeps 3, drops 4 and turns 7 into 6.
     */
    @Override
    public void updateModulesPositionAfterItemRemoved(int removedItemPosition, String naturalCategoryName
    ) {
        synchronized (mDataLock) {
        Map<Integer, NFVBItemInterface> newArrayMap = new HashMap<>();

        for (Map.Entry<Integer, NFVBItemInterface> entry : mModules.entrySet()) {
            if (entry.getKey() < removedItemPosition) {
                newArrayMap.put(entry.getKey(), entry.getValue());
            } else if (entry.getKey() > removedItemPosition) {
                int newPosition = entry.getKey() - 1;
                newArrayMap.put(newPosition, entry.getValue());
            }
        }

        mModules.clear();
        mModules.putAll(newArrayMap);
        }
    }

    /**
     * Counts a removal only in ranges that hold the position strictly after the initial position
     * and before initial + original size: with initial 10 and original size 4, positions 11 to 13
     * count but 10 and 14 do not. Initial positions of later ranges are not shifted.
     */
    @Override
    public void updateSectionRangesAfterItemRemoved(int removedItemPosition
    ) {
        synchronized (mDataLock) {

        for (Map.Entry<String, SectionRangeBean> entry : mSectionsRange.entrySet()) {

            SectionRangeBean range = entry.getValue();

            if (removedItemPosition > range.getInitialPosition() && removedItemPosition < (range.getInitialPosition
                    () + range.getOriginalSize())) {
                range.setRemovedItems(range.getRemovedItems() + 1);
            }
        }
        }

    }


    /**
     * Converts the parsed HomeRawDataBean into a new HomeDataBean, and refills mModules,
     * mSectionsRange, mLiveItems and the footer map as a side effect. Its private constructor
     * means only HomeManager creates it.
     */
    public class HomeBORequestListener extends BOJsonRequestListener<HomeRawDataBean, HomeDataBean> {

        private HomeBORequestListener() {}

        @Override
        public HomeDataBean doBackgroundProcessing(HomeRawDataBean response,
                                                   List<Cookie> cookies,
                                                   Map<String, String> headers) {

            // Built separately, so mHomeData keeps the previous lists until onSuccess swaps them
            // in.
            HomeDataBean homeDataBean = new HomeDataBean();
            // Counts every live item of every key; the loop at the end gives this total to each
            // footer.
            int itemsCount = 0;

            // The shared maps and lists are refilled under the data lock, which the getters take.
            synchronized (mDataLock) {
            // Populando os dados da Home
            if (response.getFeed() != null) {

                // Cleared only when a feed is present. mSectionsRange is not cleared here, so
                // sections of the new feed overwrite entries with the same name and other names
                // remain.
                mModules.clear();

                mLiveFooterItemsMap.clear();
                mLiveItems.clear();

                // adiciona o banner sticky
                AdsBannerModuleBean ao_vivo_interna_sticky = new AdsBannerModuleBean();
                // The sticky banner always opens the live list, ahead of any live item.
                ao_vivo_interna_sticky.setModuleType(ModulesEnum.BANNER_STICK);
                ao_vivo_interna_sticky.setSegmentationTag("ao-vivo-interna-sticky");
                mLiveItems.add(ao_vivo_interna_sticky);


                // Reports whether each section is collapsed, which decides what goes into the
                // collapsed list.
                CollapseBlockBO visibilityBlockBO = new CollapseBlockBO(UOLApplication.getInstance().getApplicationContext());
                String lastSection = null;
                SectionHeaderModuleBean previousSectionHeaderModuleBean = null;
                SectionRangeBean previousSectionRange = null;
                boolean isPreviousSectionCollapsed = false;
                // removedItemsCount counts feed items that take no row on the home, less the extra
                // footer rows. itemsPositionIncreasedInHome counts the section buttons inserted.
                // Together they turn a feed index into a row position.
                int removedItemsCount = 0;
                int itemsPositionIncreasedInHome = 0;


                for (int i = 0; i < response.getFeed().size(); i++) {

                    NFVBItemInterface homeItem = response.getFeed().get(i);

                    if (homeItem instanceof LastNewsModule) {
                        // Only a LastNewsModule at the last feed index is kept; earlier ones are
                        // skipped and counted as removed. The kept one first closes the open
                        // section, then the range and collapsed flag are reset, so it counts in no
                        // section and always enters the collapsed list.
                        if (i == (response.getFeed().size() - 1)) {
                            if (addSectionButton(lastSection, previousSectionRange, homeDataBean, isPreviousSectionCollapsed)) {
                                itemsPositionIncreasedInHome++;
                            }
                            previousSectionRange = null;
                            isPreviousSectionCollapsed = false;
                        } else {
                            removedItemsCount++;
                            continue;
                        }
                    }


                    // remove a enquete se já foi votada antes
                    if (homeItem instanceof PollModuleBean) {

                        // A skipped poll counts as removed, so the positions of the items after it
                        // stay aligned.
                        PollBO bo = new PollBO(UOLApplication.getInstance().getApplicationContext());
                        if (!bo.isValidPollIdentifier(((PollModuleBean) homeItem).getPollId())) {
                            removedItemsCount++;
                            continue;
                        }
                    }


                    // --------------- verifica se chegou numa nova sessão


                    boolean isCurrentModuleASection = homeItem instanceof SectionHeaderModuleBean;

                    if (isCurrentModuleASection) {


                        // A new header closes the previous section with its button, so the button
                        // row comes before this header. Nothing is added before the first header,
                        // since lastSection is still null.
                        if (addSectionButton(lastSection, previousSectionRange, homeDataBean, isPreviousSectionCollapsed)) {
                            itemsPositionIncreasedInHome++;
                        }

                        // inicando os dados da tela
                        previousSectionRange = new SectionRangeBean();
                        previousSectionHeaderModuleBean = (SectionHeaderModuleBean) homeItem;
                        lastSection = previousSectionHeaderModuleBean.getSection();
                        mSectionsRange.put(lastSection, previousSectionRange);

                        // One past the header's own row: at feed index 7 with 2 removed and 1
                        // button, the header sits at 6 and this gives (7 - 2) + 1 + 1 = 7.
                        previousSectionRange.setInitialPosition(((i - removedItemsCount) + 1) + itemsPositionIncreasedInHome);
                        // This state is kept until the next header and decides whether the
                        // following items enter the collapsed list.
                        isPreviousSectionCollapsed = visibilityBlockBO.isBlockCollapsed(lastSection);
                    }

                    // se for um modulo especial adicionar  na lista de items do app
                    if (homeItem.getCategory() == NFVBItemBaseBean.CategoryEnum.APP_SPECIFIC) {
                        // Feed index less the items skipped so far, plus the section buttons
                        // inserted, the one a header adds before itself included: index 7 after 2
                        // skipped and 1 button gives 6.
                        mModules.put((response.getFeed().indexOf(homeItem) - removedItemsCount) + itemsPositionIncreasedInHome, homeItem);
                    }

                    // Injeção de dados nos modulos publicitários
                    if (homeItem instanceof AdsBannerModuleBean) {
                        ((AdsBannerModuleBean) homeItem).setSegmentationTag("inicio-sticky");
                    } else if (homeItem instanceof AdsRectangleBannerModuleBean) {
                        ((AdsRectangleBannerModuleBean) homeItem).setSegmentationTag("inicio-medium-rectangle");
                    } else if (homeItem instanceof AdsMultisizedRectangleBannerModuleBean) {
                        ((AdsMultisizedRectangleBannerModuleBean) homeItem).setSegmentationTag("inicio-multisized-rectangle");
                    }

                    // Items that are not live, or not NFVBItemBaseBean, always enter the full
                    // list. They enter the collapsed list only when the section is expanded or the
                    // item is the header itself, so a collapsed section still shows its header.
                    if (!(homeItem instanceof NFVBItemBaseBean) || homeItem.getCategory() != NFVBItemBaseBean.CategoryEnum.LIVE) {
                        homeDataBean.addToListFull(homeItem);

                        // add collapsed version

                        if (!isPreviousSectionCollapsed || isCurrentModuleASection) {
                            homeDataBean.addToListCollapsed(homeItem);
                        }

                        if (previousSectionRange != null && !isCurrentModuleASection) {
                            // Each non-header item is counted in the open section's range, and the
                            // header is not.
                            previousSectionRange.setSize(previousSectionRange.getOriginalSize() + 1);
                        }

                    } else {
                        // ok, eh live
                        // inserir o header da secao na lista live, se ainda nao foi inserido
                        // colocar na lista o proprio item
                        // se ainda nao houver rodape para a chave, inserir o item e o rodape na home


                        NFVBItemBaseBean newsModuleItem = (NFVBItemBaseBean) homeItem;
                        String componentKey;

                        // Live items are counted whether or not they are hot news.
                        itemsCount++;

                        // Section live items key their footer by section and push the pending
                        // section header into the live list once; hot news share HOT_NEWS_ITEM_KEY
                        // and push no header.
                        if (!newsModuleItem.isHotNews()) {

                            // obter a chave da news
                            componentKey = newsModuleItem.getSection();

                            // adicionar o header, e fazer um clear para prevenir que nao use o mesmo em outro header novamente
                            if (previousSectionHeaderModuleBean != null) {
                                mLiveItems.add(previousSectionHeaderModuleBean);
                                previousSectionHeaderModuleBean = null;
                            }


                        } else {
                            componentKey = HOT_NEWS_ITEM_KEY;
                        }

                        // Every live item enters the live list, but only the first item per key is
                        // shown on the home.
                        mLiveItems.add(homeItem);

                        // The first live item of a key takes two home rows, the item and its
                        // footer, so removedItemsCount goes down by one to shift later positions
                        // past the extra row. Later items with the same key take no row and go up
                        // by one, so two live items of one section leave the count unchanged.
                        if (mLiveFooterItemsMap.get(componentKey) == null) {

                            removedItemsCount--;
                            LiveFooterItemBean footer = new LiveFooterItemBean();
                            mLiveFooterItemsMap.put(componentKey, footer);

                            homeDataBean.addToListFull(homeItem);
                            homeDataBean.addToListFull(footer);

                            // add collapsed version
                            if (!isPreviousSectionCollapsed) {
                                homeDataBean.addToListCollapsed(homeItem);
                                homeDataBean.addToListCollapsed(footer);
                            }

                            if (previousSectionRange != null) {
                                // Counts both the item row and the footer row in the open
                                // section's range.
                                previousSectionRange.setSize(previousSectionRange.getOriginalSize() + 2);
                            }

                        } else {
                            // item ao vivo fora da home
                            removedItemsCount++;
                        }

                    }


                }

                // Closes the last section after the loop; its result is not counted, as no later
                // positions follow.
                addSectionButton(lastSection, previousSectionRange, homeDataBean, isPreviousSectionCollapsed);

            }


            // atualiza o contador de rodapé do ao vivo
            Iterator iterator = mLiveFooterItemsMap.entrySet().iterator();
            // Every footer gets the same total from itemsCount, not a count per key. When the feed
            // is null, the footers from the earlier load remain and are set to 0.
            while (iterator.hasNext()) {
                Map.Entry pair = (Map.Entry) iterator.next();
                ((LiveFooterItemBean) pair.getValue()).setCount(itemsCount);
            }
            }

            // When the feed is null, the bean is returned with empty lists.
            return homeDataBean;
        }
    }

    /**
     * Receives the built HomeDataBean on success, or an error or timeout, and always clears the
     * loading flag before sending its message.
     */
    public class HomeUIRequestListener implements UIRequestListener<HomeDataBean> {

        private HomeUIRequestListener() {}

        @Override
        public void onError(int errorCode, UOLCommRequestException exception) {

            Log.e(LOG_TAG, "Ocorreu um erro ao carregar os dados da home", exception);

            // On error and on timeout alike, mHomeData keeps the lists from the previous load.
            setLoading(false);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onTimeout() {

            Log.e(LOG_TAG, "Ocorreu timeout ao carregar os dados da home");

            setLoading(false);
            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        }

        @Override
        public void onSuccess(HomeDataBean response,
                              List<Cookie> cookies,
                              Map<String, String> headers) {
            // A null response still ends the load, but it is reported as LOADING_ERROR.
            DefaultManagerMessageType messageType = DefaultManagerMessageType.LOADING_ERROR;

            if (response != null) {

                // Both lists are replaced under the data lock, so readers never see one list new
                // and the other old.
                synchronized (mDataLock) {
                    mHomeData.clearListCollapsed();
                    mHomeData.addAllToListCollapsed(response.getListCollapsed());
                    mHomeData.clearListFull();
                    mHomeData.addAllToListFull(response.getListFull());
                }

                messageType = DefaultManagerMessageType.LOADING_FINISHED;
            }

            // The flag is cleared before the message is sent, so a listener reacting to it can
            // call loadHomeData again.
            setLoading(false);

            sendMessage(messageType);
        }
    }

}
