package br.com.obnelia.tools.nfvb.model.bean;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * Interface do item do feed
 *
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        // A type no class is registered for (e.g. the timeline's "section-footer" in the home
        // document both formats read) is read as null; the feed beans leave it out.
        defaultImpl = Void.class)
@JsonSubTypes({
        // Jackson chooses the concrete class from the existing "type" property. "news" and
        // "newsletter" both map to NewsItemBean. Because visible is true, the value still reaches
        // setNFVType.
        @JsonSubTypes.Type(value = NewsItemBean.class, name = "news"),
        @JsonSubTypes.Type(value = PhotoItemBean.class, name = "album"),
        @JsonSubTypes.Type(value = VideoItemBean.class, name = "video"),
        @JsonSubTypes.Type(value = BlogPostItemBean.class, name = "post"),
        @JsonSubTypes.Type(value = NewsItemBean.class, name = "newsletter")
})
public interface NFVBItemInterface extends AdapterItemBaseBean {

    /**
     * Recupera a categoria do item.
     *
     * @return a categoria do item.
     */
    NFVBItemBaseBean.CategoryEnum getCategory ();
}
