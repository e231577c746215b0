package br.uol.noticias.webview.external;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import br.uol.noticias.R;

/**
 * The older external browser's menu: back and forward (enabled as the page's history allows, hidden with no history)
 * and copying the page's address.
 */
public class ExternalBrowserPopupWindow extends PopupWindow implements BrowserMenuNavigationStateListener {

    private final Context context;
    private final View back;
    private final View forward;
    private final View navigation;
    private final View divider;
    private BrowserMenuNavigationActionListener listener;
    private String url;

    public ExternalBrowserPopupWindow(Context context) {
        this.context = context;
        View content = LayoutInflater.from(context).inflate(R.layout.external_browser_popup, null, false);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        back = content.findViewById(R.id.external_browser_popup_back);
        forward = content.findViewById(R.id.external_browser_popup_forward);
        navigation = content.findViewById(R.id.external_browser_popup_navigation_container);
        divider = content.findViewById(R.id.external_browser_popup_divider);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
                dismiss();
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForward();
                }
                dismiss();
            }
        });
        content.findViewById(R.id.external_browser_popup_copy_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) ExternalBrowserPopupWindow.this.context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
                Toast.makeText(ExternalBrowserPopupWindow.this.context, R.string.external_browser_popup_copy_link,
                        Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
    }

    public void setBrowserNavigationListener(BrowserMenuNavigationActionListener listener) {
        this.listener = listener;
    }

    /**
     * The address the copy option copies.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shows the menu under the anchor, right edges aligned.
     */
    public void show(View anchor) {
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        showAsDropDown(anchor, -(content.getMeasuredWidth() - anchor.getWidth()), 0);
    }

    @Override
    public void checkIfCanGoForward(boolean canGoForward) {
        forward.setEnabled(canGoForward);
    }

    @Override
    public void checkIfCanGoBack(boolean canGoBack) {
        back.setEnabled(canGoBack);
    }

    @Override
    public void checkIfCanGoBackOrForward(boolean canGoBackOrForward) {
        navigation.setVisibility(canGoBackOrForward ? View.VISIBLE : View.GONE);
        divider.setVisibility(canGoBackOrForward ? View.VISIBLE : View.GONE);
    }
}
