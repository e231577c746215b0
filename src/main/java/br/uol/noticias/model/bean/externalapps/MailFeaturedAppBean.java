/*
 * Extends the featured-app bean with an enabled flag that Jackson fills from the JSON key
 * "enabled" through the annotated setter.
 */
package br.uol.noticias.model.bean.externalapps;

import br.com.obnelia.tools.featuredapps.model.bean.FeaturedAppBean;

import com.fasterxml.jackson.annotation.JsonSetter;

public class MailFeaturedAppBean extends FeaturedAppBean {

    public boolean mEnabled;

    public boolean isEnabled() {
        return mEnabled;
    }

    @JsonSetter("enabled")
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
