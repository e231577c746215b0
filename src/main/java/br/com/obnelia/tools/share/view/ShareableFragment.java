package br.com.obnelia.tools.share.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.share.R;
import br.com.obnelia.tools.config.model.bean.UOLDictionary;
import br.com.obnelia.tools.share.model.business.ShareManager;

/**
 * Fragment with a share action in the toolbar. The action shows once content to share is set and
 * the fragment makes it visible.
 */
public abstract class ShareableFragment extends AbstractUOLFragment {

    public static final int SHARE_ACTION_ID = android.R.id.shareText;

    private UOLDictionary mShareContent;
    private boolean mShareActionVisible;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public void setShareContent(final UOLDictionary shareContent) {
        mShareContent = shareContent;
    }

    /**
     * @throws IllegalStateException while sharing isn't configured.
     */
    public void changeShareActionVisibility(final boolean visible) {
        ShareManager.getInstance().getConfigBean();
        if (mShareActionVisible != visible) {
            mShareActionVisible = visible;
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mShareActionVisible && mShareContent != null && menu.findItem(SHARE_ACTION_ID) == null) {
            menu.add(Menu.NONE, SHARE_ACTION_ID, Menu.NONE, R.string.share_action)
                    .setIcon(android.R.drawable.ic_menu_share)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final boolean handled;
        if (item.getItemId() == SHARE_ACTION_ID && mShareContent != null) {
            ShareManager.getInstance().share(requireActivity(), mShareContent);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
