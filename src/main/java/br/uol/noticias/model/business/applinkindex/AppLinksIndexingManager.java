/*
 * Turns an incoming deep-link URI into a timeline card and reports the outcome. handleIntent reads
 * the activity's intent data and wraps it in an AppLinksIndexingBean. If the bean is valid,
 * getBaseNFVBCard picks a card type by scheme. When a card results,
 * finishOpenedActivityIfNecessary may close the last tracked activity. The listener then receives
 * whether a card was built, together with the card. A single shared instance comes from
 * getInstance.
 */
package br.uol.noticias.model.business.applinkindex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.gallery.view.GalleryActivity;
import br.com.obnelia.tools.nfvb.model.bean.timeline.ExtraInfo;
import br.com.obnelia.tools.nfvb.model.bean.timeline.entity.NFVBStatus;
import br.com.obnelia.tools.nfvb.view.timeline.AlbumCard;
import br.com.obnelia.tools.nfvb.view.timeline.BaseNFVBCard;
import br.com.obnelia.tools.nfvb.view.timeline.BlogCard;
import br.com.obnelia.tools.nfvb.view.timeline.NFVBCardType;
import br.com.obnelia.tools.nfvb.view.timeline.NewsCard;
import br.com.obnelia.tools.webview.view.BrowserActivity;
import br.uol.noticias.model.bean.applinkindexing.AppLinksIndexingBean;
import br.uol.noticias.model.bean.applinkindexing.AppLinksIndexingSchemeType;

public class AppLinksIndexingManager {

    /**
     * Callback for handleIntent: isDeepLinkDone is true only when a card was built, and the card
     * is null otherwise.
     */
    public interface AppLinksIndexingListener {
        void onFinish(boolean isDeepLinkDone, BaseNFVBCard baseNFVBCard);
    }

    public static final String PARAM_URL = "url";

    public static AppLinksIndexingManager sInstance;
    public static final String LOG_TAG = "AppLinksIndexingManager";

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls create only one.
     */
    public static synchronized AppLinksIndexingManager getInstance() {

        if (sInstance == null) {
            sInstance = new AppLinksIndexingManager();
        }

        return sInstance;
    }

    /**
     * Runs synchronously and calls the listener exactly once, if one is given.
     */
    public void handleIntent(AbstractUOLActivity uolActivity, AppLinksIndexingListener listener) {

        BaseNFVBCard baseNFVBCard = null;

        boolean finished = false;

        if (uolActivity != null) {
            Intent intent = uolActivity.getIntent();
            intent.getDataString();
            intent.getAction();

            Uri uri = intent.getData();

            if (uri != null) {
                final AppLinksIndexingBean bean = new AppLinksIndexingBean(uri);

                if (bean.isValid()) {
                    baseNFVBCard = getBaseNFVBCard(bean);
                    // A valid bean whose scheme has no card mapping yields null here, so the link
                    // counts as not handled.
                    finished = baseNFVBCard != null;
                    if (finished) {
                        finishOpenedActivityIfNecessary(bean.getSchemeType());
                    }
                }
            }
        }

        // The listener is also called with false and null when the activity, the URI or the bean
        // is missing or invalid.
        if (listener != null) {
            listener.onFinish(finished, baseNFVBCard);
        }
    }

    /**
     * Closes the last tracked activity in two cases: it is a browser and the scheme is news, blog,
     * http or https, or it is a gallery and the scheme is photo. Any other combination leaves it
     * open.
     */
    private void finishOpenedActivityIfNecessary(AppLinksIndexingSchemeType schemeType) {
        Activity lastActivity = UOLSingleton.getInstance().getLastActivity();
        if (lastActivity != null) {
            boolean needsFinishActivity = ((lastActivity instanceof BrowserActivity) && (schemeType == AppLinksIndexingSchemeType.SCHEME_NEWS || schemeType == AppLinksIndexingSchemeType.SCHEME_BLOG || schemeType == AppLinksIndexingSchemeType.SCHEME_HTTP || schemeType == AppLinksIndexingSchemeType.SCHEME_HTTPS)) ||
                    ((lastActivity instanceof GalleryActivity) && (schemeType == AppLinksIndexingSchemeType.SCHEME_PHOTO));

            if (needsFinishActivity) {
                lastActivity.finish();
            }
        }
    }

    /**
     * Builds a card with no photo and status NONE that carries the bean's mobile URL and share
     * URL. News and http/https links give a NewsCard, photo gives an AlbumCard and blog gives a
     * BlogCard; http/https cards get an empty title instead of the bean's title.
     */
    private BaseNFVBCard getBaseNFVBCard(AppLinksIndexingBean bean) {

        BaseNFVBCard baseNFVBCard;

        ExtraInfo extra = new ExtraInfo();
        extra.setUrl(bean.getMobileUrl());
        extra.setShareUrl(bean.getShareUrl());

        switch (bean.getSchemeType()) {
            case SCHEME_NEWS:
                baseNFVBCard = new NewsCard(bean.getTitle(), null, null, null, null, null, null, null, extra, NFVBCardType.NEWS_FEED_NO_PHOTO,NFVBStatus.NONE.getValue());
                break;
            case SCHEME_PHOTO:
                baseNFVBCard = new AlbumCard(bean.getTitle(), null, null, null, null, null, null, null, extra, NFVBCardType.ALBUM_FEED_NO_PHOTO,NFVBStatus.NONE.getValue());
                break;
            case SCHEME_BLOG:
                baseNFVBCard = new BlogCard(bean.getTitle(), null, null, null, null, null, null, null, null, null, null, extra, NFVBCardType.BLOG_FEED_NO_PHOTO,NFVBStatus.NONE.getValue());
                break;
            case SCHEME_HTTP:
            case SCHEME_HTTPS:
                baseNFVBCard = new NewsCard("", null, null, null, null, null, null, null, extra, NFVBCardType.NEWS_FEED_NO_PHOTO,NFVBStatus.NONE.getValue());
                break;
            default:
                baseNFVBCard = null;
                break;
        }

        return baseNFVBCard;
    }
}
