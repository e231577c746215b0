package br.com.obnelia.tools.config.model.bean;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Values that fill the ${key} placeholders of a template (URLs, share texts). In the config, a
 * dictionary is an object of text values.
 */
public class UOLDictionary implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([^}]+)\\}");

    private final Map<String, String> mValues = new HashMap<>();

    @JsonAnySetter
    public void setValue(final String key, final String value) {
        mValues.put(key, value);
    }

    /**
     * Adds the other dictionary's values; a key both hold takes the other's value.
     */
    public void merge(final UOLDictionary dictionary) {
        if (dictionary != null) {
            mValues.putAll(dictionary.mValues);
        }
    }

    /**
     * The template with each ${key} replaced by its value in the dictionary, or by nothing when the
     * dictionary doesn't hold the key (one share format serves the screens that give message.url and
     * those that give message.short-url). A null template gives null.
     */
    public String replaceWithDictionaryData(final String template) {
        if (template == null) {
            return null;
        }
        final Matcher matcher = PLACEHOLDER.matcher(template);
        final StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            final String value = mValues.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : ""));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
