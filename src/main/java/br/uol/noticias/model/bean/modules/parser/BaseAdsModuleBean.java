/*
 * Base for ad modules that adds a segmentation tag and a string map of segmentation params. The
 * map travels in JSON under "context", while Jackson skips the tag.
 */
package br.uol.noticias.model.bean.modules.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdsModuleBean extends ModuleBean {

    public String mSegmentationTag;

    public Map<String, String> mSegmentationParams;

    @JsonGetter("context")
    public Map<String, String> getSegmentationParams() {
        return mSegmentationParams;
    }

    @JsonIgnore
    public String getSegmentationTag() {
        return mSegmentationTag;
    }

    /**
     * Declares a HashMap parameter, so Jackson builds a HashMap from the context object.
     */
    @JsonSetter("context")
    public void setSegmentationParams(HashMap<String, String> segmentationParams) {
        mSegmentationParams = segmentationParams;
    }

    public void setSegmentationTag(String segmentationTag) {
        mSegmentationTag = segmentationTag;
    }
}
