package br.com.obnelia.tools.nfvb.model.business.readitems;

import br.com.obnelia.tools.base.business.exception.BusinessException;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.BloggerItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NotificationsFeedBlogItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NotificationsFeedNewsItemBean;
import br.com.obnelia.tools.nfvb.model.persistence.db.NFVBSqliteOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The notifications feed's items the user read or removed, kept with their status (news in
 * notifications_feed_news_item, blog posts in notifications_feed_blog_item). Other item types
 * aren't kept.
 */
public class NotificationsFeedItemsBO {

    private static NFVBSqliteOpenHelper sHelper;

    private static synchronized NFVBSqliteOpenHelper getHelper() {
        if (sHelper == null) {
            sHelper = new NFVBSqliteOpenHelper();
        }
        return sHelper;
    }

    /** Saves the item with its current status, replacing what was kept for it. */
    public void save(final NFVBItemBaseBean item) throws BusinessException {
        try {
            TransactionManager.callInTransaction(getHelper().getConnectionSource(), new Callable<Void>() {
                @Override
                public Void call() throws SQLException {
                    if (item instanceof NewsItemBean) {
                        getHelper().getDao(NewsItemBean.class).createOrUpdate((NewsItemBean) item);
                        final NotificationsFeedNewsItemBean feedItem = new NotificationsFeedNewsItemBean();
                        feedItem.mDatabaseId = (int) item.getDatabaseId();
                        feedItem.mNewsItemBean = (NewsItemBean) item;
                        feedItem.mUpdateDate = new Date();
                        getHelper().getDao(NotificationsFeedNewsItemBean.class).createOrUpdate(feedItem);
                    } else if (item instanceof BlogPostItemBean) {
                        final BlogPostItemBean post = (BlogPostItemBean) item;
                        if (post.getBloggerItem() != null) {
                            getHelper().getDao(BloggerItemBean.class).createOrUpdate(post.getBloggerItem());
                        }
                        getHelper().getDao(BlogPostItemBean.class).createOrUpdate(post);
                        final NotificationsFeedBlogItemBean feedItem = new NotificationsFeedBlogItemBean();
                        feedItem.setBlogItemBean(post);
                        feedItem.setUpdateDate(System.currentTimeMillis());
                        getHelper().getDao(NotificationsFeedBlogItemBean.class).createOrUpdate(feedItem);
                    }
                    return null;
                }
            });
        } catch (SQLException exception) {
            throw new BusinessException("Erro ao salvar o item do feed de notificações.", exception);
        }
    }

    /** Forgets the item: it shows again as new in the feed. */
    public void remove(final NFVBItemBaseBean item) throws BusinessException {
        try {
            if (item instanceof NewsItemBean) {
                final Dao<NotificationsFeedNewsItemBean, Integer> dao = getHelper().getDao(NotificationsFeedNewsItemBean.class);
                dao.deleteById((int) item.getDatabaseId());
            } else if (item instanceof BlogPostItemBean) {
                final Dao<NotificationsFeedBlogItemBean, Integer> dao = getHelper().getDao(NotificationsFeedBlogItemBean.class);
                dao.deleteById(((BlogPostItemBean) item).getPostUrl().hashCode());
            }
        } catch (SQLException exception) {
            throw new BusinessException("Erro ao remover o item do feed de notificações.", exception);
        }
    }

    /** Every kept item, news first, then blog posts. */
    public List<NFVBItemBaseBean> selectAll() throws BusinessException {
        try {
            final List<NFVBItemBaseBean> items = new ArrayList<>();
            final Dao<NotificationsFeedNewsItemBean, Integer> newsDao = getHelper().getDao(NotificationsFeedNewsItemBean.class);
            for (final NotificationsFeedNewsItemBean feedItem : newsDao.queryForAll()) {
                items.add(feedItem.mNewsItemBean);
            }
            final Dao<NotificationsFeedBlogItemBean, Integer> blogDao = getHelper().getDao(NotificationsFeedBlogItemBean.class);
            for (final NotificationsFeedBlogItemBean feedItem : blogDao.queryForAll()) {
                items.add(feedItem.getBlogItemBean());
            }
            return items;
        } catch (SQLException exception) {
            throw new BusinessException("Erro ao listar os itens do feed de notificações.", exception);
        }
    }
}
