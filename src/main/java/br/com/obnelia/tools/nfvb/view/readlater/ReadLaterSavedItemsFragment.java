package br.com.obnelia.tools.nfvb.view.readlater;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.obnelia.tools.base.view.AbstractUOLFragment;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogFragment;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogHolder;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.metricstracker.model.bean.MetricsSendTrackBaseBean;
import br.com.obnelia.tools.nfvb.R;
import br.com.obnelia.tools.nfvb.controller.NFVBAdapter;
import br.com.obnelia.tools.nfvb.controller.NFVBItemsAdapterExtension;
import br.com.obnelia.tools.nfvb.controller.OpenHelper;
import br.com.obnelia.tools.nfvb.controller.readlater.ReadLaterAdapter;
import br.com.obnelia.tools.nfvb.enums.ViewTypeEnum;
import br.com.obnelia.tools.nfvb.model.bean.AdapterItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.NFVBItemBaseBean;
import br.com.obnelia.tools.nfvb.model.bean.readlater.ReadLaterManagerMessage;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.ReadLaterListRemoveReadLaterTrack;
import br.com.obnelia.tools.nfvb.model.business.metrics.tracks.readlater.ReadLaterTrack;
import br.com.obnelia.tools.nfvb.model.business.readlater.ReadLaterManager;
import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.com.obnelia.tools.views.customtoast.view.CustomToast;
import br.com.obnelia.tools.views.singleclick.SingleClickListener;
import br.com.obnelia.tools.views.typefacespan.FontManager;
import br.com.obnelia.tools.views.util.UtilsView;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Fragment responsible for display the read later items defined by the user.
 */
public class ReadLaterSavedItemsFragment extends AbstractUOLFragment {

    /**
     * To track messages for LOG.
     */
    public static final String LOG_TAG = ReadLaterSavedItemsFragment.class.getSimpleName();

    /**
     * Tag to identify the delete dialog.
     */
    public static final String DELETE_DIALOG_TAG = ReadLaterSavedItemsFragment.class.getSimpleName() + ".DELETE_DIALOG_TAG";

    /**
     * Adapter that populates the items list.
     */
    public final ReadLaterAdapter mAdapter;

    /**
     * Flag indicating if the edit mode is enabled.
     */
    public boolean mEditModeEnabled;

    /**
     * Listener responsible for listening to user interactions in the items list.
     */
    public final NFVBAdapter.NFVBItemClickListener mItemClickListener;

    /**
     * Toast to show messages to users.
     */
    public Toast mToast;

    /**
     * The track data related to this screen.
     */
    public MetricsSendTrackBaseBean mTrack;

    /**
     * A helper class to aggregate all UI references and interactions from this screen.
     */
    public UI mUI;

    /**
     * Default constructor.
     */
    public ReadLaterSavedItemsFragment() {
        // The adapter and click listener belong to the fragment instance, not to its view. They
        // keep the items and the selection when the view is rebuilt.
        super();

        mAdapter = new ReadLaterAdapter();
        mAdapter.addExtension(new NFVBItemsAdapterExtension());

        mItemClickListener = new SectionItemClickListener();
    }

    /**
     * Delete the selected items.
     */
    private void deleteSelectedItems() {
        List<AdapterItemBaseBean> selectedItems = mAdapter.getSelectedItems();

        // Deletion runs through the manager, and its result arrives as DELETE_* messages. The
        // selection is kept until DELETE_FINISHED removes those rows.
        if (!selectedItems.isEmpty()) {
            ReadLaterManager.getInstance().delete(selectedItems);
            UOLMetricsTrackerManager.getInstance().sendTrack(new ReadLaterListRemoveReadLaterTrack());

        } else {
            // With nothing selected, the user sees a message and edit mode ends, matching the
            // toolbar that the activity has already reset.
            showToast(R.string.read_later_saved_items_fragment_no_items_selected_message);
            setInEditMode(false);
        }
    }

    /**
     * Set the edit mode
     *
     * @param editModeEnabled - true to enable and false to disable.
     */
    private void setInEditMode(boolean editModeEnabled) {
        this.mEditModeEnabled = editModeEnabled;

        // Selection is cleared only when leaving edit mode, so the next edit session starts with
        // nothing selected.
        if (!mEditModeEnabled) {
            mAdapter.clearSelectedItems();
        }

        // This needs both the view and the options menu to exist, because updateEditMenu uses the
        // menu items without null checks.
        mUI.updateEditMenu();
        mUI.updateItems();
    }

