package br.com.obnelia.tools.nfvb.model.bean.config;

import br.com.obnelia.tools.gallery.model.bean.config.GalleryMosaicConfigBean;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The "nfvb" section of the config:
 *
 * "nfvb": {
 *   "read-later-enabled": true,
 *   "read-items-cache-limit": 604800,
 *   "sections": [ {see SectionConfigBean}, ... ],
 *   "mosaic-config": {see GalleryMosaicConfigBean}
 * }
 *
 * read-items-cache-limit: seconds a read item is remembered.
 */
public class NFVBConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean mReadLaterEnabled;
    private int mReadItemsCacheLimit;
    private List<SectionConfigBean> mSections = new ArrayList<>();
    private GalleryMosaicConfigBean mMosaicConfig;

    public boolean isReadLaterEnabled() {
        return mReadLaterEnabled;
    }

    @JsonSetter("read-later-enabled")
    public void setReadLaterEnabled(final boolean readLaterEnabled) {
        mReadLaterEnabled = readLaterEnabled;
    }

    public int getReadItemsCacheLimit() {
        return mReadItemsCacheLimit;
    }

    @JsonSetter("read-items-cache-limit")
    public void setReadItemsCacheLimit(final int readItemsCacheLimit) {
        mReadItemsCacheLimit = readItemsCacheLimit;
    }

    public List<SectionConfigBean> getSections() {
        return mSections;
    }

    @JsonSetter("sections")
    public void setSections(final List<SectionConfigBean> sections) {
        mSections = sections != null ? sections : new ArrayList<SectionConfigBean>();
    }

    /**
     * How the albums open (the mosaic or the list), or null.
     */
    public GalleryMosaicConfigBean getMosaicConfig() {
        return mMosaicConfig;
    }

    @JsonSetter("mosaic-config")
    public void setMosaicConfig(final GalleryMosaicConfigBean mosaicConfig) {
        mMosaicConfig = mosaicConfig;
    }

    /**
     * The section with the id, or null.
     */
    public SectionConfigBean getSection(final String id) {
        for (final SectionConfigBean section : mSections) {
            if (section.getId() != null && section.getId().equals(id)) {
                return section;
            }
        }
        return null;
    }

    /**
     * The ids of the sections, in a new list.
     */
    public List<String> getSectionIds() {
        final List<String> ids = new ArrayList<>();
        for (final SectionConfigBean section : mSections) {
            ids.add(section.getId());
        }
        return ids;
    }
}
