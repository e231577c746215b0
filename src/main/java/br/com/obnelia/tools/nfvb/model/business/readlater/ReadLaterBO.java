package br.com.obnelia.tools.nfvb.model.business.readlater;

import android.util.Log;

import br.com.obnelia.tools.base.business.exception.BusinessException;
import br.com.obnelia.tools.db.model.persistence.exception.PersistenceException;
import br.com.obnelia.tools.nfvb.enums.NotificationsFeedStatusEnum;
import br.com.obnelia.tools.nfvb.model.bean.BlogPostItemBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NewsItemBean;
import br.com.obnelia.tools.nfvb.model.bean.ReadLaterBlogItemBean;
import br.com.obnelia.tools.nfvb.model.bean.ReadLaterNewsItemBean;
import br.com.obnelia.tools.nfvb.model.enums.NFVBItemType;
import br.com.obnelia.tools.nfvb.model.persistence.dao.ReadLaterDAO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.builder.CompareToBuilder;

/**
 * Business object que concentra as operações de negócio dos itens para ler depois.
 *
 */
public class ReadLaterBO
{
    public static final String LOG_TAG = ReadLaterBO.class.getSimpleName();

    /**
     * Remove uma coleção de itens de NFVB do storage local.
     *
     * @param items Itens de NFVB a serem removidos do storage local.
     * @throws BusinessException Caso ocorra um erro ao remover os itens localmente.
     */
    public void batchDelete(List<NFVBItemBaseBean> items) throws BusinessException
    {
        // Null or empty input returns at once, so no DAO is created.
        if (items == null || items.isEmpty())
            return;

        List<NewsItemBean> newsItems = new ArrayList<NewsItemBean>();
        List<BlogPostItemBean> blogItems = new ArrayList<BlogPostItemBean>();

        // Items that are neither NewsItemBean nor BlogPostItemBean are skipped, with no error and
        // no log.
        for (NFVBItemBaseBean item : items)
        {
            if (item instanceof  NewsItemBean)
            {
                newsItems.add((NewsItemBean) item);
            }
            else if (item instanceof  BlogPostItemBean)
            {
                blogItems.add((BlogPostItemBean) item);
            }
        }

        // When every item was of some other type, nothing reaches the DAO.
        if (newsItems.isEmpty() && blogItems.isEmpty())
            return;

        ReadLaterDAO readLaterDAO = new ReadLaterDAO();

        try
        {
            // Both lists go in a single call, and either one may be empty.
            readLaterDAO.batchDelete(newsItems, blogItems);
        }
        catch (PersistenceException exception)
        {
            throw new BusinessException("Ocorreu um erro ao remover em lote os itens de NFVB salvos para ler posteriormente.", exception);
        }
    }

    /**
     * Deleta um item de NFVB do storage local.
     *
     * @param nfvbItemBase Item de NFVB a ser deletado do storage local.
     * @throws BusinessException Caso ocorra um erro ao deletar o item localmente.
     */
    public void delete(NFVBItemBaseBean nfvbItemBase) throws BusinessException
    {
        // A null item does nothing. Types other than news and blog are only logged below and throw
        // nothing.
        if (nfvbItemBase == null)
            return;

        ReadLaterDAO readLaterDAO = new ReadLaterDAO();

        try
        {
            if (nfvbItemBase instanceof NewsItemBean)
            {
                readLaterDAO.deleteReadLaterNewsItem(nfvbItemBase.getDatabaseId());
            }
            else if (nfvbItemBase instanceof BlogPostItemBean)
            {
                readLaterDAO.deleteReadLaterBlogItem(nfvbItemBase.getDatabaseId());
            }
            else
            {
                Log.e(LOG_TAG, "Ler depois não implementado para a classe " + nfvbItemBase.getClass().getCanonicalName());
            }
        }
        catch (PersistenceException exception)
        {
            throw new BusinessException("Ocorreu um erro ao deletar o item!", exception);
        }
    }

    /**
     * Adiciona o item à base, para depois lê-lo.
     *
     * @param nfvbItemBase Item de NFVB a ser salvo no storage local.
     * @throws BusinessException Caso ocorra um erro ao salvar o item para ler mais tarde.
     */
    public void save(NFVBItemBaseBean nfvbItemBase) throws BusinessException
    {
        if (nfvbItemBase == null)
            return;

        // Category, type and update date below are set on the clone() result, never on the
        // argument.
        NFVBItemBaseBean item = nfvbItemBase.clone();
        ReadLaterDAO readLaterDAO = new ReadLaterDAO();

        // Seta a categoria do item para Feed:
        item.setCategory(NFVBItemBaseBean.CategoryEnum.FEED);

        // Corrige NFVType NewsLetter para News
        if (item.getNFVType() == NFVBItemType.NEWSLETTER)
            item.setNFVType(NFVBItemType.NEWS);

        // Atualiza a data do item para que tenha a última data:
        item.setUpdateDate(new Date());

        try
        {
            if (item instanceof NewsItemBean)
            {
                ReadLaterNewsItemBean readLaterNewsItemBean = new ReadLaterNewsItemBean();
                readLaterNewsItemBean.setNewsItemBean((NewsItemBean) item);

                // A REMOVED status already stored for this news id survives a new save, while any
                // other stored status is replaced by the item's own. Blog posts get no such check.
                ReadLaterNewsItemBean readLaterNewsItem = readLaterDAO.selectNewsById(item.getDatabaseId());

                if (readLaterNewsItem != null)
                {
                    NewsItemBean newsItemBean = readLaterNewsItem.getNewsItemBean();

                    if (newsItemBean.getStatus() == NotificationsFeedStatusEnum.REMOVED)
                        item.setStatus(NotificationsFeedStatusEnum.REMOVED);
                }

                readLaterDAO.save(readLaterNewsItemBean);

            }
            else if (item instanceof BlogPostItemBean)
            {
                ReadLaterBlogItemBean readLaterBlogItemBean = new ReadLaterBlogItemBean();
                readLaterBlogItemBean.setBlogItemBean((BlogPostItemBean) item);

                readLaterDAO.save(readLaterBlogItemBean);
            }
            else
            {
                // Unsupported types are logged and not stored, and the caller gets no exception.
                Log.e(LOG_TAG, "Ler depois não implementado para a classe " + item.getClass().getCanonicalName());
            }
        }
        catch (PersistenceException exception)
        {
            throw new BusinessException("Ocorreu um erro ao salvar um item de NFVB para ler depois.", exception);
        }
    }

