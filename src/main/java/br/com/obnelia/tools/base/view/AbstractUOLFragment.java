package br.com.obnelia.tools.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.constants.BaseIntentConstants;
import br.com.obnelia.tools.base.view.baselayout.BaseViewHolder;

/**
 * Base dos fragments da biblioteca e do app, the fragment side of {@link AbstractUOLActivity}.
 * <p>
 * It offers:
 * <ul>
 * <li>{@link #onResumeUOL(boolean)}, {@link #loadData()} and {@link #sendMetricsOnResume()}, run
 * by the final {@link #onResume()} while the app is in the foreground;</li>
 * <li>the {@link LoadingState} of the fragment's data: data is loaded on the first resume of each
 * view and again after a reset-time broadcast;</li>
 * <li>the base layout of loading and empty states ({@link #initBaseUI(BaseViewHolder, View...)}),
 * whose try-again button calls {@link #loadData()};</li>
 * <li>the ads banner set with {@link #setAds(UOLAds)}, kept in step with the lifecycle;</li>
 * <li>the back key: a fragment that implements {@link BackKeyPressListener} is asked first while
 * it is attached to an {@link AbstractUOLActivity}.</li>
 * </ul>
 */
public abstract class AbstractUOLFragment extends Fragment {

    /**
     * Estado do carregamento dos dados do fragment.
     */
    public enum LoadingState {
        /**
         * Nothing loaded for the current view yet; the next resume calls {@link #loadData()}.
         */
        NOT_LOADED,
        LOADING,
        SUCCESSFULLY_LOADED,
        ERROR_LOADED
    }

    public LoadingState mLoadingState = LoadingState.NOT_LOADED;
    public BaseViewHolder mBaseViewHolder;
    public UOLAds mAds;
    public ReloadReceiver mReloadReceiver;
    /**
     * Set by {@link ReloadReceiver}; the next resume passes it to onResumeUOL and clears it.
     */
    public boolean mResetTimePassed;

    /**
     * @return a activity do fragment, ou null quando ele não está numa {@link AbstractUOLActivity}.
     */
    public AbstractUOLActivity getUOLActivity() {
        final FragmentActivity activity = getActivity();
        return activity instanceof AbstractUOLActivity ? (AbstractUOLActivity) activity : null;
    }