    /**
     * Show the message on the toast
     *
     * @param message - string resource id of the message.
     */
    private void showToast(int message) {

        // Cancel the previous toast so that repeated messages replace each other instead of
        // queuing.
        if (mToast != null) {
            mToast.cancel();
        }

        mToast = CustomToast.createCustomToast(getContext(), message, Toast.LENGTH_SHORT, FontManager.Font.UOL, FontManager.FontStyle.REGULAR);
        mToast.show();
    }

    /**
     * Treats the click action to back key = Cancel edit mode, if user is in edit mode.
     *
     * @return true = action treated and dispatching is ended/false = action was not treated, will dispatch it in next level.
     */
    public boolean handleBackPressed() {
        boolean treated = false;

        if (mEditModeEnabled) {
            treated = true;
            mUI.cancelEditMenu();
        }

        return treated;
    }

    @Override
    public void loadData() {
        ReadLaterManager.getInstance().loadData();
        // Clear the change flag once a reload has started, so the next resume does not load again.
        ReadLaterManager.getInstance().setHasChange(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registers for the @Subscribe manager messages. onDestroy always undoes this.
        ReadLaterManager.getInstance().register(this);
        // This runs once per fragment instance, so the listener is added once.
        mAdapter.addListener(mItemClickListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.read_later_saved_menu, menu);

        // The menu items are kept in mUI so later state changes can show or hide them.
        mUI.mEditMenuItem = menu.findItem(R.id.read_later_saved_menu_edit);
        mUI.mDeleteMenuItem = menu.findItem(R.id.read_later_saved_menu_delete);

        // Applies the current mode to a newly created menu, for example after
        // invalidateOptionsMenu.
        mUI.updateEditMenu();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.read_later_saved_items_fragment, container, false);
        mUI = new UI(view);

        mTrack = new ReadLaterTrack();
        setScreenName(mTrack.getScreenName());

        return view;
    }

    @Override
    public void onDestroy() {
        // Clears the manager's data before unregistering this screen.
        ReadLaterManager.getInstance().clear();
        ReadLaterManager.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean treated;

        if (item.getItemId() == R.id.read_later_saved_menu_edit) {
            setInEditMode(true);
            treated = true;

        } else if (item.getItemId() == R.id.read_later_saved_menu_delete) {
            deleteSelectedItems();
            treated = true;

        } else {
            treated = super.onOptionsItemSelected(item);
        }

        return treated;
    }

    /**
     * Receive {@link ReadLaterManagerMessage } events posted by the read later manager.
     *
     * @param message: the message received.
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onReadLaterManagerMessageReceived(ReadLaterManagerMessage message) {
        switch (message.getMessageType()) {
            case LOADING_STARTED: {
                setUiToLoadingState();
                break;
            }

            case LOADING_FINISHED: {
                setLoadingState(LoadingState.SUCCESSFULLY_LOADED);
                // The adapter takes the manager's current list, replacing whatever it showed
                // before.
                mAdapter.setItems(ReadLaterManager.getInstance().getItems());
                mAdapter.notifyDataSetChanged();

                if (mAdapter.isEmpty()) {
                    this.setUiToEmptyState();

                } else {
                    this.setUiToNormalState();
                }
                break;
            }

            case LOADING_ERROR: {
                setLoadingState(LoadingState.ERROR_LOADED);
                this.setUiToEmptyState();
                break;
            }

            case DELETE_STARTED: {
                mUI.showDeleteProgressDialog();
                break;
            }

            case DELETE_FINISHED: {
                // Order matters: the selected rows are removed before setInEditMode(false) clears
                // the selection that identifies them.
                mAdapter.removeItems(mAdapter.getSelectedItems());
                setInEditMode(false);
                mUI.dismissDeleteProgressDialog();

                if (mAdapter.isEmpty()) {
                    this.setUiToEmptyState();
                }
                break;
            }

            // On failure the selection is dropped and nothing is removed from the list.
            case DELETE_ERROR: {
                mUI.dismissDeleteProgressDialog();
                setInEditMode(false);
                showToast(R.string.read_later_saved_items_fragment_error_removing_items_message);
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onResumeUOL(boolean firstPlan) {
        // A load that is still running keeps the loading view. The LOADING_FINISHED message will
        // set the final state.
        if (ReadLaterManager.getInstance().isLoading()) {
            setUiToLoadingState();

        } else {
            // A reload happens only when the manager reports a change. Otherwise its cached items
            // decide between the empty and normal views.
            if (ReadLaterManager.getInstance().hasChange()) {
                loadData();

            } else if (ReadLaterManager.getInstance().getItems().isEmpty()) {
                this.setUiToEmptyState();

            } else {
                this.setUiToNormalState();
            }

            // Puts the toolbar back in edit mode when the screen returns while editing, and
            // rebuilds the menu to show delete.
            if (mEditModeEnabled) {
                final ReadLaterSavedItemsActivity activity = (ReadLaterSavedItemsActivity) getActivity();
                activity.setInEditMode();
                activity.invalidateOptionsMenu();
            }
        }

        // Set on every resume because the toolbar belongs to the activity.
        getUOLActivity().getToolbar().setNavigationOnClickListener(new NavigationClickListener());
        super.onResumeUOL(firstPlan);

        if (firstPlan) {
            // A resume with firstPlan set always ends in list mode, and this runs after the
            // restore above.
            setInEditMode(false);
        }
    }

    /**
     * Sends tracks.
     */
    @Override
    public void sendMetricsOnResume() {
        UOLMetricsTrackerManager.getInstance().sendTrack(mTrack, super.getUOLActivity());
    }

