/*
 * Keeps each section's loaded items and request state in one process-wide instance and drives
 * section loading through SectionBO. loadTopSectionData starts a fresh first page and
 * loadBottomSectionData appends the next page using the stored next-page id; both do nothing while
 * the same section is already loading. SectionBORequestListener indexes APP_SPECIFIC items by list
 * position and sets ad segmentation tags on the parsed bean, and SectionUIRequestListener stores
 * the items, next-page id and loading flag and broadcasts a SectionManagerMessage. Per-section
 * state lives in SectionData, guarded by separate locks for items and modules, the loading flag
 * and the loading type.
 */
package br.uol.noticias.model.business.section;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.enums.SectionLoadingType;
import br.uol.noticias.model.bean.home.LastNewsPageLoadingItemBean;
import br.uol.noticias.model.bean.modules.parser.AdsBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsMultisizedRectangleBannerModuleBean;
import br.uol.noticias.model.bean.modules.parser.AdsRectangleBannerModuleBean;
import br.uol.noticias.model.bean.section.SectionDataBean;
import br.uol.noticias.model.bean.section.SectionManagerMessage;
import br.uol.noticias.model.business.modules.ModulesManagerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.cookie.Cookie;

/**
 * Manager que armazena os dados de cada seção
 */
public final class SectionManager extends AbstractManager implements ModulesManagerInterface {

	/**
	 * Constantes
	 */
	public static final String LOG_TAG          = "SectionManager";
	/**
	 * Only this section id can get the trailing next-page loading item in onSuccess.
	 */
	public static final String APP_HOME_SECTION = "app-home";

	/**
	 * Singleton
	 */
	public static SectionManager sInstance = null;

	/**
	 * Variáveis
	 */
	public final SectionBO mBO = new SectionBO();
	/**
	 * Maps section id to its state; entries are created on first access by getSectionData and are
	 * not removed here, and access is synchronized on the map itself.
	 */
	public final Map<String, SectionData> mSectionData = new HashMap<>();
	/**
	 * Guards the item lists and module maps; in the listeners it is taken before mLoadingTypeLock.
	 */
	public final Object mDataLock        = new Object();
	/**
	 * Guards the check-and-set of mLoading so two loads of one section cannot both start;
	 * setLoading re-enters it, which Java monitors allow.
	 */
	public final Object mLoadingLock     = new Object();
	public final Object mLoadingTypeLock = new Object();


	/**
	 * Getter para identificação de seção
	 */
	private SectionData getSectionData(String pSectionId) {
        // Never returns null: a missing id gets a new empty SectionData, so every caller may read
        // or write its fields directly.
        synchronized (mSectionData) {
            if (mSectionData.get(pSectionId) == null) {
                mSectionData.put(pSectionId, new SectionData());
            }
            return mSectionData.get(pSectionId);
        }
    }


	/**
	 * Remove o item de loading da lista de itens de edição
	 */
	private void removeLoadingItem(String pSectionId) {
		// Drops only a trailing NEXT_PAGE_LOADING item; any other last item is kept, so calling it
		// twice is harmless.
		synchronized (mDataLock) {
			final List<NFVBItemInterface> lNFVBData = this.getSectionData(pSectionId).mNFVBData;
			if ((lNFVBData != null) && !lNFVBData.isEmpty()) {
				final int index = lNFVBData.size() - 1;
				final NFVBItemInterface lItem = lNFVBData.get(index);
				if (lItem.getCategory() == NFVBItemBaseBean.CategoryEnum.NEXT_PAGE_LOADING) {
					lNFVBData.remove(index);
				}
			}
		}
	}


	/**
	 * @return Verdadeiro se houver mais página a serem baixadas
	 */
	private boolean hasNextPage() {
		return false;
	}


	/**
	 * Envia mensagem via base para as interessadas
	 */
	private void sendMessage(@NonNull final DefaultManagerMessageType pMessageType, String pSectionId) {
		this.sendMessage(new SectionManagerMessage(pMessageType, pSectionId));
	}


	/**
	 * Seta estado de carregamento
	 */
	private void setLoading(String pSectionId, boolean pLoading) {
		synchronized (mLoadingLock) {
		    this.getSectionData(pSectionId).mLoading = pLoading;
		}
	}