    /**
     * @return true while the fragment is added to an activity that is not finishing or destroyed.
     */
    public boolean isActivityValid() {
        final FragmentActivity activity = getActivity();
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * @return true when the activity was recreated, or last paused, for an orientation change.
     */
    public boolean hasActivityChangedScreenOrientation() {
        final AbstractUOLActivity activity = getUOLActivity();
        return activity != null && activity.hasChangedScreenOrientation();
    }

    public LoadingState getLoadingState() {
        return mLoadingState;
    }

    public void setLoadingState(final LoadingState loadingState) {
        mLoadingState = loadingState;
    }

    /**
     * Carrega os dados do fragment. Called on the first resume of each view, after a reset-time
     * broadcast and by the try-again button of the base layout. Por padrão não faz nada.
     */
    public void loadData() {
        //empty
    }

    /**
     * Chamado a cada onResume com o app em primeiro plano, before {@link #loadData()} and
     * {@link #sendMetricsOnResume()}.
     *
     * @param resetTimePassed true, caso tenha ocorrido um timeout do usuário.
     */
    public void onResumeUOL(final boolean resetTimePassed) {
        //empty
    }

    /**
     * Envia as métricas da tela; called last on each resume in the foreground. Por padrão não faz
     * nada.
     */
    public void sendMetricsOnResume() {
        //empty
    }

    /**
     * Adiciona a tela do fragment ao fluxo de navegação da activity, which the metrics tracks sent
     * with {@link #getUOLActivity()} carry. A blank name is ignored.
     *
     * @param screenName nome da tela.
     */
    public void setScreenName(final String screenName) {
        final AbstractUOLActivity activity = getUOLActivity();
        if (activity != null) {
            activity.addScreenToFlow(screenName);
        }
    }

    /**
     * Passa a controlar o layout padrão de loading e empty. The data views are hidden in the
     * loading and empty states and shown in the normal state; the try-again button calls
     * {@link #loadData()} until the holder is given another listener.
     *
     * @param baseViewHolder o holder do layout padrão da view do fragment.
     * @param dataViews      as views com os dados do fragment.
     */
    public void initBaseUI(final BaseViewHolder baseViewHolder, final View... dataViews) {
        mBaseViewHolder = baseViewHolder;
        mBaseViewHolder.setDataViews(dataViews);
        mBaseViewHolder.setTryAgainButtonClickListener(new TryAgainClickListener());
    }

    /**
     * Same as {@link #initBaseUI(BaseViewHolder, View...)}, with a new holder over the container.
     *
     * @param container view que inclui o layout padrão.
     * @param dataViews as views com os dados do fragment.
     */
    public void initBaseUI(final View container, final View... dataViews) {
        initBaseUI(new BaseViewHolder(container), dataViews);
    }

    /**
     * Estado loading do layout padrão. Does nothing before initBaseUI or after the view is gone.
     */
    public void setUiToLoadingState() {
        if (mBaseViewHolder != null) {
            mBaseViewHolder.toLoadingState();
        }
    }

    /**
     * Estado empty do layout padrão. Does nothing before initBaseUI or after the view is gone.
     */
    public void setUiToEmptyState() {
        if (mBaseViewHolder != null) {
            mBaseViewHolder.toEmptyState();
        }
    }

    /**
     * Estado normal (dados visíveis). Does nothing before initBaseUI or after the view is gone.
     */
    public void setUiToNormalState() {
        if (mBaseViewHolder != null) {
            mBaseViewHolder.toNormalState();
        }
    }

    /**
     * Muda o texto do estado empty do layout padrão.
     *
     * @param text o texto.
     */
    public void setEmptyLabelText(final String text) {
        if (mBaseViewHolder != null) {
            mBaseViewHolder.setEmptyLabelText(text);
        }
    }

    /**
     * Define o banner de ads do fragment: on each resume it gets {@link #getUOLAdsConfigBean()}
     * and {@link #getAdsTag()}; it is paused and destroyed with the fragment.
     *
     * @param ads o banner.
     */
    public void setAds(final UOLAds ads) {
        mAds = ads;
    }

    /**
     * @return a tag de ads da tela, ou null para manter a do banner.
     */
    public String getAdsTag() {
        return null;
    }

    /**
     * @return a configuração de ads da tela, ou null.
     */
    public UOLAdsConfigBean getUOLAdsConfigBean() {
        return null;
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);

        if (this instanceof BackKeyPressListener && context instanceof AbstractUOLActivity) {
            ((AbstractUOLActivity) context).addListener((BackKeyPressListener) this);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the application context for the fragment's whole life, like the
        // activity's ReloadReceiver; only the app itself sends this broadcast.
        mReloadReceiver = new ReloadReceiver();
        final Context context = requireContext().getApplicationContext();
        final IntentFilter filter = new IntentFilter(BaseIntentConstants.INTENT_NOTIFY_RESET_TIME);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReloadReceiver, filter);
        }
    }

    /**
     * This method is final, so subclasses react through onResumeUOL, loadData and
     * sendMetricsOnResume, which run in that order and only while the app is in the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (!UOLApplication.getInstance().isAppInBackground()) {
            // The reset mark is passed on once and then cleared, as in AbstractUOLActivity.
            final boolean resetTimePassed = mResetTimePassed;
            mResetTimePassed = false;

            onResumeUOL(resetTimePassed);

            if (resetTimePassed || mLoadingState == LoadingState.NOT_LOADED) {
                loadData();
            }

            if (mAds != null) {
                mAds.setUOLAdsConfigBean(getUOLAdsConfigBean());
                final String adsTag = getAdsTag();
                if (adsTag != null) {
                    mAds.updateAdsTag(adsTag);
                }

                mAds.updateOnResume();
            }

            sendMetricsOnResume();
        }
    }

    @Override
    public void onPause() {
        if (mAds != null) {
            mAds.pause();
        }

        super.onPause();
    }

    /**
     * The base layout belonged to the destroyed view, and the data is loaded again for the next
     * view.
     */
    @Override
    public void onDestroyView() {
        mBaseViewHolder = null;
        mLoadingState = LoadingState.NOT_LOADED;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mReloadReceiver != null) {
            try {
                requireContext().getApplicationContext().unregisterReceiver(mReloadReceiver);
            } catch (final IllegalArgumentException e) {
                //Se der exception significa que o receiver não foi registrado
            }
            mReloadReceiver = null;
        }

        if (mAds != null) {
            mAds.destroy();
            mAds = null;
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (this instanceof BackKeyPressListener) {
            final AbstractUOLActivity activity = getUOLActivity();
            if (activity != null) {
                activity.removeListener((BackKeyPressListener) this);
            }
        }

        super.onDetach();
    }

    public class TryAgainClickListener implements View.OnClickListener {

        @Override
        public void onClick(final View view) {
            loadData();
        }
    }

    public class ReloadReceiver extends BroadcastReceiver {

        /**
         * Only marks that a reset happened; the next resume acts on it.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && BaseIntentConstants.INTENT_NOTIFY_RESET_TIME.equals(intent.getAction())) {
                mResetTimePassed = true;
            }
        }
    }
}