    /**
     * Set the fragment view layout to empty state.
     */
    @Override
    public void setUiToEmptyState() {
        mUI.toEmptyState();
    }

    /**
     * Set the fragment view layout to loading state.
     */
    @Override
    public void setUiToLoadingState() {
        mUI.toLoadingState();
    }

    /**
     * Set the fragment view layout to normal state (the saved items list is shown).
     */
    @Override
    public void setUiToNormalState() {
        mUI.toNormalState();
    }

    //region INNER CLASSES

    /**
     * A helper class to aggregate all UI references and interactions from this screen.
     */
    public class UI {
        /**
         * Component used to present the saved items on this screen.
         */
        public final RecyclerView mSavedItemsList;

        /**
         * Header with title.
         */
        public CustomTextView mNoItemsTitle;

        /**
         * Header with text field.
         */
        public CustomTextView mNoItemsText;

        /**
         * Loading progress bar.
         */
        public ProgressBar mProgressBar;

        /**
         * Container with the no items header.
         */
        public LinearLayout mNoItemContainer;

        /**
         * Holder to present progress dialog that blocks the UI to user interaction while items are being removed.
         */
        public UOLAlertDialogHolder mDeleteProgressDialogHolder;

        /**
         * Menu item used to enable/disable edit mode.
         */
        public MenuItem mEditMenuItem;

        /**
         * Menu item used to delete the selected items.
         */
        public MenuItem mDeleteMenuItem;

        /**
         * @param fragmentRootView - The fragment root view.
         */
        public UI(View fragmentRootView) {
            mSavedItemsList = fragmentRootView.findViewById(R.id.read_later_saved_items_fragment_list);
            mNoItemsTitle = fragmentRootView.findViewById(R.id.read_later_saved_items_fragment_no_items_title);
            mNoItemsText = fragmentRootView.findViewById(R.id.read_later_saved_items_fragment_no_items_text);
            mProgressBar = fragmentRootView.findViewById(R.id.uol_base_layout_loading);
            mNoItemContainer = fragmentRootView.findViewById(R.id.read_later_saved_item_fragment_no_items_container);
            // A new UI is built on every onCreateView, so view references never outlive their
            // layout.
            mProgressBar.setIndeterminateDrawable(ContextCompat.getDrawable(getContext(), R.drawable.loading_animation));

            setupUI();
        }

        private void cancelEditMenu() {
            setInEditMode(false);
            ((ReadLaterSavedItemsActivity) getActivity()).setInListMode();
        }

        /**
         * Dismiss delete progress dialog (if it exists).
         */
        private void dismissDeleteProgressDialog() {
            // Tolerates being called before setupUI has created the holder.
            if (mDeleteProgressDialogHolder != null) {
                mDeleteProgressDialogHolder.dismiss();
            }
        }

        private void openDrawer() {
            ((ReadLaterSavedItemsActivity) getActivity()).openDrawer();
        }

