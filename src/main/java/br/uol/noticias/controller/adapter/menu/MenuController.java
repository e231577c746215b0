package br.uol.noticias.controller.adapter.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.appreview.AppReviewManager;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.util.UtilsActivity;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.log.model.business.UOLLog;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.miner.MinerManager;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.menu.MenuItemBean;
import br.uol.noticias.model.business.metrics.tracks.menu.SectionMenuClickMetricksTrack;
import br.uol.noticias.util.LeaveYourOpinion;
import br.uol.noticias.util.intent.UtilIntent;
import br.uol.noticias.view.NewNotificationsFeedActivity;
import br.uol.noticias.view.NewReadLaterActivity;
import br.uol.noticias.view.NewSectionActivity;
import br.uol.noticias.view.about.AboutActivity;
import br.uol.noticias.view.dialog.ChangeConfigUrlDialog;

/**
 * Controller responsável por agrupar centralizar as rotinas executada ao clicar nos itens do menu.
 */
public final class MenuController
{
    public static final String LOG_TAG = "MenuController";
    /**
     * This tag is passed to show() so the config URL dialog can be found again through the
     * FragmentManager.
     */
    public static final String DIALOG_TAG = "CHANGE_CONFIG_URL_DIALOG_TAG";

    /* : : : ATRIBUTOS : : : */
    /**
     * Instância singleton.
     */
    public static MenuController sInstance;

    /**
     * Stays null until a section item is chosen. Choosing a non-section item afterwards does not
     * clear it.
     */
    public String mSectionChildMenuItemSelected;

    /**
     *  Método responsável por retornar a instância singleton do controller.
     *
     *  @return Instância.
     */
    public static synchronized MenuController getInstance()
    {
        // Created lazily on first use. The synchronized method keeps concurrent first calls from
        // building two instances.
        if (sInstance == null) {
            sInstance = new MenuController();
        }
        return sInstance;
    }

    public String getSectionChildMenuItemSelected()
    {
        return mSectionChildMenuItemSelected;
    }

    /** Método utilitário para abrir a activity solicitada com os parâmetros padrão.
     *
     * @param activity {@link AbstractUOLActivity} que será utilizada para configurações necessárias para a renderização da  activity.
     * @param activityToStart Activity que deve ser renderizada.
     */
    public void openActivity(AbstractUOLActivity activity, Class<? extends Activity> activityToStart)
    {
        // recreate is false, so nothing happens when the current activity is already of the
        // requested class.
        openActivity(activity, activityToStart, null, false);
    }

    /* :: Métodos de ação do controller :: */
    /**
     * Método que trata o clique nos itens do menu.
     *
     * @param itemMenu {@link MenuItemBean} que foi selecionado.
     * @param activity Activity que será usada de base para as configurações.
     */
    public void setSelectedMenuItem(MenuItemBean itemMenu, AbstractUOLActivity activity)
    {
        // itemMenu must not be null. Fixed ids are matched first, and any other id is treated as a
        // section.
        switch (itemMenu.getId()) {
            case R.id.menu_item_home_id:
                UtilIntent.openHomeActivity(activity);
                break;
            case R.id.menu_item_send_suggestions:
                UOLApplication.getInstance().stopMonitor();
                LeaveYourOpinion.openLeaveYourOpinionWebview(activity);
                break;
            case R.id.menu_item_about:
                // When already on that screen, the menu is only closed so a second copy is not
                // opened. The same applies to read later and notifications.
                if (activity instanceof AboutActivity)
                    activity.closeAppMenu();
                else
                    openActivity(activity, AboutActivity.class);
                break;
            case R.id.menu_item_rate_app:
                AppReviewManager.getInstance().openPlayStore();
                break;
            case R.id.menu_item_qa_id:
                showChangeConfigUrlDialog(activity);
                activity.closeAppMenu();
                break;
            case R.id.menu_item_test_exception_id:
                forceException(activity);
                activity.closeAppMenu();
                break;
            case R.id.menu_item_test_event_id:
                sendTestEvent(activity);
                activity.closeAppMenu();
                break;
            case R.id.menu_item_test_crash_id:
                // forceCrash always throws, so the following closeAppMenu and break are never
                // reached.
                forceCrash(activity);
                activity.closeAppMenu();
                break;
            case R.id.menu_item_read_later_id:
                if (activity instanceof NewReadLaterActivity)
                    activity.closeAppMenu();
                else
                    openActivity(activity, NewReadLaterActivity.class);
                break;
            case R.id.menu_item_notifications_id:
                if (activity instanceof NewNotificationsFeedActivity)
                    activity.closeAppMenu();
                else
                    openActivity(activity, NewNotificationsFeedActivity.class);
                break;
            case R.id.menu_item_enable_web_debug:
                enableWebviewDebug(activity.getApplicationContext());
                activity.closeAppMenu();
                break;
            default:
                //O id dos itens de seção é o hashCode do nome da seção
                SectionConfigBean sectionConfigBean = null;
                // With no NFVB config, no section can match, and the code falls through to home.
                if (NFVBSingleton.getInstance().getNFVBConfigBean() != null) {
                    for (SectionConfigBean sectionName : NFVBSingleton.getInstance().getNFVBConfigBean().getSections()) {
                        // Matching is by String.hashCode of the name. If two names share a hash,
                        // the first one in list order is used.
                        if (itemMenu.getId() ==  sectionName.getName().hashCode()) {
                            sectionConfigBean = sectionName;
                            break;
                        }
                    }
                }

                if (sectionConfigBean != null) {
                    mSectionChildMenuItemSelected = sectionConfigBean.getName();
                    UOLMetricsTrackerManager.getInstance().sendTrack(new SectionMenuClickMetricksTrack(mSectionChildMenuItemSelected));
                    // Any open section screen is told to close before the new one starts.
                    UtilIntent.sendCloseIntent(NewSectionActivity.class);
                    Bundle b = new Bundle();
                    // Extras are keyed by these literal strings, so the receiving screen must read
                    // the same keys.
                    b.putSerializable("br.com.obnelia.tools.nfvb.extra.EXTRA_SECTION_ID", sectionConfigBean.getId());
                    b.putSerializable("br.com.obnelia.tools.base.extra.EXTRA_ACTIVITY_PARENT_CLASS", NewSectionActivity.class);
                    // From a section screen, the current one finishes; from any other screen, only
                    // the menu is closed.
                    if (activity instanceof NewSectionActivity) {
                        activity.finish();
                    } else {
                        activity.closeAppMenu();
                    }
                    // recreate is true so a section screen opens even when the current activity is
                    // already a NewSectionActivity.
                    openActivity(activity, NewSectionActivity.class, b, true);
                } else {
                    // An id that matches no fixed item and no section leads to home.
                    UtilIntent.openHomeActivity(activity);
                }
                break;
        }
    }

