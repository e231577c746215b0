/*
 * Adds news-home module cards to an NFVB list adapter: it maps item beans to integer view types,
 * inflates a layout and builds a view holder for each type, picks which types skip margins, and
 * binds the types it handles. Every adapter entry point turns the int view type back into
 * ModuleTypeEnum through getEnumValue, and an unrecognized type yields null, -1 or false. Binding
 * a section header reads its collapse state and may send an analytics event numbered by how many
 * headers have been counted. clearData resets that numbering, and setEventData must be called
 * before any event can be sent.
 */
package br.uol.noticias.controller.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.EventDataBean;
import br.com.obnelia.tools.nfvb.model.bean.viewmodel.LayoutCustomBean;
import br.com.obnelia.tools.nfvb.view.viewholder.BaseViewHolder;
import br.com.obnelia.tools.nfvb.view.viewholder.LoadingItemViewHolder;
import br.com.obnelia.tools.timeline.model.business.collapse.CollapseBlockBO;
import br.uol.noticias.R;
import br.uol.noticias.enums.ModuleTypeEnum;
import br.uol.noticias.model.bean.modules.ForecastStocksBean;
import br.uol.noticias.model.bean.modules.parser.ModuleBean;
import br.uol.noticias.model.bean.modules.parser.SectionHeaderModuleBean;
import br.uol.noticias.view.modules.ForecastCurrencyModuleViewHolder;
import br.uol.noticias.view.modules.LastNewsHeaderViewHolder;
import br.uol.noticias.view.modules.PollModuleViewHolder;
import br.uol.noticias.view.modules.SectionButtonViewHolder;
import br.uol.noticias.view.modules.SectionHeaderViewHolder;
import br.uol.noticias.view.modules.SpecialFooterViewHolder;
import br.uol.noticias.view.modules.SpecialHeaderViewHolder;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;

public class ModuleAdapterExtension implements NFVBAdapter.NFVBAdapterExtension {

    /**
     * setEventData writes this prefix into the event value, and sendHeaderSectionCountEvent
     * appends the running count, so the third counted header sends "secao 3".
     */
    public static final String MODULE_HOME_EVENT_VALUE = "secao ";
    /**
     * Holds the collapsed or expanded state per section name; it is built once from the
     * application context and only read here.
     */
    public final CollapseBlockBO mHomeSectionBO;
    /**
     * Number of header events sent since the last clearData; it is raised just before each send,
     * so the first event carries 1.
     */
    public int mHeaderSectionCount;
    /**
     * Position of the last header that sent an event; -1 means none yet, so a header at position 0
     * still passes the strictly-greater check.
     */
    public int mLastHeaderSectionPosition;
    public boolean mEnableSendEvent;
    /**
     * Stays null until setEventData is called, and while it is null no header event is sent.
     */
    public EventDataBean mEventData;
    public boolean mEnableCollapse;

    /**
     * Turns on both events and collapse, then calls clearData so counting starts at 0 with no
     * position recorded.
     */
    public ModuleAdapterExtension() {
        mHomeSectionBO = new CollapseBlockBO(UOLApplication.getInstance().getApplicationContext());
        mEnableSendEvent = true;
        mEnableCollapse = true;
        clearData();
    }

    /**
     * Each case inflates through getView and wraps the result in the matching holder; LAST_NEWS
     * reuses the section header layout, and any other value returns null.
     */
    @Override
    public BaseViewHolder createViewHolder(int viewType, ViewGroup viewGroup) {

        ModuleTypeEnum moduleTypeEnum = getEnumValue(viewType);

        if (moduleTypeEnum != null) {
            switch (moduleTypeEnum) {
                case LOADING_MODULE:
                    return new LoadingItemViewHolder(getView(viewType, viewGroup));
                case FORECAST_STOCKS_MODULE:
                    return new ForecastCurrencyModuleViewHolder(getView(viewType, viewGroup));
                case HEADER_SECTION:
                    return new SectionHeaderViewHolder(getView(viewType, viewGroup));
                case LAST_NEWS:
                    return new LastNewsHeaderViewHolder(getView(viewType, viewGroup));
                case HEADER_SPECIAL:
                    return new SpecialHeaderViewHolder(getView(viewType, viewGroup));
                case FOOTER_SPECIAL:
                    return new SpecialFooterViewHolder(getView(viewType, viewGroup));
                case POLL:
                    return new PollModuleViewHolder(getView(viewType, viewGroup));
                case SECTION_BUTTON:
                    return new SectionButtonViewHolder(getView(viewType, viewGroup));

            }
        }
        return null;
    }

