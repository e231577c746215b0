/*
 * A feed module item that acts as a header in the notifications feed, holding a header type and a
 * reference date. It has no JSON annotations, so both fields are set in code through the setters.
 * getCategory always returns APP_SPECIFIC, whatever the field values are.
 */
package br.uol.noticias.model.bean.notifications;

import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.uol.noticias.enums.NotificationsFeedHeaderEnum;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;

import java.util.Date;

public class NotificationsFeedHeaderItemBean extends ModuleBean {

    public Date mReferenceDate;
    public NotificationsFeedHeaderEnum mHeaderType;

    public NotificationsFeedHeaderItemBean() {
        super();
    }

    @Override
    public NFVBItemBaseBean.CategoryEnum getCategory() {
        // The category is fixed and does not depend on mHeaderType or mReferenceDate.
        return NFVBItemBaseBean.CategoryEnum.APP_SPECIFIC;
    }

    public NotificationsFeedHeaderEnum getHeaderType() {
        return mHeaderType;
    }

    public Date getReferenceDate() {
        return mReferenceDate;
    }

    public void setHeaderType(final NotificationsFeedHeaderEnum value) {
        mHeaderType = value;
    }

    public void setReferenceDate(final Date value) {
        mReferenceDate = value;
    }

}
