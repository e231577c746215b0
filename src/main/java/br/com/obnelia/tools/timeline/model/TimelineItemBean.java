package br.com.obnelia.tools.timeline.model;

import br.com.obnelia.tools.timeline.viewmodel.card.TimelineCardData;

import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One item of a timeline feed. Jackson picks the subclass by the item's "type", with the names that
 * the modules register (registerNamedType); a type no module registered is read as null and left out.
 *
 * @param <T> the item's payload.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type",
        visible = true, defaultImpl = Void.class)
public abstract class TimelineItemBean<T extends TimelineDataBean> {

    private T mData;
    private String mModuleType;

    public T getData() {
        return mData;
    }

    /**
     * Items whose payload is an object read it from the JSON's "data"; the others fill it from their
     * own keys.
     */
    @JsonSetter("data")
    public void setData(final T data) {
        mData = data;
    }

    /**
     * The item's "type", the name its module registered.
     */
    public String getModuleType() {
        return mModuleType;
    }

    @JsonSetter("type")
    public void setModuleType(final String moduleType) {
        mModuleType = moduleType;
    }

    /**
     * The card that shows the item, or null when the item shows none.
     */
    public abstract TimelineCardData convertToCardData();
}