	/**
	 * Cancela requisição baixando dados de uma seção específica
	 */
	public void cancelRequest(String pSectionId) {
		// Cancels by the same tag SectionBO used, then clears the flag so a later load is not
		// blocked by the cancelled one.
		mBO.cancelSectionData(pSectionId);
		this.setLoading(pSectionId, false);
	}


	/**
	 * Limpa NFVBs
	 */
	public void clearNFVBData(String pSectionId) {
		synchronized (mDataLock) {
		    if (this.getSectionData(pSectionId).mNFVBData != null){
                getSectionData(pSectionId).mNFVBData.clear();
            }
		}
	}


	/**
	 * @return Beans dos módulos disponíveis
	 */
	public Map<Integer, NFVBItemInterface> getModulesBeans(String pSectionId) {
		// Read-only view that still reflects later changes to the section's module map.
		return Collections.unmodifiableMap(this.getSectionData(pSectionId).mModules);
	}


	/**
	 * @return Instância única da classe de gerenciamento de seções
	 */
	@NonNull
	public static synchronized SectionManager getInstance() {
		if (sInstance == null) {
			sInstance = new SectionManager();
		}
		return sInstance;
	}


	/**
	 * NFVBItems na ordem de exibição.
	 */
	@NonNull
	public List<AdapterItemBaseBean> getNFVBData(String pSectionId) {

		// The raw list lets the stored NFVBItemInterface items be returned as AdapterItemBaseBean
		// without a compile-time check.
		final List lNFVBData = new ArrayList<>();

		// Copying under the lock gives the caller a snapshot it can iterate while listeners
		// replace or clear the stored list.
		synchronized (mDataLock) {
			if (this.getSectionData(pSectionId).mNFVBData != null) {
                lNFVBData.addAll(this.getSectionData(pSectionId).mNFVBData);
            }
		}

		return lNFVBData;
	}


	/**
	 * Verifica se a lista de itens do NFVB está vazia
	 */
	public boolean isEmpty(String pSectionId) {
		synchronized (mDataLock) {
			return (this.getSectionData(pSectionId).mNFVBData == null) || this.getSectionData(pSectionId).mNFVBData.isEmpty();
		}
	}


	/**
	 * Carrega mais items para a seção
	 */
	public void loadBottomSectionData(String pSectionId, final List<String> pChanelList, int pSize) {
		synchronized (mLoadingLock) {
			// A section that is already loading ignores the call entirely, and no message is sent.
			if (!this.getSectionData(pSectionId).mLoading) {
				this.setLoading(pSectionId, true);
				this.sendMessage(DefaultManagerMessageType.LOADING_STARTED, pSectionId);
				synchronized (mLoadingTypeLock) {
				    // Recorded before the request so both listeners know to append instead of
				    // replace.
				    this.getSectionData(pSectionId).mSectionLoadingType = SectionLoadingType.BOTTOM;
				}

				// Uses the next-page id from the last successful load; before any load it is null,
				// so this fetches the first page but appends it to whatever is stored.
				mBO.getSectionData(pSectionId, pChanelList, pSize, this.getSectionData(pSectionId).mNextPageId, new SectionUIRequestListener(pSectionId), new SectionBORequestListener(pSectionId));
			}
		}
	}


	/**
	 * Inicia o carregamento dos itens do topo das seções
	 */
	public void loadTopSectionData(String pSectionId) {
	    // A size of 0 and null channels leave both parameters out of the request.
	    this.loadTopSectionData(pSectionId, null, 0);
	}


	/**
	 * Reajusta a lista de módulos após determinado item ser removido.
	 */
	@Override
	public void updateModulesPositionAfterItemRemoved(int pRemovedItemIndex, String pSectionId) {
		// Keys below the removed index stay, keys above shift down by one and the removed key is
		// dropped; e.g. modules at 2, 5 and 8 with 5 removed become 2 and 7.
		synchronized (mDataLock) {
		final Map<Integer, NFVBItemInterface> lUpdatedData = new HashMap<>();
		for (Map.Entry<Integer, NFVBItemInterface> lEntry : this.getSectionData(pSectionId).mModules.entrySet()) {
			if (lEntry.getKey() < pRemovedItemIndex) {
				lUpdatedData.put(lEntry.getKey(), lEntry.getValue());
			} else if (lEntry.getKey() > pRemovedItemIndex) {
				lUpdatedData.put(lEntry.getKey() - 1, lEntry.getValue());
			}
		}

		// The result is built in a separate map first so shifting keys never overwrites an entry
		// still to be moved.
		this.getSectionData(pSectionId).mModules.clear();
		this.getSectionData(pSectionId).mModules.putAll(lUpdatedData);
		}
	}


