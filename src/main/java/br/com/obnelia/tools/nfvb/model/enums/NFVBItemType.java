/*
 * Lists the NFVB item kinds, each paired with the string that Jackson writes through getType.
 * getValue maps a string back by exact, case-sensitive comparison and returns null for an unknown
 * or null value, for example "post" gives BLOG and "Post" gives null.
 */
package br.com.obnelia.tools.nfvb.model.enums;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Tipos de itens de NFVB.
 *
 */
public enum NFVBItemType
{
    NEWS("news"),
    PHOTOS("album"),
    VIDEOS("video"),
    BLOG("post"),
    NEWSLETTER("newsletter"),
    APPLINKSINDEXING("app-links-indexing");


    @JsonCreator
    private NFVBItemType(String type)
    {
        mType = type;
    }

    public static NFVBItemType getValue(String value)
    {
        for (NFVBItemType NFVBItemType : values())
        {
            if (NFVBItemType.getType().equals(value))
            {
                return NFVBItemType;
            }
        }

        return null;
    }

    @JsonValue
    public String getType()
    {
        return mType;
    }

    public final String mType;
}
