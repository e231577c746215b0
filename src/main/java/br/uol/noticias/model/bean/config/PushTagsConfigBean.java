package br.uol.noticias.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A classe bean para as configurações de push tags utilizadas no aplicativo.
 */
public class PushTagsConfigBean implements Serializable
{

    /**
     * O mapa com as seções do aplicativo e suas tags. A chave é a ref da página (seção) e o valor é a lista com as
     * tags.
     */
    public final Map<String, List<String>> mPushTags;

    /**
     * O mapa com as tags das newsletters. A chave é a tag e o valor a descrição (não traduzida) de cada tag.
     */
    public final Map<String, String> mNewsletterPushTags;

    public PushTagsConfigBean()
    {
        super();
        // LinkedHashMap keeps the keys in the order they were added from the JSON.
        mPushTags = new LinkedHashMap<>();
        mNewsletterPushTags = new LinkedHashMap<>();
    }

    @JsonSetter("newsletter")
    public void addNewsletterPushTags(Map<String, String> newsletterTags)
    {
        // Merges into the existing map; a repeated tag replaces its earlier description. A null
        // map makes putAll throw NullPointerException.
        mNewsletterPushTags.putAll(newsletterTags);
    }

    @JsonSetter("news")
    public void addPushTags(Map<String, List<String>> pushTags)
    {
        // Merges into the existing map; a repeated section ref replaces its earlier tag list.
        mPushTags.putAll(pushTags);
    }

    /**
     * Obtém o mapa com as tags da newsletter.
     *
     * @return o mapa com as tags da newsletter.
     */
    public Map<String, String> getNewsletterPushTags()
    {
        // Returns a read-only copy, so later changes to this bean do not show in the returned map.
        return Collections.unmodifiableMap(new LinkedHashMap<String, String>(mNewsletterPushTags));
    }

    /**
     * Obtém o mapa com as sessões do aplicativo e suas tags.
     *
     * @return o mapa com as sessões do aplicativo e suas tags.
     */
    public Map<String, List<String>> getPushTags()
    {
        // The copy is shallow. The returned map is read-only, but its lists are the same instances
        // held by this bean.
        return Collections.unmodifiableMap(new LinkedHashMap<String, List<String>>(mPushTags));
    }

}