	/**
	 * Inicia o carregamento dos itens do topo das seções com a quantidade informada
	 */
	public void loadTopSectionData(String pSectionId, int pSize) {
	    this.loadTopSectionData(pSectionId, null, pSize);
	}


	/**
	 * Carrega a primeira parte da seção
	 */
	public void loadTopSectionData(String pSectionId, final List<String> pChanelList, int pSize) {
		synchronized (mLoadingLock) {
			if (!this.getSectionData(pSectionId).mLoading) {
				this.setLoading(pSectionId, true);
				this.sendMessage(DefaultManagerMessageType.LOADING_STARTED, pSectionId);
				synchronized (mLoadingTypeLock) {
				    this.getSectionData(pSectionId).mSectionLoadingType = SectionLoadingType.TOP;
				}
				// Always requests with no next-page id, starting the section from its first page.
				mBO.getSectionData(pSectionId, pChanelList, pSize, null, new SectionUIRequestListener(pSectionId), new SectionBORequestListener(pSectionId));
			}
		}
	}


	/**
	 * Listener para requisições de dados de sessão
	 */
	public class SectionUIRequestListener implements UIRequestListener<SectionDataBean> {

		public final String mSectionId;

		public SectionUIRequestListener(String pSectionId) {
            mSectionId = pSectionId;
        }

		@Override
		public void onError(int pResponseCode, @Nullable UOLCommRequestException pErrorBean) {
			Log.e(LOG_TAG, "Ocorreu um erro ao carregar os dados da seção", pErrorBean);

			// On error any trailing loading item is removed and the flag cleared, so the list
			// stays consistent and a retry can start.
			removeLoadingItem(mSectionId);
			setLoading(mSectionId, false);
			sendMessage(DefaultManagerMessageType.LOADING_ERROR, mSectionId);
		}


		@Override
		public void onTimeout() {
			Log.e(LOG_TAG, "Ocorreu timeout ao carregar os dados da seção");

			removeLoadingItem(mSectionId);
			setLoading(mSectionId, false);
			sendMessage(DefaultManagerMessageType.LOADING_ERROR, mSectionId);
		}


		@Override
		public void onSuccess(
				@Nullable SectionDataBean pSectionDataBean,
				@Nullable List<Cookie> pCookies,
				@Nullable Map<String, String> pResponseHeaders) {

			// Stays LOADING_ERROR when the bean is null, which still clears the loading flag
			// below.
			DefaultManagerMessageType messageType = DefaultManagerMessageType.LOADING_ERROR;

			if (pSectionDataBean != null) {

				// The loading placeholder is removed before the merge so appended items follow the
				// real last item.
				removeLoadingItem(mSectionId);

				synchronized (mDataLock) {

					List<NFVBItemInterface> lNFVBData = pSectionDataBean.getItems();

					synchronized (mLoadingTypeLock) {
						// For BOTTOM loads the stored items, without the placeholder, are put
						// ahead of the new page; e.g. 9 stored and 10 loaded gives 19.
						if (getSectionData(mSectionId).mSectionLoadingType == SectionLoadingType.BOTTOM) {
							// Cópia dos itens atuais, pois a lista original é limpa logo abaixo
							final List<NFVBItemInterface> lCurrentData = new ArrayList<>(getSectionData(mSectionId).mNFVBData);
							lCurrentData.addAll(lNFVBData);
							lNFVBData = lCurrentData;
						}
					}

					if (mSectionId.equals(APP_HOME_SECTION) && hasNextPage()) {
						// Adiciona view associado ao loading de buscar novas notícias
						lNFVBData.add(new LastNewsPageLoadingItemBean());
					}

					// Clears the old list before the new one is assigned; in the BOTTOM case its
					// items were already copied above.
					clearNFVBData(mSectionId);
					getSectionData(mSectionId).mNFVBData = lNFVBData;
				}
				// Stored for the next loadBottomSectionData call; a null next value makes that
				// call fetch without a next parameter.
				getSectionData(mSectionId).mNextPageId = pSectionDataBean.getNext();

				messageType = DefaultManagerMessageType.LOADING_FINISHED;
			}

			// Cleared only after the items are stored, so a new load of this section cannot start
			// against half-updated data.
			setLoading(mSectionId, false);
			sendMessage(messageType, mSectionId);
		}
	}