    /** Método utilitário para abrir a activity solicitada com os parâmetros solicitados.
     *
     * @param activity {@link AbstractUOLActivity} que será utilizada para configurações necessárias para a renderização da  activity.
     * @param activityToStart Activity que deve ser renderizada.
     * @param params Parâmetros a serem adicionados a intent.
     * @param recreate True caso queira reconstruir Activity da mesma classe que pretende abrir.
     */
    private void openActivity(AbstractUOLActivity activity, Class<? extends Activity> activityToStart, Bundle params, Boolean recreate)
    {
        if (activity != null) {
            // Without recreate, asking for the class that is already showing does nothing.
            if (recreate || !activity.getClass().equals(activityToStart)) {
                // Existing instances of the target are asked to close before it starts as the root
                // activity.
                UtilIntent.sendCloseIntent(activityToStart);

                Bundle bundle = new Bundle();

                // params are copied into a new bundle, so the bundle passed to the launch is not
                // the caller's object.
                if (params != null) {
                    bundle.putAll(params);
                }

                UtilsActivity.startRootActivity(activity, activityToStart, bundle);
            }

        }
    }

    /**
     * Mostra um diálogo para o usuário alterar manualmente a URL das APIs.
     *
     * @param activity Activity que irá conter o diálogo
     */
    private void showChangeConfigUrlDialog(AbstractUOLActivity activity)
    {
        if(activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            ChangeConfigUrlDialog dialogFragment = new ChangeConfigUrlDialog();
            dialogFragment.show(fragmentManager, DIALOG_TAG);
            // The menu selection is updated after the dialog is shown.
            activity.setSelectedMenuItem();
        }
    }

    /**
     * Método responsável por permitir debugar o webview a partir do Chrome no PC.
     */
    private void enableWebviewDebug(Context context)
    {
        // setWebContentsDebuggingEnabled needs API 19, so older devices only get the error toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Enable remote debugging via chrome://inspect
            WebView.setWebContentsDebuggingEnabled(true);
            Toast.makeText(context, R.string.toast_web_debug_success,Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.toast_web_debug_error,Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método para testes. Força a criação de uma exception.
     *
     * @param activity Activity que está solicitando a exception.
     */
    private void forceException(AbstractUOLActivity activity)
    {
        // The exception is only logged and not thrown, so the app keeps running.
        UOLLog.e(LOG_TAG, "Log: exception forçada para testes", new CrashlyticsTestException());
        activity.setSelectedMenuItem();
    }

    /**
     * Método para testes. Força um crash no aplicativo.
     *
     * @param activity Activity que está solicitando o crash.
     */
    private void forceCrash(AbstractUOLActivity activity)
    {
        // The selection is updated before the throw, because nothing after the throw runs.
        activity.setSelectedMenuItem();
        UOLLog.e(LOG_TAG, "Log: exception forçada para crash");
        throw new CrashlyticsTestException();
    }

    /**
     * Unchecked, so forceCrash can throw it without a throws clause. forceException logs the same
     * type.
     */
    public static class CrashlyticsTestException extends RuntimeException
    {
        public CrashlyticsTestException()
        {
            super("Exception forçada para crash");
        }
    }

    /**
     * Método para testes. Envia um evento de teste as ferramentas de analytics.
     *
     * @param activity Activity que está solicitando o envio do evento.
     */
    private void sendTestEvent(AbstractUOLActivity activity)
    {
        UOLLog.customEvent("Evento de teste");
        // The event is sent with no extra data.
        MinerManager.send("Evento de teste", null);
        activity.setSelectedMenuItem();
    }


}
