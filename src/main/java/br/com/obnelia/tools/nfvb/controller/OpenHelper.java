package br.com.obnelia.tools.nfvb.controller;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.gallery.controller.GalleryStarter;
import br.com.obnelia.tools.gallery.model.bean.GalleryAlbumDataBean;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.controller.MetricsTrackerScreenListener;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.controller.readlater.ReadLaterController;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.AppLinksIndexingItemBean;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.nfvb.model.bean.PhotoItemBean;
import br.com.obnelia.tools.nfvb.model.bean.VideoItemBean;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.AppLinksIndexingContentMetricsTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.BlogContentMetricsTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.NewsContentMetricsTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.NewsletterContentMetricsTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.RelatedMetricsTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.VideoContentMetricsTrack;
import br.com.obnelia.tools.nfvb.model.business.readitems.NotificationsFeedItemsHandler;
import br.com.obnelia.tools.nfvb.view.VideoActivity;
import br.com.obnelia.tools.nfvb.view.browser.BlogBrowserBean;
import br.com.obnelia.tools.nfvb.view.browser.BlogBrowserStarter;
import br.com.obnelia.tools.webview.controller.SaveRemoveItemControllerInterface;
import br.com.obnelia.tools.webview.controller.SavedItemQueryResponseInterface;
import br.com.obnelia.tools.webview.model.bean.BrowserBean;
import br.com.obnelia.tools.webview.model.bean.MenuClickBean;
import br.com.obnelia.tools.webview.model.bean.WebviewMenuItemBean;
import br.com.obnelia.tools.webview.model.business.BrowserManager;
import br.com.obnelia.tools.webview.model.business.metrics.tracks.NativeBrowserMetricsTrack;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Classe que ajuda a abrir conteúdos no browser.
 */
@Deprecated
public final class OpenHelper {

  public static final String LOG_TAG = "OpenHelper";

  public static String getFormattedParametrizedUrl(final String defaultUrl, final String parametrizedUrl, final UOLDictionary dictionary) {
    String formattedUrl = defaultUrl;

    // The dictionary-filled parametrized URL wins whenever it is non-blank and a dictionary is
    // given. Otherwise defaultUrl is returned unchanged, including when it is null.
    if (StringUtils.isNotBlank(parametrizedUrl) && dictionary != null) {
      formattedUrl = dictionary.replaceWithDictionaryData(parametrizedUrl);
    }

    return formattedUrl;
  }

  /**
   * Pega o nome da seção formatado pelo seu identificador para ser exibido na toolbar.
   *
   * @param item O item e seu identificador de seção.
   * @param section A seção que pode ser nula.
   * @return O nome da seção ou o título padrão da toolbar.
   */
  @NonNull
  public static String getSectionName(final NFVBItemBaseBean item, final SectionConfigBean section) {
    String sectionName;

    // A section passed in wins over the configured one. Then comes the config lookup by the item's
    // section id, and last the default toolbar title.
    if (section != null) {
      sectionName = section.getName();
    } else if (NFVBSingleton.getInstance().getNFVBConfigBean() != null &&
        NFVBSingleton.getInstance().getNFVBConfigBean().getSection(item.getSection()) != null) {
      sectionName = NFVBSingleton.getInstance().getNFVBConfigBean().getSection(item.getSection()).getName();
    } else {
      sectionName = getString(R.string.default_toolbar_title);
    }

    return sectionName;
  }

  /**
   * Pega uma string dos recursos do aplicativo.
   * @param id O identificador da string.
   * @return A string.
   */
  @NonNull
  public static String getString(@StringRes final int id) {
    // Uses the application context, so it works without an activity.
    return UOLSingleton.getInstance().getApplicationContext().getResources().getString(id);
  }

  /**
   * Abre um conteúdo em navegador nativo.
   *
   * @param willOpen Se o navegador nativo deverá ser aberto.
   * @param url A URL a ser aberta.
   * @param activity A activity que chamou a abertura do navegador.
   * @return Se o navegador nativo conseguiu ser aberto.
   */
  public static boolean tryOpenNativeBrowser(final boolean willOpen, final String url, final AbstractUOLActivity activity) {
    boolean nativeBrowserOpened = false;

    if (willOpen) {
      final Intent nativeBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      try {
        // stopMonitor and openUx run only when startActivityForResult does not throw. When no
        // activity handles the intent, both are skipped and false is returned.
        activity.startActivityForResult(nativeBrowserIntent, 652);
        UOLApplication.getInstance().stopMonitor();
        AbstractUOLActivity.openUx();

        nativeBrowserOpened = true;
      } catch (final ActivityNotFoundException e) {
        UOLLog.w(LOG_TAG, "Usuário sem browser instalado!");
      }
    }

    return nativeBrowserOpened;
  }

