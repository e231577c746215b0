package br.com.obnelia.tools.nfvb.model.persistence.dao;

import br.com.obnelia.tools.db.model.persistence.exception.PersistenceException;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.BloggerItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.nfvb.model.bean.ReadLaterBlogItemBean;
import br.com.obnelia.tools.nfvb.model.bean.ReadLaterNewsItemBean;
import br.com.obnelia.tools.nfvb.model.persistence.db.NFVBSqliteOpenHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The older read-later storage: rows of read_later_news_item and read_later_blog_item in the NFVB database
 * (NFVBSqliteOpenHelper), each pointing at its item in the news or blog_post table. Those tables also hold the
 * items of the notifications feed, so deleting a saved item removes only its read-later row.
 */
public class ReadLaterDAO {

    /**
     * One helper, kept open, serves every DAO: ORMLite's helper is meant to be shared, and SQLite serializes the
     * threads that use it.
     */
    private static NFVBSqliteOpenHelper sHelper;

    private static synchronized NFVBSqliteOpenHelper getHelper() {
        if (sHelper == null) {
            sHelper = new NFVBSqliteOpenHelper();
        }
        return sHelper;
    }

    private Dao<ReadLaterNewsItemBean, Integer> newsDao() throws SQLException {
        return getHelper().getDao(ReadLaterNewsItemBean.class);
    }

    private Dao<ReadLaterBlogItemBean, Integer> blogDao() throws SQLException {
        return getHelper().getDao(ReadLaterBlogItemBean.class);
    }

    private void inTransaction(final String errorMessage, final Callable<Void> operation) throws PersistenceException {
        try {
            TransactionManager.callInTransaction(getHelper().getConnectionSource(), operation);
        } catch (SQLException exception) {
            throw new PersistenceException(errorMessage, exception);
        }
    }

    /**
     * Stores the news (or updates it) and its read-later row.
     */
    public void save(final ReadLaterNewsItemBean readLaterNewsItem) throws PersistenceException {
        inTransaction("Erro ao salvar a notícia para ler depois.", new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                final Dao<NewsItemBean, Integer> news = getHelper().getDao(NewsItemBean.class);
                news.createOrUpdate(readLaterNewsItem.getNewsItemBean());
                newsDao().createOrUpdate(readLaterNewsItem);
                return null;
            }
        });
    }

    /**
     * Stores the post with its blogger (or updates them) and its read-later row.
     */
    public void save(final ReadLaterBlogItemBean readLaterBlogItem) throws PersistenceException {
        inTransaction("Erro ao salvar o post para ler depois.", new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                final BlogPostItemBean post = readLaterBlogItem.getBlogItemBean();
                if (post.getBloggerItem() != null) {
                    final Dao<BloggerItemBean, Integer> bloggers = getHelper().getDao(BloggerItemBean.class);
                    bloggers.createOrUpdate(post.getBloggerItem());
                }
                final Dao<BlogPostItemBean, Integer> posts = getHelper().getDao(BlogPostItemBean.class);
                posts.createOrUpdate(post);
                blogDao().createOrUpdate(readLaterBlogItem);
                return null;
            }
        });
    }

    /**
     * @return The read-later row of the news with this id, its news filled in, or null.
     */
    public ReadLaterNewsItemBean selectNewsById(final long id) throws PersistenceException {
        try {
            return newsDao().queryForId((int) id);
        } catch (SQLException exception) {
            throw new PersistenceException("Erro ao buscar a notícia salva para ler depois.", exception);
        }
    }

    /**
     * @return The read-later row of the post with this id, its post filled in, or null.
     */
    public ReadLaterBlogItemBean selectPostById(final long id) throws PersistenceException {
        try {
            return blogDao().queryForId((int) id);
        } catch (SQLException exception) {
            throw new PersistenceException("Erro ao buscar o post salvo para ler depois.", exception);
        }
    }

    public List<ReadLaterNewsItemBean> selectAllNews() throws PersistenceException {
        try {
            return newsDao().queryForAll();
        } catch (SQLException exception) {
            throw new PersistenceException("Erro ao listar as notícias salvas para ler depois.", exception);
        }
    }

    public List<ReadLaterBlogItemBean> selectAllBlogPosts() throws PersistenceException {
        try {
            return blogDao().queryForAll();
        } catch (SQLException exception) {
            throw new PersistenceException("Erro ao listar os posts salvos para ler depois.", exception);
        }
    }

    public void deleteReadLaterNewsItem(final long id) throws PersistenceException {
        try {
            newsDao().deleteById((int) id);
        } catch (SQLException exception) {
            throw new PersistenceException("Erro ao remover a notícia salva para ler depois.", exception);
        }
    }

    public void deleteReadLaterBlogItem(final long id) throws PersistenceException {
        try {
            blogDao().deleteById((int) id);
        } catch (SQLException exception) {
            throw new PersistenceException("Erro ao remover o post salvo para ler depois.", exception);
        }
    }

    /**
     * Removes the read-later rows of these news and posts in one transaction: all of them or none.
     */
    public void batchDelete(final List<NewsItemBean> newsItems, final List<BlogPostItemBean> blogItems)
            throws PersistenceException {
        inTransaction("Erro ao remover os itens salvos para ler depois.", new Callable<Void>() {
            @Override
            public Void call() throws SQLException {
                final List<Integer> newsIds = new ArrayList<>();
                for (final NewsItemBean news : newsItems) {
                    newsIds.add((int) news.getDatabaseId());
                }
                final List<Integer> postIds = new ArrayList<>();
                for (final BlogPostItemBean post : blogItems) {
                    postIds.add((int) post.getDatabaseId());
                }
                newsDao().deleteIds(newsIds);
                blogDao().deleteIds(postIds);
                return null;
            }
        });
    }
}
