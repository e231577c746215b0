package br.com.obnelia.tools.base.view.baselayout;

import android.app.Activity;
import android.widget.Button;

/**
 * O layout padrão de loading e empty ({@code uol_base_layout.xml}) no layout de uma activity.
 * <p>
 * It is the {@link BaseViewHolder} of the activity's content view, so the activity layout must
 * already be set and include the base layout in a RelativeLayout. No data views are set: the
 * activity shows and hides its own content.
 */
public class BaseView extends BaseViewHolder {

    /**
     * @param activity activity cujo layout (já definido com setContentView) inclui o layout padrão.
     */
    public BaseView(final Activity activity) {
        super(activity.findViewById(android.R.id.content));
    }

    /**
     * @return o botão "tente novamente" do estado empty.
     */
    public Button getTryAgainButton() {
        return mTryAgainButton;
    }
}