    /**
     * Seleciona um item a partir da base local usando o ID do item como referência.
     *
     * @param nfvbItemBase Item de NFVB a ser selecionado na base local.
     * @return Item de NFVB encontrado na base ou null caso não tenha sido encontrado o item.
     * @throws BusinessException Caso ocorra um erro ao selecionar o item.
     */
    public NFVBItemBaseBean select(NFVBItemBaseBean nfvbItemBase) throws BusinessException
    {
        // Returns null for a null argument, for an unsupported type, or when the id is not found.
        ReadLaterDAO readLaterDAO = new ReadLaterDAO();
        NFVBItemBaseBean item = null;

        try
        {
            if (nfvbItemBase instanceof NewsItemBean)
            {
                if (readLaterDAO.selectNewsById(nfvbItemBase.getDatabaseId()) != null)
                    item = readLaterDAO.selectNewsById(nfvbItemBase.getDatabaseId()).getNewsItemBean();
            }
            else if (nfvbItemBase instanceof BlogPostItemBean)
            {
                if (readLaterDAO.selectPostById(nfvbItemBase.getDatabaseId()) != null)
                    item = readLaterDAO.selectPostById(nfvbItemBase.getDatabaseId()).getBlogItemBean();
            }
        }
        catch (PersistenceException exception)
        {
            throw new BusinessException("Ocorreu um erro ao buscar o item!", exception);
        }

        return item;
    }

    /**
     * Retorna a lista com os itens salvos para ler depois.
     *
     * @return Lista de itens de NFVB.
     * @throws BusinessException Caso ocorra um erro ao selecionar a lista de itens.
     */
    public List<NFVBItemBaseBean> selectAll() throws BusinessException
    {
        // News are added first and blog posts after them, then the sort below orders both
        // together. The returned list is never null.
        List<NFVBItemBaseBean> readLaterItems = new ArrayList<NFVBItemBaseBean>();
        ReadLaterDAO readLaterDAO = new ReadLaterDAO();

        try
        {
            // Seleciona todos os Ler depois News:
            List<ReadLaterNewsItemBean> newsList = readLaterDAO.selectAllNews();

            for (ReadLaterNewsItemBean readLaterNewsItemBean : newsList)
            {
                readLaterItems.add(readLaterNewsItemBean.getNewsItemBean());
            }

            // Seleciona todos os Ler depois Blog:
            List<ReadLaterBlogItemBean> blogList = readLaterDAO.selectAllBlogPosts();

            for (ReadLaterBlogItemBean readLaterBlogItemBean : blogList)
            {
                readLaterItems.add(readLaterBlogItemBean.getBlogItemBean());
            }

            // Ordena a lista pela data:
            Collections.sort(readLaterItems, new ReadLaterItemsComparator());
        }
        catch (PersistenceException exception)
        {
            throw new BusinessException("Ocorreu um erro ao listar os itens salvos!", exception);
        }

        return readLaterItems;
    }

    /**
     * Comparador que ordena os itens pela data de atualização, do mais recente para o mais antigo.
     */
    public static class ReadLaterItemsComparator implements Comparator<NFVBItemBaseBean>
    {
        /**
         * The constructor is private, so only ReadLaterBO can create this comparator.
         */
        private ReadLaterItemsComparator()
        {
        }

        @Override
        public int compare(NFVBItemBaseBean object1, NFVBItemBaseBean object2)
        {
            CompareToBuilder compareToBuilder = new CompareToBuilder();
            // CompareToBuilder ranks a null date below any date, so after the negation below,
            // items without an update date go last.
            compareToBuilder.append(object1.getUpdateDate(), object2.getUpdateDate());

            // Negating gives newest first. For dates 10:00 and 11:00, Date.compareTo gives -1,
            // which becomes 1, so the 11:00 item comes first. Date.compareTo only returns -1, 0 or
            // 1, so the negation cannot overflow.
            return compareToBuilder.build() * (-1);
        }
    }
}
