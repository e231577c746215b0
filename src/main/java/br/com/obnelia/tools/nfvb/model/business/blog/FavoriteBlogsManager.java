package br.com.obnelia.tools.nfvb.model.business.blog;

import android.content.Context;

import br.com.obnelia.tools.base.UOLApplication;

import java.util.Collections;
import java.util.Set;

/**
 * The bloggers the user follows, by the address of their feed, kept in the app's preferences.
 */
public final class FavoriteBlogsManager {

    private static final String PREFERENCES = "br.com.obnelia.tools.nfvb.FAVORITE_BLOGS";
    private static final String KEY_FEED_URLS = "feed-urls";

    private static FavoriteBlogsManager sInstance;

    private FavoriteBlogsManager() {
    }

    public static synchronized FavoriteBlogsManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoriteBlogsManager();
        }
        return sInstance;
    }

    public boolean isFavoriteBlogger(final String feedUrl) {
        final Set<String> feedUrls = UOLApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getStringSet(KEY_FEED_URLS, Collections.<String>emptySet());
        return feedUrls.contains(feedUrl);
    }
}