    /**
     * ForecastStocksBean is tested first, so such an item gets FORECAST_STOCKS_MODULE whatever
     * else it is; a FORECAST_CURRENCY module is given the loading view type, and module types not
     * listed, or items of other classes, stay at -1.
     */
    @Override
    public int getItemViewType(AdapterItemBaseBean item) {
        int viewType = -1;
        if (item instanceof ForecastStocksBean) {
            viewType = ModuleTypeEnum.FORECAST_STOCKS_MODULE.getValue();
        } else if (item instanceof ModuleBean) {
            switch (((ModuleBean) item).getModuleType()) {
                case FORECAST_CURRENCY:
                    viewType = ModuleTypeEnum.LOADING_MODULE.getValue();
                    break;
                case LAST_NEWS:
                    viewType = ModuleTypeEnum.LAST_NEWS.getValue();
                    break;
                case POLL:
                    viewType = ModuleTypeEnum.POLL.getValue();
                    break;
                case HEADER_SPECIAL:
                    viewType = ModuleTypeEnum.HEADER_SPECIAL.getValue();
                    break;
                case FOOTER_SPECIAL:
                    viewType = ModuleTypeEnum.FOOTER_SPECIAL.getValue();
                    break;
                case SECTION_BUTTON:
                    viewType = ModuleTypeEnum.SECTION_BUTTON.getValue();
                    break;
                case HEADER_SECTION:
                    viewType = ModuleTypeEnum.HEADER_SECTION.getValue();
                    break;

            }
        }

        return viewType;

    }

    /**
     * Six types are drawn without the adapter margin; LAST_NEWS, POLL and unrecognized types keep
     * it.
     */
    @Override
    public boolean avoidMargin(int viewType) {
        boolean avoidMargin = false;

        ModuleTypeEnum moduleTypeEnum = getEnumValue(viewType);

        if (moduleTypeEnum != null) {
            switch (moduleTypeEnum) {
                case SECTION_BUTTON:
                case LOADING_MODULE:
                case FORECAST_STOCKS_MODULE:
                case HEADER_SECTION:
                case HEADER_SPECIAL:
                case FOOTER_SPECIAL:
                    avoidMargin = true;
            }
        }

        return avoidMargin;
    }


    /**
     * Returns true for every recognized type except LAST_NEWS, which has no case and returns
     * false; loading, stocks and special header or footer holders need nothing bound here.
     */
    @Override
    public boolean bindData(BaseViewHolder viewHolder, int viewType,
                            LayoutCustomBean layoutCustomBean,
                            NFVBAdapter.InternalViewHolderListener internalViewHolderListener,
                            AdapterItemBaseBean item, int actualViewPosition) {

        boolean dataBinding = false;

        ModuleTypeEnum moduleTypeEnum = getEnumValue(viewType);

        if (moduleTypeEnum != null) {
            switch (moduleTypeEnum) {
                case LOADING_MODULE:
                case FORECAST_STOCKS_MODULE:
                case HEADER_SPECIAL:
                case FOOTER_SPECIAL:
                    dataBinding = true;
                    break;
                case HEADER_SECTION:
                    // If the holder or item is not of the expected class, the arrow and live text
                    // are skipped, but the event may still be sent and true is still returned.
                    if (viewHolder instanceof SectionHeaderViewHolder && item instanceof SectionHeaderModuleBean) {
                        SectionHeaderModuleBean sectionHeaderModuleBean = (SectionHeaderModuleBean) item;
                        SectionHeaderViewHolder sectionHeaderViewHolder = (SectionHeaderViewHolder) viewHolder;
                        String section = sectionHeaderModuleBean.getSection();

                        // With collapse on, the stored state sets both the arrow and the live
                        // text; with it off the arrow is left as is and the live text is shown as
                        // not collapsed.
                        if (mEnableCollapse) {
                            boolean collapsed = mHomeSectionBO.isBlockCollapsed(section);
                            sectionHeaderViewHolder.updateArrow(section, collapsed);
                            sectionHeaderViewHolder.showLiveText(section, collapsed);
                        } else {
                            sectionHeaderViewHolder.showLiveText(section, false);
                        }
                    }
                    // Runs on every bind, including rebinds while scrolling;
                    // sendHeaderSectionCountEvent drops repeats by position.
                    if (mEnableSendEvent) {
                        sendHeaderSectionCountEvent(actualViewPosition);
                    }
                    dataBinding = true;
                    break;
                case POLL:
                case SECTION_BUTTON:
                    // Poll and section button holders get the adapter's listener so their clicks
                    // can reach it.
                    viewHolder.setInternalListener(internalViewHolderListener);
                    dataBinding = true;
                    break;
            }
        }

        return dataBinding;
    }