	/**
	 * Listener para tratamento do modelo para as camadas inferiores
	 */
	public class SectionBORequestListener extends BOJsonRequestListener<SectionDataBean, SectionDataBean> {

		public String mSectionId;

		public SectionBORequestListener(String pSectionId){
            mSectionId = pSectionId;
		}

		@Override
		public SectionDataBean doBackgroundProcessing(
				@NonNull SectionDataBean pLoadedBean,
				@Nullable List<Cookie> pCookies,
				@Nullable Map<String, String> pResponseHeaders) {

			// Processa os módulos disponíveis no NFVB
			int lOffset = 0;
			// Offset is the position where this page's first item will land in the stored list:
			// for BOTTOM, the stored count minus any trailing loading item, which onSuccess
			// removes before appending; e.g. 10 stored with the placeholder last gives 9.
			synchronized (mDataLock) {
				final SectionData lSectionData = getSectionData(mSectionId);
				final boolean lBottom;
				synchronized (mLoadingTypeLock) {
					lBottom = lSectionData.mSectionLoadingType == SectionLoadingType.BOTTOM;
				}
				if (lBottom) {
					final List<NFVBItemInterface> lCurrent = lSectionData.mNFVBData;
					if (lCurrent != null) {
						lOffset = lCurrent.size();
						if ((lOffset > 0) && (lCurrent.get(lOffset - 1).getCategory() == NFVBItemBaseBean.CategoryEnum.NEXT_PAGE_LOADING)) {
							lOffset--;
						}
					}
				} else {
					// A TOP load replaces the whole list, so old module positions are dropped and
					// the offset stays 0.
					lSectionData.mModules.clear();
				}
			}

			for (NFVBItemInterface lItem : pLoadedBean.getItems()) {

				// Only APP_SPECIFIC items are indexed as modules; the ad tagging below applies
				// regardless of category.
				if (lItem.getCategory() == NFVBItemBaseBean.CategoryEnum.APP_SPECIFIC) {
                    synchronized (mDataLock) {
                        // The key is the item's final list position; e.g. offset 9 and index 2 in
                        // this page gives key 11.
                        getSectionData(mSectionId).mModules.put(lOffset + pLoadedBean.getItems().indexOf(lItem), lItem);
                    }
				}

				// Define o segmentation tag dos módulos de anúncios presentes em seção interna
				if (lItem instanceof  AdsBannerModuleBean) {
					((AdsBannerModuleBean) lItem).setSegmentationTag("secoes-interna-sticky");
				} else {
					if (lItem instanceof AdsRectangleBannerModuleBean) {
						((AdsRectangleBannerModuleBean) lItem).setSegmentationTag("secoes-interna-medium-rectangle");
					} else {
						if (lItem instanceof AdsMultisizedRectangleBannerModuleBean) {
							((AdsMultisizedRectangleBannerModuleBean) lItem).setSegmentationTag("secoes-interna-multisized-rectangle");
						}
					}
				}
			}

			// Returns the loaded bean itself, modified in place.
			return pLoadedBean;
		}
	}

	/**
	 * Per-section state; mNFVBData may be replaced wholesale by onSuccess, while mModules is final
	 * and only cleared or refilled.
	 */
	public class SectionData {
	    public boolean mLoading;
	    public SectionLoadingType mSectionLoadingType;
	    public String mNextPageId;
	    public List<NFVBItemInterface> mNFVBData = new ArrayList<>();
        public final Map<Integer, NFVBItemInterface> mModules = new ConcurrentHashMap<>();
    }
}
