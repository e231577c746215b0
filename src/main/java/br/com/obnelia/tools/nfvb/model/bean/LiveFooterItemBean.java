package br.com.obnelia.tools.nfvb.model.bean;

import br.com.obnelia.tools.nfvb.util.IdGenerator;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * Bean do rodapé do feed ao vivo
 *
 */
public class LiveFooterItemBean implements AdapterItemBaseBean {

    /**
     * This is assigned once from IdGenerator and unboxed in getId.
     */
    public final Long mId;

    /**
     *  Contador do rodapé.
     */
    public int mCount;

    public LiveFooterItemBean () {
        mId = IdGenerator.getInstance().getNextId();
    }

    /**
     * Retorna o contador
     *
     * @return Contador
     */
    public int getCount () {
        return mCount;
    }

    /**
     * Recupera Id do item como long
     *
     * @return Id do item como long
     */
    @JsonIgnore
    @Override
    public long getId () {
        return mId;
    }

    /**
     * Define o contador
     *
     * @param pCount Contador
     */
    public void setCount (int pCount) {
        mCount = pCount;
    }

    @Override
    public long getHeaderId () {
        // A footer has no header group, so this always returns 0.
        return 0;
    }

    /**
     * The argument is discarded, so getHeaderId keeps returning 0.
     */
    public void setHeaderId (long pHeaderId) {

    }

    @Override
    public int getSpacingMargin () {
        return 0;
    }

    /**
     * The argument is discarded, so getSpacingMargin keeps returning 0.
     */
    public void setSpacingMargin (int pSpacingMargin) {

    }
}