    /**
     * Restarts the numbering, so the next counted header sends 1 again; the constructor calls it
     * too.
     */
    public void clearData() {
        mHeaderSectionCount = 0;
        mLastHeaderSectionPosition = -1;
    }

    /**
     * Counts a header only when its position is past the last counted one, so scrolling back does
     * not recount: headers at 2 and 7 send counts 1 and 2, and rebinding 2 sends nothing. Name,
     * key and value must all be non-blank, or nothing is sent and neither the count nor the
     * position moves. The same name and one-entry map go to both UOLLog and MinerManager.
     */
    private void sendHeaderSectionCountEvent(int actualViewPosition) {
        if (mLastHeaderSectionPosition < actualViewPosition) {
            if (mEventData != null && StringUtils.isNotBlank(mEventData.getName())
                    && StringUtils.isNotBlank(mEventData.getKey())
                    && StringUtils.isNotBlank(mEventData.getValue())) {
                mHeaderSectionCount++;
                UOLLog.customEvent(mEventData.getName(), Collections.singletonMap(mEventData.getKey(), mEventData.getValue() + mHeaderSectionCount));
                MinerManager.send(mEventData.getName(), Collections.singletonMap(mEventData.getKey(), mEventData.getValue() + mHeaderSectionCount));
                mLastHeaderSectionPosition = actualViewPosition;
            }
        }
    }

    /**
     * No position is treated as a headline or highlight by this extension.
     */
    @Override
    public boolean isHeadlineOrHighlight(int position) {
        return false;
    }

    /**
     * Inflates with attachToRoot false, so the parent's layout parameters apply but the view is
     * not added to it; returns null when no inflater is available or the type has no layout here.
     */
    private View getView(int viewType, ViewGroup parent) {

        View view = null;
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ModuleTypeEnum moduleTypeEnum = getEnumValue(viewType);

        if (inflater != null && moduleTypeEnum != null) {
            switch (moduleTypeEnum) {
                case LOADING_MODULE:
                    view = inflater.inflate(R.layout.loading_item, parent, false);
                    break;
                case FORECAST_STOCKS_MODULE:
                    view = inflater.inflate(R.layout.forecast_currency_module, parent, false);
                    break;
                case HEADER_SECTION:
                case LAST_NEWS:
                    view = inflater.inflate(R.layout.section_header, parent, false);
                    break;
                case HEADER_SPECIAL:
                    view = inflater.inflate(R.layout.special_header, parent, false);
                    break;
                case FOOTER_SPECIAL:
                    view = inflater.inflate(R.layout.special_footer, parent, false);
                    break;
                case POLL:
                    view = inflater.inflate(R.layout.poll_card, parent, false);
                    break;
                case SECTION_BUTTON:
                    view = inflater.inflate(R.layout.section_button, parent, false);
                    break;
            }
        }

        return view;
    }

    /**
     * The contains check comes first, so an int outside the enum maps to null and every caller
     * takes its default branch.
     */
    private ModuleTypeEnum getEnumValue(int viewType) {
        ModuleTypeEnum moduleTypeEnum = null;

        if (ModuleTypeEnum.contains(viewType)) {
            moduleTypeEnum = ModuleTypeEnum.getModuleTypeEnum(viewType);
        }

        return moduleTypeEnum;
    }

    /**
     * The value of the passed bean itself is replaced with the prefix, and the bean must not be
     * null.
     */
    public void setEventData(EventDataBean eventData) {
        this.mEventData = eventData;
        mEventData.setValue(MODULE_HOME_EVENT_VALUE);
    }

    /**
     * When false, header binds send no events and the count stays where it is.
     */
    public void setEnableSendEvent(boolean enableSendEvent) {
        this.mEnableSendEvent = enableSendEvent;
    }

    /**
     * When false, header binds skip the collapse lookup and always show the live text as expanded.
     */
    public void setEnableCollapse(boolean enableCollapse) {
        this.mEnableCollapse = enableCollapse;
    }
}
