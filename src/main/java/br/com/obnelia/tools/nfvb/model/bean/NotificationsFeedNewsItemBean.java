package br.com.obnelia.tools.nfvb.model.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Row of a news of the notifications feed: it points at the news kept in the news table. Only its table is
 * used now (NFVBSqliteOpenHelper creates it; NFVBDbHelper reads its news and update_date columns when it moves
 * the items to the Room repository).
 */
@DatabaseTable(tableName = "notifications_feed_news_item")
public class NotificationsFeedNewsItemBean {

    @DatabaseField(columnName = "id", canBeNull = false, id = true, unique = true)
    public int mDatabaseId;

    @DatabaseField(columnName = "news", canBeNull = false, foreign = true, foreignAutoRefresh = true)
    public NewsItemBean mNewsItemBean;

    @DatabaseField(columnName = "update_date")
    public Date mUpdateDate;

    /**
     * ORMLite needs a no-argument constructor to build rows.
     */
    public NotificationsFeedNewsItemBean() {
    }
}
