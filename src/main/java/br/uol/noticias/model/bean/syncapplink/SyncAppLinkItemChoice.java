package br.uol.noticias.model.bean.syncapplink;

import br.uol.noticias.controller.syncapplink.SyncAppLinkOnChoiceSelectedListener;

/**
 * One entry of the car link's choice lists: a headline with the address of its news, or a "more"/"back" entry, with
 * what its pick does.
 */
public class SyncAppLinkItemChoice {

    private final String mTitle;
    private String mUrl;
    private SyncAppLinkOnChoiceSelectedListener mListener;

    public SyncAppLinkItemChoice(String title, SyncAppLinkOnChoiceSelectedListener listener) {
        mTitle = title;
        mListener = listener;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public SyncAppLinkOnChoiceSelectedListener getListener() {
        return mListener;
    }

    public void setListener(SyncAppLinkOnChoiceSelectedListener listener) {
        mListener = listener;
    }
}