  /**
   * Abre um conteúdo em navegador externo.
   *
   * @param willOpen Se o navegador externo deverá ser aberto.
   * @param bean O bean do browser.
   * @param activity A activity que chamou a abertura do navegador.
   * @param activityClass A activity da abertura do navegador.
   * @return Se o navegador externo conseguiu ser aberto.
   */
  public static boolean tryOpenExternalBrowser(final boolean willOpen, final BrowserBean bean, final AbstractUOLActivity activity, final Class<?> activityClass) {
    boolean externalBrowserOpened = false;

    if (willOpen) {
      // Success here depends only on willOpen.
      BrowserManager.getInstance().openExternalBrowser(bean, activity, activityClass, true);
      externalBrowserOpened = true;
    }

    return externalBrowserOpened;
  }

  /**
   * Abre um conteúdo em navegador interno.
   *
   * @param bean O bean do browser.
   * @param activity A activity que chamou a abertura do navegador.
   * @param activityClass A activity da abertura do navegador.
   * @param listener O listener para salvar o conteúdo.
   */
  public static void openInternalBrowser(final BrowserBean bean, final AbstractUOLActivity activity, final Class<?> activityClass, final SaveRemoveItemControllerInterface listener) {
    BrowserManager.getInstance().openBrowser(bean, activity, activityClass, true, listener);
  }

  /**
   * Abre um Item completo sem seção.
   *
   * @param item Item a ser aberto.
   * @param adsTagname Identificador do honner.
   * @param actv Activity que chamou a classe.
   */
  public static void openItem(final NFVBItemBaseBean item, final String adsTagname, final AbstractUOLActivity actv) {
    openItem(item, null, adsTagname, actv, null, null, null, null);
  }

  /**
   * Abre um Item completo.
   *
   * @param item Item a ser aberto.
   * @param adsTagname Identificador do honner.
   * @param actv Activity que chamou a classe.
   */
  public static void openItem(final NFVBItemBaseBean item, final String adsTagname, final AbstractUOLActivity actv, final Class<?> klass) {
    openItem(item, null, adsTagname, actv, klass, null, null, null);
  }

  /**
   * Abre um Item completo.
   *
   * @param item Item a ser aberto.
   * @param section A seção do item.
   * @param adsTagName Identificador do honner.
   * @param actv Activity que chamou a classe.
   */
  public static void openItem(final NFVBItemBaseBean item, final SectionConfigBean section, final String adsTagName, final AbstractUOLActivity actv) {
    openItem(item, section, adsTagName, actv, null, null);
  }

  /**
   * Abre um Item completo.
   *
   * @param item Item a ser aberto.
   * @param section A seção do item.
   * @param adsTagName Identificador do honner.
   * @param actv Activity que chamou a classe.
   * @param dictionary Dicionário com dados do perfil
   */
  public static void openItem(final NFVBItemBaseBean item, final SectionConfigBean section, final String adsTagName, final AbstractUOLActivity actv, final Class<?> klass, final UOLDictionary dictionary) {
    openItem(item, section, adsTagName, actv, klass, dictionary, null, null);
  }

