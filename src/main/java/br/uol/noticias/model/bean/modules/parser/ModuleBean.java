/*
 * Base for feed modules parsed from JSON. Each instance takes the next id from the IdGenerator
 * singleton when it is constructed and reports the APP_SPECIFIC category. It also carries a module
 * type read from "type", a header id and a spacing margin. Equality and hashing use only the
 * concrete class and that id.
 */
package br.uol.noticias.model.bean.modules.parser;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemInterface;
import br.com.obnelia.tools.nfvb.util.IdGenerator;
import br.uol.noticias.model.bean.modules.ModulesEnum;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonSetter;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public abstract class ModuleBean implements NFVBItemInterface {

    /**
     * Final and assigned only in the constructor, so an object's id never changes after creation.
     */
    public final Long mId;

    public ModulesEnum mModuleType;

    public long mHeaderId;

    public int mSpacingMargin;

    public ModuleBean() {
        mId = IdGenerator.getInstance().getNextId();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the same concrete class, so two module kinds with the same id still differ.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final ModuleBean moduleBean = (ModuleBean) obj;
        final boolean equals = new EqualsBuilder()
                .append(getId(), moduleBean.getId())
                .isEquals();
        return equals;
    }

    @Override
    public NFVBItemBaseBean.CategoryEnum getCategory() {
        return NFVBItemBaseBean.CategoryEnum.APP_SPECIFIC;
    }

    @Override
    public long getHeaderId() {
        return mHeaderId;
    }

    @Override
    public long getId() {
        // Falls back to 0 when the id is null.
        return mId != null ? mId : 0L;
    }

    @JsonGetter("type")
    public ModulesEnum getModuleType() {
        return mModuleType;
    }

    /**
     * Throws NullPointerException when no module type has been set.
     */
    public String getModuleTypeName() {
        return mModuleType.getName();
    }

    @Override
    public int getSpacingMargin() {
        return mSpacingMargin;
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, so equal modules hash alike.
        return new HashCodeBuilder(17, 37)
                .append(getId())
                .toHashCode();
    }

    public void setHeaderId(long itemId) {
        mHeaderId = itemId;
    }

    @JsonSetter("type")
    public void setModuleType(ModulesEnum moduleType) {
        mModuleType = moduleType;
    }

    public void setSpacingMargin(int spacingMargin) {
        mSpacingMargin = spacingMargin;
    }
}
