/*
 * Hosts the saved read-later items screen and keeps the toolbar and navigation drawer in step with
 * the fragment's edit mode. Edit mode locks the drawer and swaps the drawer indicator for a gray
 * close icon. List mode unlocks the drawer and restores the indicator. Back presses go to the
 * fragment first, so an active edit session is cancelled before the screen closes.
 */
package br.com.obnelia.tools.nfvb.view.readlater;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;

import androidx.drawerlayout.widget.DrawerLayout;

import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.view.AbstractNFVBActivity;

/**
 * Activity responsible for display items that were marked to read later by the user. It uses a {@link ReadLaterSavedItemsFragment} to display the items.
 */
public class ReadLaterSavedItemsActivity extends AbstractNFVBActivity {

    @Override
    public void onBackPressed() {

        // The fragment is looked up by the container id declared in this activity's layout.
        final ReadLaterSavedItemsFragment readLaterSavedItemsFragment = (ReadLaterSavedItemsFragment) getSupportFragmentManager().findFragmentById(R.id.read_later_saved_items_activity_fragment);

        // The fragment returns true only when it was in edit mode and has just left it.
        if (!readLaterSavedItemsFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_later_saved_items_activity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Choosing delete returns the toolbar to list mode here, whether or not any items were
        // selected.
        if (item.getItemId() == R.id.read_later_saved_menu_edit) {
            setInEditMode();
        } else if (item.getItemId() == R.id.read_later_saved_menu_delete) {
            setInListMode();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResumeUOL(boolean firstPlan) {
        UtilsToolbar.setTitle(this, getString(R.string.read_later_saved_items_activity_title));
    }

    public void openDrawer() {
        final DrawerLayout mDrawerLayout = findViewById(R.id.drawerLayout);

        if (mDrawerLayout != null) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void setInEditMode() {
        lockDrawerLayout();
        if (getDrawerToggle() != null) {
            getDrawerToggle().setDrawerIndicatorEnabled(false);
        }
        UtilsToolbar.setNavigationIcon(this, R.drawable.ic_close);
        UtilsToolbar.setNavigationIconColor(ReadLaterSavedItemsActivity.this, getResources().getColor(R.color.gray_secondary_text));
    }

    public void setInListMode() {
        // Unlike edit mode, which always locks the drawer, the drawer is unlocked only when a
        // drawer toggle exists.
        if (getDrawerToggle() != null) {
            unlockDrawerLayout();
            getDrawerToggle().setDrawerIndicatorEnabled(true);
        }
    }
}
