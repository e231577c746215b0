/*
 * Reuses the section header layout to show a fixed label and colour from resources for the
 * last-news block, without any section configuration lookup.
 */
package br.uol.noticias.view.modules;

import android.content.Context;
import android.view.View;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.modules.parser.LastNewsModule;

public class LastNewsHeaderViewHolder extends SectionHeaderViewHolder {

    public LastNewsHeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AdapterItemBaseBean data) {
        if(data instanceof LastNewsModule) {
            final Context context = UOLSingleton.getInstance().getApplicationContext();

            setHeaderText(context.getResources().getString(R.string.last_news_header_label));
            setHeaderColor(context.getResources().getColor(R.color.last_news_header_label_text));
            // Passing false hides the live indicator without scanning live items, so the empty
            // section name is never compared.
            showLiveText("", false);
        }
    }
}