        /**
         * Setup the UI attributes and components.
         */
        private void setupUI() {

            //Saved items list initialization.
            final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mSavedItemsList.setLayoutManager(layoutManager);
            mSavedItemsList.setAdapter(mAdapter);

            //Dialog initialization.
            mDeleteProgressDialogHolder = new UOLAlertDialogHolder.Builder(UOLAlertDialogFragment.DialogType.PROGRESS, getChildFragmentManager(), DELETE_DIALOG_TAG)
                    .withMessage(R.string.read_later_saved_items_fragment_removing_items_dialog_message)
                    .cancelable(false)
                    .create();

            //Create the description string with the spannable string to add the image related to the symbol from the string "resources".
            String text = getResources().getString(R.string.read_later_saved_items_fragment_no_items_text);

            // The string resource must contain '@'. If it is missing, indexOf returns -1 and
            // setSpan is given an invalid range.
            SpannableString spannableString = new SpannableString(text);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder(spannableString);

            // Only the first '@' is replaced. For example, "Tap @ to save" gives index 4, so the
            // span covers 4..5, the '@' alone.
            int index = text.indexOf("@");

            Drawable readLaterIconDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_read_later_empty_list);

            // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size.
            readLaterIconDrawable.setBounds(0, 0, readLaterIconDrawable.getIntrinsicWidth(), readLaterIconDrawable.getIntrinsicHeight());

            ImageSpan imageSpan = new ImageSpan(readLaterIconDrawable);

            ssBuilder.setSpan(imageSpan, index, index + 1, 0);

            mNoItemsText.setText(ssBuilder);
        }

        /**
         * Show delete progress dialog (if it exists).
         */
        private void showDeleteProgressDialog() {
            if (mDeleteProgressDialogHolder != null) {
                mDeleteProgressDialogHolder.show();
            }
        }

        /**
         * Update the edit menu
         */
        private void updateEditMenu() {

            if (mEditModeEnabled) {
                // In edit mode only delete is offered. Outside it, edit is offered only when there
                // are items.
                mEditMenuItem.setVisible(false);
                mDeleteMenuItem.setVisible(true);

            } else {
                mEditMenuItem.setVisible(!mAdapter.getItems().isEmpty());
                mDeleteMenuItem.setVisible(false);
            }
        }

        /**
         * Inform the adapter that has changed in the items to start/stop or complete the edit mode.
         */
        private void updateItems() {
            mAdapter.setInEditMode(mEditModeEnabled);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Set the views to present the empty screen.
         */
        public void toEmptyState() {
            UtilsView.updateVisibility(new View[]{mNoItemsText, mNoItemsTitle, mNoItemContainer}, null, new View[]{mSavedItemsList, mProgressBar});

            // This can run before the options menu exists, hence the null check.
            if (mEditMenuItem != null) {
                mEditMenuItem.setVisible(false);
            }
        }

        /**
         * Set the views to present the loading screen.
         */
        public void toLoadingState() {
            UtilsView.updateVisibility(new View[]{mProgressBar}, null, new View[]{mSavedItemsList, mProgressBar, mNoItemsText, mNoItemsTitle, mNoItemContainer});

            if (mEditMenuItem != null) {
                mEditMenuItem.setVisible(false);
            }
        }

        /**
         * Set the views to present the normal screen.
         */
        public void toNormalState() {
            UtilsView.updateVisibility(new View[]{mSavedItemsList}, null, new View[]{mNoItemsText, mNoItemsTitle, mProgressBar, mNoItemContainer});

            if (mEditMenuItem != null) {
                mEditMenuItem.setVisible(true);
            }
        }
    }

    /**
     * Listener to dispatch user action to open or select a saved item.
     */
    public class SectionItemClickListener implements NFVBAdapter.NFVBItemClickListener {

        private SectionItemClickListener() {
        }

        /**
         * Method to handle the user action to open or select a saved item.
         *
         * @param itemViewType The view type of the item.
         * @param position     The position of the item into the list.
         */
        @Override
        public void onNFVBItemClicked(int itemViewType, int position, AdapterItemBaseBean itemBean) {

            // Clicks on view types outside ViewTypeEnum are ignored.
            if (ViewTypeEnum.contains(itemViewType)) {

                // Outside edit mode a click opens the item; in edit mode it toggles that row's
                // selection.
                if (!mEditModeEnabled) {
                    OpenHelper.openItem((NFVBItemBaseBean) itemBean, null, getUOLActivity(), getUOLActivity().getParentActivityClass());

                } else {

                    mAdapter.setItemSelected(position, !mAdapter.isItemSelected(position));
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Listener for the toolbar's navigation button.
     */
    public class NavigationClickListener extends SingleClickListener {

        /**
         * Default constructor.
         */
        private NavigationClickListener() {
            super();
        }

        @Override
        public void onSingleClick(View v) {

            // In edit mode the navigation icon is a close button that cancels editing. Otherwise
            // it opens the drawer.
            if (mEditModeEnabled) {
                mUI.cancelEditMenu();

            } else {
                mUI.openDrawer();
            }
        }
    }
    //endregion
}
