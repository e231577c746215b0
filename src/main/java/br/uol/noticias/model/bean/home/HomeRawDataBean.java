/*
 * Jackson target for the raw home feed under the JSON key "feed"; the setter copies incoming items
 * into its own list, and the getter exposes that list read-only, or null before any set.
 */
package br.uol.noticias.model.bean.home;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeRawDataBean {

    public List<NFVBItemInterface> mFeed;

    @JsonGetter("feed")
    public List<NFVBItemInterface> getFeed() {
        return mFeed != null ? Collections.unmodifiableList(mFeed) : null;
    }

    @JsonSetter("feed")
    public void setFeed(List<NFVBItemInterface> feed) {
        if (mFeed == null) {
            mFeed = new ArrayList<>();
        }
        // The list is reused across calls, so clearing first makes each set replace the earlier
        // feed rather than append to it.
        mFeed.clear();
        mFeed.addAll(feed);
        // Removes every null entry, so [a, null, b] is stored as [a, b].
        mFeed.removeAll(Collections.singleton(null));
    }
}
