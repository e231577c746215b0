package br.com.obnelia.tools.nfvb.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of a news saved to read later: it points at the news kept in the news table.
 */
@DatabaseTable(tableName = "read_later_news_item")
public class ReadLaterNewsItemBean {

    @DatabaseField(columnName = "id", canBeNull = false, id = true, unique = true)
    public int mDatabaseId;

    @DatabaseField(columnName = "news", canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public NewsItemBean mNewsItemBean;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    public ReadLaterNewsItemBean() {
    }

    public NewsItemBean getNewsItemBean() {
        return mNewsItemBean;
    }

    public void setNewsItemBean(final NewsItemBean pNewsItemBean) {
        mNewsItemBean = pNewsItemBean;
        // The row takes the news' own id, as the version 1 upgrade does when it moves the saved news here.
        mDatabaseId = (int) pNewsItemBean.getDatabaseId();
    }
}
