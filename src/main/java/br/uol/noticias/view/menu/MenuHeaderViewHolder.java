/*
 * Wires the three buttons of the side-menu header, lays them out in a table row with or without
 * the logout button, and runs the logout flow. A click on the logout button asks LoginController
 * to show its confirmation using the activity's fragment manager, passing this holder as the
 * callback. Once the user confirms, onConfirmLogout decides where to go next. The activity is held
 * weakly, so every use first checks that it still exists.
 */
package br.uol.noticias.view.menu;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.sociallogin.controller.LoginController;
import br.com.obnelia.tools.sociallogin.view.ConfirmationDialog;
import br.uol.noticias.R;
import br.uol.noticias.util.intent.UtilIntent;
import br.uol.noticias.view.home.HomeActivity;

import java.lang.ref.WeakReference;

public class MenuHeaderViewHolder implements View.OnClickListener, ConfirmationDialog.LogoutCallback {

    /**
     * Weak so the holder does not keep a finished activity alive; get() may return null once it
     * has been collected.
     */
    public WeakReference<AbstractUOLActivity> mActivity;

    public View mButtonLogout;
    public View mButtonSavedLinks;
    public View mButtonNotifications;

    /**
     * hideLogoutButton must not be null because it is unboxed in the if; the visibility choice
     * runs last, after all three button fields are set.
     */
    public MenuHeaderViewHolder(AbstractUOLActivity activity, Boolean hideLogoutButton, View parent) {
        mActivity = new WeakReference<>(activity);

        mButtonLogout = parent.findViewById(R.id.btnMenuSair);
        mButtonLogout.setOnClickListener(this);

        mButtonNotifications = parent.findViewById(R.id.btnMenuNotificacoes);
        mButtonNotifications.setOnClickListener(this);

        mButtonSavedLinks = parent.findViewById(R.id.btnMenuSalvos);
        mButtonSavedLinks.setOnClickListener(this);

        if (hideLogoutButton) {
            hideLogout();
        } else {
            showLogout();
        }
    }

    private void hideLogout() {
        mButtonLogout.setVisibility(View.GONE);

        // One params object is shared by the two remaining buttons; with logout gone they carry
        // equal weight, so they split the row evenly between them.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT, 1.5f);
        mButtonNotifications.setLayoutParams(params);
        mButtonSavedLinks.setLayoutParams(params);
    }

    private void showLogout() {
        mButtonLogout.setVisibility(View.VISIBLE);

        // All three buttons get weight 1, so each takes an equal share of the row.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.MATCH_PARENT, 1);

        mButtonNotifications.setLayoutParams(params);
        mButtonSavedLinks.setLayoutParams(params);
        mButtonLogout.setLayoutParams(params);
    }

    @Override
    public void onClick(View view) {
        // Only the logout id starts an action; clicks on the other two buttons reach the default
        // branch.
        switch (view.getId()) {
            case R.id.btnMenuSair:
                if (mActivity.get() != null) {
                    LoginController.logout((mActivity.get()).getSupportFragmentManager(), this);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onConfirmLogout() {
        AbstractUOLActivity activity = mActivity.get();
        if (activity != null) {
            // On the home screen the menu is closed and login is requested there; from any other
            // activity the user is sent to the home activity instead.
            if (activity instanceof HomeActivity) {
                activity.closeAppMenu();
                LoginController.requireLogin(activity);
            } else {
                UtilIntent.openHomeActivity(activity);
            }
        }
    }
}
