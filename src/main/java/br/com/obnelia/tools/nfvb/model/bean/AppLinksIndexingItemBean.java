package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;

/**
 * Bean com dados para indexação de app links
 */
public class AppLinksIndexingItemBean extends NFVBItemBaseBean {
    /**
     * URL compartilhamento -- Nó json: share-url
     */
    public String mShareUrl;

    /**
     * URL acesso do App -- Nó json: webview-url
     */
    public String mWebviewUrl;

    /**
     * Inicia instância
     */
    public AppLinksIndexingItemBean () {
        this.setNFVType(NFVBItemType.APPLINKSINDEXING);
    }

    @Override
    public long getItemId () {
        // Derived from the webview URL, so this throws NullPointerException until a non-null URL
        // is set. Two items with the same URL get the same id.
        return mWebviewUrl.hashCode();
    }

    public String getShareUrl () {
        return mShareUrl;
    }

    public String getWebviewUrl () {
        return mWebviewUrl;
    }

    public void setShareUrl (String pShareUrl) {
        mShareUrl = pShareUrl;
    }

    public void setWebviewUrl (String pWebviewUrl) {
        mWebviewUrl = pWebviewUrl;
    }
}
