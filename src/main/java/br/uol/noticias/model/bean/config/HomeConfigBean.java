/*
 * Holds the "last-news-page-size" value bound through the annotated setter, and it stays 0 when
 * that key is absent.
 */
package br.uol.noticias.model.bean.config;

import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class HomeConfigBean implements Serializable
{

    public int mLastNewsPageSize;

    public int getLastNewsPageSize()
    {
        return mLastNewsPageSize;
    }

    @JsonSetter("last-news-page-size")
    public void setLastNewsPageSize(int pageSize)
    {
        mLastNewsPageSize = pageSize;
    }

}
