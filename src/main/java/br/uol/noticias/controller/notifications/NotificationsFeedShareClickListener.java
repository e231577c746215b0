/*
 * Shares a notifications feed item from the bottom dialog using ShareManager's "default" text
 * format. getShareData collects the item's link and title under dictionary keys. share fills the
 * format's templates with that data plus the app info config and passes the result to
 * ShareManager. onClick closes the dialog, shares and sends a metric with the item's title.
 */
package br.uol.noticias.controller.notifications;

import android.app.Activity;
import android.view.View;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.share.model.bean.config.FormatContentConfigBean;
import br.com.obnelia.tools.share.model.business.ShareManager;
import br.uol.noticias.model.business.metrics.tracks.notifications.NotificationsFeedShareActionMetricsTrack;
import br.uol.noticias.view.notifications.NotificationsFeedBottomDialogFragment;

public class NotificationsFeedShareClickListener implements View.OnClickListener {

    // preciso do elemento
    public final NFVBItemBaseBean mNFVBItem;
    public final NotificationsFeedBottomDialogFragment mDialogFrament;

    public NotificationsFeedShareClickListener(final NFVBItemBaseBean itemBaseBean, final NotificationsFeedBottomDialogFragment dialogFrament) {
        mNFVBItem = itemBaseBean;
        mDialogFrament = dialogFrament;
    }

    private UOLDictionary getShareData() {
        UOLDictionary dictionary = new UOLDictionary();
        // Stays null for items that are neither news nor blog posts, so the link value is null for
        // them.
        String shareUrl = null;
        // News items share their share URL, and blog posts share their post URL.
        if (mNFVBItem instanceof NewsItemBean) {
            shareUrl = ((NewsItemBean) mNFVBItem).getShareUrl();
        } else if (mNFVBItem instanceof BlogPostItemBean) {
            shareUrl = ((BlogPostItemBean) mNFVBItem).getPostUrl();
        }
        dictionary.setValue("message.short-url", shareUrl);
        dictionary.setValue("message.title", mNFVBItem.getTitle());
        return dictionary;
    }

    private void share(Activity sourceActivity) {

        // Nothing is shared while the app is in the background, though onClick still sends the
        // metric.
        if (!UOLApplication.getInstance().isAppInBackground()) {
            FormatContentConfigBean formatContentConfigBean = ShareManager.getInstance().getConfigBean().getFormatListConfigBean().getFormatContentList().get("default");

            UOLDictionary dictionary = new UOLDictionary();
            // The item data and the app info config go into one dictionary so a single replace
            // fills placeholders from both.
            dictionary.merge(getShareData());
            dictionary.merge(ShareManager.getInstance().getConfigBean().getAppInfoConfigBean());

            // Body and subject both come from the same "default" format entry.
            String content = dictionary.replaceWithDictionaryData(formatContentConfigBean.getContent());
            String subject = dictionary.replaceWithDictionaryData(formatContentConfigBean.getTitle());

            ShareManager.getInstance().share(sourceActivity, content, subject);
        }


    }

    @Override
    public void onClick(final View view) {
        // The FragmentManager and Activity are taken from the dialog fragment passed in, not from
        // a FragmentManager given separately as in the other listeners.
        NotificationsFeedDialogController.dismissDialog(mDialogFrament.getFragmentManager());
        share(mDialogFrament.getActivity());
        UOLMetricsTrackerManager.getInstance().sendTrack(new NotificationsFeedShareActionMetricsTrack(mNFVBItem.getTitle()));
    }
}
