package br.com.obnelia.tools.base.view.baselayout;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import br.com.obnelia.base.R;
import br.com.obnelia.tools.base.view.exception.ViewRuntimeException;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.util.UtilsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classe que mantêm as referências das views dos layouts de empty e loading.
 *
 */
public class BaseViewHolder {

    public final Button mTryAgainButton;
    public final CustomTextView mEmptyLabel;
    public final View mEmptyContainer;
    public final ProgressBar mLoading;
    public final List<View> mDataViews;

    /**
     * Looks up the views of the included base layout inside container and fails fast with
     * ViewRuntimeException when the layout is missing or not placed in a RelativeLayout. The empty
     * label is not part of the presence check.
     */
    public BaseViewHolder(final View container) {
        this.mDataViews = new ArrayList<>();
        this.mLoading = container.findViewById(R.id.uol_base_layout_loading);
        this.mEmptyContainer = container.findViewById(R.id.uol_base_layout_empty_container);
        this.mEmptyLabel = container.findViewById(R.id.uol_base_layout_empty_label);
        this.mTryAgainButton = container.findViewById(R.id.uol_base_layout_try_again);

        // The presence check must run first, because the parent check reads mLoading and would
        // otherwise throw a NullPointerException instead of the explanatory error.
        this.checkForNonIncludedLayoutError();
        this.checkForNonRelativeLayoutParentError();
    }

    private void checkForNonIncludedLayoutError() {
        if (this.mLoading == null || this.mEmptyContainer == null || this.mTryAgainButton == null) {
            this.handleNonIncludedLayoutError();
        }
    }

    private void checkForNonRelativeLayoutParentError() {
        if (!(this.mLoading.getParent() instanceof RelativeLayout)) {
            this.handleNonRelativeLayoutParentError();
        }
    }

    private void handleNonIncludedLayoutError() {
        throw new ViewRuntimeException("Para usar o layout padrão é necessário incluir o uol_base_layout.xml no layout "
                + "(XML) do fragment.");
    }

    private void handleNonRelativeLayoutParentError() {
        throw new ViewRuntimeException("O layout padrão precisa ser incluído em um RelativeLayout.");
    }

    public View getEmptyContainer() {
        return this.mEmptyContainer;
    }

    public ProgressBar getLoading() {
        return this.mLoading;
    }

    /**
     * Esconde o loading.
     */
    public void hideLoading() {
        UtilsView.updateVisibility(null, null, new View[]{this.mLoading});
    }

    /**
     * Define as views que o vão ser escondidas quando o estado base layout for modificado e mostradas quando ele voltar ao estado normal.
     *
     * @param dataViews As views.
     */
    public void setDataViews(View... dataViews) {
        // Replaces the list rather than appending to it. Calling with no arguments leaves no data
        // views, so state changes then only toggle the base layout views.
        this.mDataViews.clear();
        Collections.addAll(this.mDataViews, dataViews);
    }

    /**
     * Muda a cor do texto do layout padrão de empty.
     *
     * @param color A cor.
     */
    public void setEmptyLabelColor(int color) {
        this.mEmptyLabel.setTextColor(color);
    }

    /**
     * Muda o texto do layout padrão de empty.
     *
     * @param text O texto.
     */
    public void setEmptyLabelText(String text) {
        this.mEmptyLabel.setText(text);
    }

    /**
     * Define o onClickListener do botão "tente novamente" do layout padrão.
     *
     * @param listener O listener.
     */
    public void setTryAgainButtonClickListener(View.OnClickListener listener) {
        this.mTryAgainButton.setOnClickListener(listener);
    }

    /**
     * Muda para o estado empty.
     */
    public void toEmptyState() {
        // Works on a copy so that adding the loading view does not leave it in mDataViews. The
        // empty container is shown, and every data view plus the loading view goes into the hidden
        // array.
        List<View> views = new ArrayList<>(this.mDataViews);
        views.add(this.mLoading);

        UtilsView.updateVisibility(new View[]{this.mEmptyContainer}, null, views.toArray(new View[views.size()]));
    }

    /**
     * Muda para o estado loading.
     */
    public void toLoadingState() {
        // Same copy as in toEmptyState. Here the empty container joins the hidden views while the
        // loading view is shown.
        List<View> views = new ArrayList<>(this.mDataViews);
        views.add(this.mEmptyContainer);

        UtilsView.updateVisibility(new View[]{this.mLoading}, null, views.toArray(new View[views.size()]));
    }

    /**
     * Muda para o estado normal, onde only os dados padrões do layout são exibidos.
     */
    public void toNormalState() {
        // Data views go to the shown array, and both base layout views go to the hidden array.
        UtilsView.updateVisibility(this.mDataViews.toArray(new View[this.mDataViews.size()]),
                null,
                new View[]{this.mLoading, this.mEmptyContainer});
    }
}