  /**
   * Abre um Item completo.
   *
   * @param item Item a ser aberto.
   * @param section A seção do item.
   * @param adsTagName Identificador do honner.
   * @param actv Activity que chamou a classe.
   * @param dictionary Dicionário com dados do perfil
   * @param menuItemBean bean do menu do item que foi clicado
   * @param screenName nome do tipo de abertura da notícia, quando em experimento
   */
  public static void openItem(final NFVBItemBaseBean item, final SectionConfigBean section, final String adsTagName, final AbstractUOLActivity actv, final Class<?> klass, final UOLDictionary dictionary, final MenuClickBean menuItemBean, final String screenName) {
    // A null item or activity makes the whole call do nothing.
    if (item != null && actv != null) {
      if (item.isRelated()) {
        // Envia métricas de impressão de carrossel.
        UOLMetricsTrackerManager.getInstance().sendTrack(new RelatedMetricsTrack(item.getTitle()));
      }

      // With no class given, the calling activity's parent class is used.
      Class<?> finalClass = klass;
      if (finalClass == null) {
        finalClass = actv.getParentActivityClass();
      }

      // Define os dados padrões do browser.
      final BrowserBean browserBean = new BrowserBean();
      // The toolbar title is the section name; the item title goes to the share title.
      browserBean.setTitle(getSectionName(item, section));
      browserBean.setShareTitle(item.getTitle());
      browserBean.setAdsTag(adsTagName);
      browserBean.setAmp(item.isAmp());
      MetricsSendTrackBaseBean metricsTrack = null;

      // Personaliza a abertura dependendo do tipo.
      switch (item.getNFVType()) {
        case NEWSLETTER:
          browserBean.setMenuItem(new WebviewMenuItemBean(
              R.drawable.ic_actionbar_notifications,
              getString(R.string.notifications_item_title),
              getString(R.string.notifications_item_description),
              menuItemBean));
          // NEWSLETTER has no break on purpose. It falls through into NEWS and opens like a news
          // item, but keeps the menu item and newsletter track set here. The NEWS branch only
          // creates a track when metricsTrack is still null, so adding a break or reordering these
          // two cases changes what is opened and tracked.
          metricsTrack = new NewsletterContentMetricsTrack(getScreenName(item), item.getTitle());
          // Segue a abertura como notícia.
        case NEWS:
          // The item is marked read as soon as this branch runs, before the URL is resolved and
          // whichever browser opens. Only NEWS, NEWSLETTER and BLOG items are marked read.
          saveItemToReadItemTable(item);
          final NewsItemBean newsBean = (NewsItemBean) item;
          browserBean.setMobileUrl(getFormattedParametrizedUrl(newsBean.getWebviewUrl(), newsBean.getParametrizedUrl(), dictionary));
          browserBean.setShareUrl(newsBean.getShareUrl());

          // Native browser is tried first, then external, and the internal browser only when both
          // return false. A device with no browser to handle the intent also returns false here,
          // so it falls through to the next option.
          if (tryOpenNativeBrowser(newsBean.isOpenNativeBrowser(), browserBean.getMobileUrl(), actv)) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new NativeBrowserMetricsTrack(item.getTitle()));
          } else if (!tryOpenExternalBrowser(newsBean.isExternal(), browserBean, actv, finalClass)) {
            // Envia o track de navegavel aberto.
            if (metricsTrack == null) {
              // Only plain NEWS items reach this, since a newsletter already carries its own
              // track.
              metricsTrack = new NewsContentMetricsTrack(browserBean.getTitle(), item.getTitle());
            }

            browserBean.setMetricsTrack(metricsTrack);
            SaveRemoveItemControllerInterface readLaterController = null;

            if (NFVBSingleton.getInstance().isReadLaterEnabled() && StringUtils.isNotBlank(newsBean.getOfflineReadUrl())) {
              // metricsTrack is non-null here, either the newsletter track or the news track just
              // created. The read-later controller is created only when the feature is enabled and
              // an offline URL exists; otherwise null is passed as the listener.
              readLaterController = new ReadLaterController(newsBean, metricsTrack.getScreenName());
            }

            browserBean.setSchema(getString(R.string.news_schema));
            browserBean.setHideAds(false);
            // A non-null screenName marks an experiment. The flag is set to true first and reset
            // to false when the open type is unknown or any of the three alternate URLs is blank,
            // so the track reports an experiment only when a type was resolved and all three URLs
            // are present.
            if (screenName != null) {
              metricsTrack.setInsideExperiment(true);
              final NewsItemBean.NewsOpenType newsOpenType = NewsItemBean.NewsOpenType.getNewsOpenType(screenName);
              // All three URLs must be non-blank even though only one of them is used.
              if (newsOpenType != null && StringUtils.isNotBlank(newsBean.getAppAmpUrl())
                  && StringUtils.isNotBlank(newsBean.getMobileAmpUrl())
                  && StringUtils.isNotBlank(newsBean.getWebMobileUrl())) {
                switch (newsOpenType) {
                  case APP_AMP:
                    browserBean.setMobileUrl(newsBean.getAppAmpUrl());
                    break;
                  case MOBILE_AMP:
                    // MOBILE_AMP and WEB_MOBILE hide ads; APP_AMP keeps the setHideAds(false) set
                    // above.
                    browserBean.setHideAds(true);
                    browserBean.setMobileUrl(newsBean.getMobileAmpUrl());
                    break;
                  case WEB_MOBILE:
                    browserBean.setHideAds(true);
                    browserBean.setMobileUrl(newsBean.getWebMobileUrl());
                    break;
                  default:
                    break;
                }
              } else {
                metricsTrack.setInsideExperiment(false);
              }
            }

            openInternalBrowser(browserBean, actv, finalClass, readLaterController);
          }
          break;

        case PHOTOS:
          final PhotoItemBean galleryBean = (PhotoItemBean) item;
          browserBean.setMobileUrl(galleryBean.getAlbumUrl());
          browserBean.setShareUrl(galleryBean.getShareUrl());

          if (tryOpenNativeBrowser(galleryBean.isOpenNativeBrowser(), galleryBean.getAlbumUrl(), actv)) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new NativeBrowserMetricsTrack(galleryBean.getTitle()));
          } else if (!tryOpenExternalBrowser(galleryBean.isExternal(), browserBean, actv, finalClass)) {
            // The gallery opens from its own data bean; browserBean is used only by the native and
            // external attempts.
            final GalleryAlbumDataBean galleryDataBean = new GalleryAlbumDataBean();
            galleryDataBean.setAlbumUrl(galleryBean.getAlbumUrl());
            galleryDataBean.setHeaderText(getSectionName(item, section));
            galleryDataBean.setShareUrl(galleryBean.getShareUrl());
            galleryDataBean.setShareTitle(galleryBean.getTitle());
            galleryDataBean.setFeaturedImage(galleryBean.getFeaturedImage());
            galleryDataBean.setSchema(UOLSingleton.getInstance().getApplicationContext().getResources().getString(R.string.photo_schema));

            // Passes a null mosaic config when no config bean is loaded.
            GalleryStarter.openGallery(galleryDataBean, NFVBSingleton.getInstance().getNFVBConfigBean() != null ? NFVBSingleton.getInstance().getNFVBConfigBean().getMosaicConfig() : null, actv, finalClass);
          }
          break;

        case VIDEOS:
          final VideoItemBean videoBean = (VideoItemBean) item;
          browserBean.setMobileUrl(videoBean.getVideoUrl());

          if (tryOpenNativeBrowser(videoBean.isOpenNativeBrowser(), videoBean.getVideoUrl(), actv)) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new NativeBrowserMetricsTrack(videoBean.getTitle()));
          } else if (!tryOpenExternalBrowser(videoBean.isExternal(), browserBean, actv, finalClass)) {
            // Envia o track da tela de vídeo.
            final MetricsSendTrackBaseBean trackBaseBean = new VideoContentMetricsTrack(browserBean.getTitle(), item.getTitle());
            // The listener gets a copy of the activity's screen list with this video's screen name
            // appended.
            final MetricsTrackerScreenListener screenListener = new ScreenListener(actv.getScreenList(), trackBaseBean.getScreenName());
            UOLMetricsTrackerManager.getInstance().sendTrack(trackBaseBean, screenListener);

            // Abre a Activity.
            VideoActivity.openVideoActivity(actv, videoBean.getVideoUrl(), trackBaseBean, actv.getScreenList());
          }
          break;

        case BLOG:
          saveItemToReadItemTable(item);
          // Blog posts use their own BlogBrowserBean instead of browserBean, so the common fields
          // are set again here.
          final BlogBrowserBean blogBrowserBean = new BlogBrowserBean();
          blogBrowserBean.setTitle(getSectionName(item, section));
          blogBrowserBean.setShareTitle(item.getTitle());
          blogBrowserBean.setAdsTag(adsTagName);
          blogBrowserBean.setAmp(item.isAmp());

          final BlogPostItemBean blogPostBean = (BlogPostItemBean) item;
          blogBrowserBean.setMobileUrl(blogPostBean.getPostUrl());
          blogBrowserBean.setShareUrl(blogPostBean.getShareUrl());
          blogBrowserBean.setBloggerName(blogPostBean.getBloggerItem().getName());
          blogBrowserBean.setIconUrl(blogPostBean.getBloggerItem().getIconUrl());
          blogBrowserBean.setFeedUrl(blogPostBean.getBloggerItem().getFeedUrl());
          // The track is set before the native and external attempts, so the external browser
          // receives it too.
          blogBrowserBean.setMetricsTrack(new BlogContentMetricsTrack(blogBrowserBean.getBloggerName(), blogBrowserBean.getShareTitle(), blogBrowserBean.getTitle()));

          if (tryOpenNativeBrowser(blogPostBean.isOpenNativeBrowser(), blogBrowserBean.getMobileUrl(), actv)) {
            UOLMetricsTrackerManager.getInstance().sendTrack(new NativeBrowserMetricsTrack(item.getTitle()));
          } else if (!tryOpenExternalBrowser(blogPostBean.isExternal(), blogBrowserBean, actv, finalClass)) {
            blogBrowserBean.setSchema(UOLSingleton.getInstance().getApplicationContext().getResources().getString(R.string.blog_schema));
            BlogBrowserStarter.openBrowser(blogBrowserBean, actv, finalClass);
          }
          break;

        case APPLINKSINDEXING:
          final AppLinksIndexingItemBean appLinksIndexingItemBean = (AppLinksIndexingItemBean) item;
          browserBean.setMobileUrl(appLinksIndexingItemBean.getWebviewUrl());
          browserBean.setShareUrl(appLinksIndexingItemBean.getShareUrl());
          browserBean.setMetricsTrack(new AppLinksIndexingContentMetricsTrack(browserBean.getTitle(), item.getTitle()));
          // The schema follows the item's own type. Any type other than these three leaves it
          // unset. This path tries neither native nor external browsers and does not mark the item
          // read.
          switch (appLinksIndexingItemBean.getNFVType()) {
            case BLOG:
              browserBean.setSchema(getString(R.string.blog_schema));
              break;

            case NEWS:
              browserBean.setSchema(getString(R.string.news_schema));
              break;

            case PHOTOS:
              browserBean.setSchema(getString(R.string.photo_schema));
              break;

            default:
              break;
          }

          BrowserManager.getInstance().openBrowser(browserBean, actv, finalClass, true);
          break;

        default:
          // Tipo de item desconhecido: nada a abrir.
          break;
      }

      item.getTitle();
    }
  }

  /**
   * Atualiza o item na tabela de not\u00EDcias lidas.
   *
   * @param item Item a ser salvo.
   */
  public static void saveItemToReadItemTable(final NFVBItemBaseBean item) {
    // The status changes on the item in memory before saving, so it stays READ even if the save
    // fails. The failure is only logged.
    item.setStatus(NotificationsFeedStatusEnum.READ);
    new NotificationsFeedItemsHandler().save(new SaveResultListener(), item);
  }

  /**
   * Retorna o nome da tela da newsletter para ser usado nas métricas.
   *
   * @param item Item a ser passado.
   * @return O nome da tela ou uma string vazia.
   */
  private static String getScreenName(final NFVBItemBaseBean item) {
    // Categories other than the four below give an empty string.
    String screenName = "";

    switch (item.getCategory()) {
      case NIGHT_EDITION:
        screenName = "resumo do dia noite";
        break;
      case MORNING_EDITION:
        screenName = "resumo do dia manha";
        break;
      case WATCHES_TV:
        screenName = "uol ve tv";
        break;
      case INVESTMENTS:
        screenName = "uol investimentos";
        break;
      default:
        break;
    }

    return screenName;
  }

  /**
   * Implementação simples do listener de salvar o item no banco.
   */
  public static class SaveResultListener implements SavedItemQueryResponseInterface {
    /**
     * Only OpenHelper can create instances.
     */
    private SaveResultListener() { }

    @Override
    public void response(final boolean result) {
      if (!result) {
        Log.e(LOG_TAG, "Falha ao persistir a notícia lida.");
      }
    }
  }

  /**
   * Listener simples de screen.
   */
  public static class ScreenListener implements MetricsTrackerScreenListener {

    /**
     * Holds its own copy, so later changes to the list passed in do not affect it. getScreenList
     * returns this same list, not a copy.
     */
    public final List<String> mScreenList = new ArrayList<String>();

    public ScreenListener(@NonNull final List<String> screenList, @NonNull final String screenName) {
      mScreenList.addAll(screenList);
      mScreenList.add(screenName);
    }

    @Override
    public List<String> getScreenList() {
      return mScreenList;
    }

  }
}
