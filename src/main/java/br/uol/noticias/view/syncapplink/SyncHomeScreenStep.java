package br.uol.noticias.view.syncapplink;

import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;
import br.uol.noticias.R;
import br.uol.noticias.controller.syncapplink.SyncAppLinkCommandsManager;
import br.uol.noticias.enums.SyncAppLinkCommands;
import br.uol.noticias.model.business.metrics.tracks.syncapplink.SyncHomeMetricsTrack;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.rpc.enums.TextAlignment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen step responsavel por gerenciar os commandos da tela inicial.
 */
public class SyncHomeScreenStep extends AbstractSyncAppLinkScreenStep {
    private static final String LOG_TAG = "SyncHomeScreenStep";

    public SyncHomeScreenStep(){

    }

    /*
        Exibe a tela inicial com os soft buttons e cadastra os commandos.
     */
    @Override
    public void notifyStepTop() {
        // The steps run in order, and an SdlException in speak, show or addCommand skips every
        // later step, including the metrics track.
        try {
            // tts falando a boas vindas
            speak(getStringByResourceId(R.string.sync_applink_home_welcome_to_uol_speak));

            // exibir a mensagem de boas vindas
            show(getStringByResourceId(R.string.sync_applink_home_welcome_to_uol_text), "", TextAlignment.CENTERED, getSoftButtonsToShow());

            // cadastrar os commandos da tela inicial
            addCommand(SyncAppLinkCommandsManager.getInstance().getHomeStepCommands());

            // Registra o evento de visualizar o step
            UOLMetricsTrackerManager.getInstance().sendTrack(new SyncHomeMetricsTrack());

            StringBuilder comandosCadastrados = new StringBuilder("[SYNC] Home: comandos cadastrados: "
                    + SyncAppLinkCommandsManager.getInstance().getHomeStepCommands().toString());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "[SYNC] Falha para enviar Show", e);
        }
    }

    /*
        Remove os commandos cadastrados pela tela inicial
     */
    @Override
    public void notifyStepPop() {
        try {
            // Removes the same command set that notifyStepTop registered. A failure is only
            // logged, and the step is popped anyway.
            deleteCommand(SyncAppLinkCommandsManager.getInstance().getHomeStepCommands());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "[SYNC] Erro ao remover um comando cadastrado: " +
                    SyncAppLinkCommandsManager.getInstance().getHomeStepCommands().toString(), e);
        }
    }


    @Override
    public void notifyStepAdded() {
        // Como essa tela é a tela inicial não tem nada para ser inserido
    }

    /**
     * Cria a tela com a lista correspondente ao commando ou soft button selecionado.
     *
     * @param id Indice do commando em SyncAppLinkCommands
     */
    @Override
    public void nextStepByEnumCommandAndSoftButton(Integer id) {
        super.nextStepByEnumCommandAndSoftButton(id);
        // The loading screen is shown before the list step is pushed, so it stays up while that
        // step fetches its items.
        showLoading();
        // id is used directly as an index into SyncAppLinkCommands.values(). It must be a valid
        // ordinal, and reordering the enum changes which command each id opens.
        addStep(new SyncInteractionChoicesScreenStep(SyncAppLinkCommands.values()[id]));
    }

    /*
        Deve retornar uma collection para os soft buttoms que serão apresentados na tela,
        com os botoes cadastrados no Manager
     */
    private TreeMap<Integer, Map<String, List<String>>> getSoftButtonsToShow() {
        // Copying into a TreeMap orders the soft buttons by ascending integer key. Only the outer
        // map is new; the inner maps are the manager's own.
        final TreeMap<Integer, Map<String, List<String>>> map = new TreeMap<>();
        map.putAll(SyncAppLinkCommandsManager.getInstance().getHomeStepCommands());

        StringBuilder buttonsCadastrados = new StringBuilder();
        buttonsCadastrados.append("[SYNC] Home: softButtons cadastrados: ").append(map.toString());

        return map;
    }

    private String getStringByResourceId(int resourceId) {
        // Uses the application context, so strings resolve without an Activity.
        return UOLSingleton.getInstance().getApplicationContext().getString(resourceId);
    }
}
