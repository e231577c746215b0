/*
 * Shows the browser layout and passes each back press to the registered fragments, in the order
 * they were added, before falling back to the default back behavior.
 */
package br.uol.noticias.webview.external;

import android.os.Bundle;

import br.uol.noticias.R;
import br.uol.noticias.activities.TrackingFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class BrowserActivity extends TrackingFragmentActivity implements BackHandlerInterface {

    private final List<BrowserBaseFragment> mBackHandledFragments = new ArrayList<BrowserBaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
    }

    protected int getContentViewId() {
        return R.layout.browser_activity;
    }

    @Override
    public void onBackPressed() {
        boolean consumed = false;
        // The first fragment whose onBackPressed returns true consumes the press, and the
        // fragments after it are not asked. If none consumes it, or none is registered, the
        // default handling runs.
        for (BrowserBaseFragment fragment : mBackHandledFragments) {
            if (consumed = fragment.onBackPressed()) {
                break;
            }
        }

        if (mBackHandledFragments.isEmpty() || !consumed) {
            super.onBackPressed();
        }
    }

    @Override
    public void addBackHandledFragment(final BrowserBaseFragment browserBaseFragment) {
        // Null is ignored. Adding the same fragment twice stores it twice, and remove drops only
        // one occurrence.
        if (browserBaseFragment != null) {
            mBackHandledFragments.add(browserBaseFragment);
        }
    }

    @Override
    public void removeBackHandledFragment(final BrowserBaseFragment browserBaseFragment) {
        if (browserBaseFragment != null) {
            mBackHandledFragments.remove(browserBaseFragment);
        }
    }
}
