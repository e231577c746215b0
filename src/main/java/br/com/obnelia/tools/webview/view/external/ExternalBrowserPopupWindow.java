/*
 * Shows a dropdown with back, forward and copy-link actions for the external browser. Each click
 * goes to an attached BrowserMenuActionsListener and then dismisses the popup.
 * notifyBrowserHistoryChanged also polls that listener to enable the arrows, so the owner must
 * attach it before refreshing. Without a listener, refreshes change nothing and clicks only
 * dismiss.
 */
package br.com.obnelia.tools.webview.view.external;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import br.com.obnelia.tools.views.util.UtilsView;
import br.com.obnelia.tools.webview.R;
import br.com.obnelia.tools.webview.controller.BrowserMenuActionsListener;

public class ExternalBrowserPopupWindow extends PopupWindow {

    public BrowserMenuActionsListener mBrowserMenuActionsListener;
    public ImageView mBack;
    public ImageView mForward;
    public View mCopyLink;
    public View mDivider;
    public View mNavigationContainer;

    public ExternalBrowserPopupWindow(final Context context) {
        // A null context leaves the popup without content, and configurePopup never runs.
        if (context != null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View popupContentView = layoutInflater.inflate(R.layout.external_browser_popup, null, false);
            setContentView(popupContentView);

            configurePopup(popupContentView);
        }
    }

    private void configurePopup(final View popupContentView) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable with outside touches accepted, over a transparent background so only the
        // inflated layout draws.
        setOutsideTouchable(true);
        setFocusable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mBack = (ImageView) popupContentView.findViewById(R.id.external_browser_popup_back);
        mBack.setOnClickListener(new BackClickListener());
        mForward = (ImageView) popupContentView.findViewById(R.id.external_browser_popup_forward);
        mForward.setOnClickListener(new ForwardClickListener());
        mCopyLink = popupContentView.findViewById(R.id.external_browser_popup_copy_link);
        mCopyLink.setOnClickListener(new CopyLinkClickListener());
        mDivider = popupContentView.findViewById(R.id.external_browser_popup_divider);
        mNavigationContainer = popupContentView.findViewById(R.id.external_browser_popup_navigation_container);

        // No listener can be attached yet at construction, so this call changes nothing; the
        // owner's later refresh applies the real state.
        notifyBrowserHistoryChanged();
    }

    public void notifyBrowserHistoryChanged() {
        if (mBrowserMenuActionsListener != null) {
            mBack.setEnabled(mBrowserMenuActionsListener.canGoBack());
            mForward.setEnabled(mBrowserMenuActionsListener.canGoForward());

            // When neither direction is possible, the arrow row and its divider go out of view;
            // otherwise both are shown, with each arrow enabled as the listener reports.
            final boolean arrowsHidden = !mBrowserMenuActionsListener.canGoBack() && !mBrowserMenuActionsListener.canGoForward();
            if (arrowsHidden) {
                UtilsView.updateVisibility(null, null, new View[]{mNavigationContainer, mDivider});
            } else {
                UtilsView.updateVisibility(new View[]{mNavigationContainer, mDivider}, null, null);
            }
        }
    }

    /**
     * Passing null detaches the listener, as the fragment does when its menu is destroyed.
     */
    public void setBrowserNavigationListener(final BrowserMenuActionsListener browserActionsNavigationListener) {
        mBrowserMenuActionsListener = browserActionsNavigationListener;
    }

    public void show(final View anchor) {
        final View contentView = getContentView();
        // Measuring first yields a width before the popup is shown. Example: a 300 px popup under
        // a 100 px anchor gets an x offset of -200.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Aligns the popup's right edge with the anchor's right edge
        showAsDropDown(anchor, -(contentView.getMeasuredWidth() - anchor.getWidth()), 0);
    }

    /**
     * This and the other click listeners call the matching action when a listener is attached, and
     * always dismiss the popup.
     */
    public class BackClickListener implements View.OnClickListener {

        private BackClickListener() {
        }

        @Override
        public void onClick(final View v) {
            if (mBrowserMenuActionsListener != null) {
                mBrowserMenuActionsListener.onBackButtonPressed();
            }
            dismiss();
        }

    }

    public class ForwardClickListener implements View.OnClickListener {

        private ForwardClickListener() {
        }

        @Override
        public void onClick(final View v) {
            if (mBrowserMenuActionsListener != null) {
                mBrowserMenuActionsListener.onForwardButtonPressed();
            }
            dismiss();
        }

    }

    public class CopyLinkClickListener implements View.OnClickListener {

        private CopyLinkClickListener() {
        }

        @Override
        public void onClick(final View v) {
            if (mBrowserMenuActionsListener != null) {
                mBrowserMenuActionsListener.onCopyButtonPressed();
            }
            dismiss();
        }

    }

}
