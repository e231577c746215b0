package br.com.obnelia.tools.share.model.business;

import android.app.Activity;
import android.content.Intent;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.share.model.bean.config.FormatContentConfigBean;
import br.com.obnelia.tools.share.model.bean.config.ShareConfigBean;

/**
 * Shares text through the apps of the device, formatted by the "share" block of the config.
 */
public final class ShareManager {

    public static final String DEFAULT_FORMAT = "default";

    private static ShareManager sInstance;

    private ShareManager() {
    }

    public static synchronized ShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new ShareManager();
        }
        return sInstance;
    }

    /**
     * @throws IllegalStateException while the config has no "share" block.
     */
    public ShareConfigBean getConfigBean() {
        final ShareConfigBean configBean = UOLConfigManager.getInstance().getBean(ShareConfigBean.class);
        if (configBean == null) {
            throw new IllegalStateException("ShareManager não inicializado: config sem o bloco share.");
        }
        return configBean;
    }

    /**
     * Shares the item's data (message.title, message.url...) in the default format, together with
     * the app info of the config.
     */
    public void share(final Activity activity, final UOLDictionary itemData) {
        final FormatContentConfigBean format = getConfigBean().getFormatListConfigBean().getFormatContentList().get(DEFAULT_FORMAT);
        if (format == null) {
            throw new IllegalStateException("Config share sem o formato " + DEFAULT_FORMAT + ".");
        }
        final UOLDictionary dictionary = new UOLDictionary();
        dictionary.merge(itemData);
        dictionary.merge(getConfigBean().getAppInfoConfigBean());
        share(activity, dictionary.replaceWithDictionaryData(format.getContent()),
                dictionary.replaceWithDictionaryData(format.getTitle()));
    }

    /**
     * Opens the system's chooser of apps to send the text.
     */
    public void share(final Activity activity, final String content, final String subject) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
