/*
 * Plays a news item's audio stream as a screen step on a SmartDeviceLink display, showing its
 * title over up to two lines with speaker soft buttons. The stream is prepared when the step is
 * added. When the step reaches the top, the screen is drawn, voice commands are added, playback
 * starts and a metrics track is sent, in that order. The mComponentsShown flag, set by
 * showComponents, gates everything after the draw. Button and voice selections arrive as enum
 * ordinals and map to play, pause, back or home; popping the step stops playback and removes the
 * commands it added.
 */
package br.uol.noticias.view.syncapplink;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.readspeaker.SpeakerManager;
import br.com.obnelia.tools.sync.applink.controller.UOLSyncApplinkManager;
import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;
import br.uol.noticias.controller.syncapplink.SyncAppLinkCommandsManager;
import br.uol.noticias.enums.SyncAppLinkCommands;
import br.uol.noticias.model.business.metrics.tracks.syncapplink.SyncNewsContentMetricsTrack;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.rpc.enums.TextAlignment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Exibe a tela de ouvir noticia.
 */
public class SyncSpokenNewsScreenStep extends AbstractSyncAppLinkScreenStep {

    private static final String LOG_TAG = SyncSpokenNewsScreenStep.class.getSimpleName();

    private static final int FIRST_LINE_START_TITLE = 0;

    /**
     * Maximum characters per display line: isSync3Module picks 58, otherwise 16, and longer titles
     * are split across two lines.
     */
    private static final int SYNC3_LINE_LENGTH = 58;
    private static final int SYNC1_LINE_LENGTH = 16;

    private final String mTitle;
    private final String mURL;
    /**
     * Rewritten on each showComponents call; it is false after a failed show, and by then the step
     * has already been sent to the home step.
     */
    private boolean mComponentsShown;

    /**
     * Construtor com valores default
     *
     * @param title String titulo da noticia
     * @param url   String url pattead
     */
    public SyncSpokenNewsScreenStep(final String title, final String url) {
        mTitle = title;
        mURL = url;
    }

    @Override
    public void notifyStepAdded() {
        // Only prepares the stream; playback starts in notifyStepTop or on PLAY_SPEAKER.
        prepareSpeaker();
    }

    @Override
    public void notifyStepTop() {
        showComponents();
        // When show failed, showComponents has already moved to the home step, so commands,
        // playback and the metrics track are skipped.
        if (!mComponentsShown) {
            return;
        }
        addVoiceCommands();
        SpeakerManager.getInstance().start();
        UOLMetricsTrackerManager.getInstance().sendTrack(new SyncNewsContentMetricsTrack(mTitle));
    }

    @Override
    public void notifyStepPop() {
        // Playback stops before the commands are removed, so it stops even if a deletion throws.
        SpeakerManager.getInstance().stop();
        // Both deletions share one try, so if the back command deletion throws, the speaker
        // commands are not deleted.
        try {
            deleteCommand(SyncAppLinkCommandsManager.getInstance().getBackStepCommand());
            deleteCommand(SyncAppLinkCommandsManager.getInstance().getSpeakerStepCommands());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "[SYNC] Erro ao remover os componentes na tela", e);
        }
    }

    @Override
    public void nextStepByEnumCommandAndSoftButton(final Integer selectedCommand) {
        super.nextStepByEnumCommandAndSoftButton(selectedCommand);
        // selectedCommand is an ordinal of SyncAppLinkCommands; a null value fails on unboxing,
        // and a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        openNextStep(SyncAppLinkCommands.values()[selectedCommand]);
    }

    /**
     * Método que realiza o switch para os passo
     *
     * @param syncAppLinkCommands Instancia com o comando selecionado
     */
    private void openNextStep(final SyncAppLinkCommands syncAppLinkCommands) {

        switch (syncAppLinkCommands) {
            case CLOSE_SPEAKER:
                setHomeStep();
                break;

            case PLAY_SPEAKER:
                SpeakerManager.getInstance().start();
                break;

            case PAUSE_SPEAKER:
                SpeakerManager.getInstance().pause();
                break;

            case BACK_STEP:
                // The loading screen is shown before the step is removed.
                showLoading();
                removeStep();
                break;

            // Any other command is ignored by this step.
            default:
                break;
        }
    }


    /**
     * Exibe os componentes na tela
     */
    private void showComponents() {

        int lineMax = UOLSyncApplinkManager.getInstance().isSync3Module() ? SYNC3_LINE_LENGTH : SYNC1_LINE_LENGTH;

        final StringBuilder firstLine = new StringBuilder("");
        final StringBuilder secondLine = new StringBuilder("");

        // Example with the 16-character limit: a 40-character title puts characters 0 to 15 on the
        // first line and the remaining 24 on the second; the second line is not cut to the limit.
        if (mTitle.length() > lineMax) {
            firstLine.append(TextUtils.substring(mTitle, FIRST_LINE_START_TITLE, lineMax));
            secondLine.append(TextUtils.substring(mTitle, lineMax, mTitle.length()));
        } else {
            firstLine.append(mTitle);
        }

        try {
            show(firstLine.toString(), secondLine.toString(), TextAlignment.LEFT_ALIGNED, getSoftButtonsToShow());
            mComponentsShown = true;
        } catch (SdlException e) {
            mComponentsShown = false;
            Log.e(LOG_TAG, "[SYNC] Erro ao exibir os componentes na tela", e);
            setHomeStep();
        }
    }

    /**
     * Adiciona comandos de voz
     */
    private void addVoiceCommands() {
        try {
            // If adding the speaker commands throws, the back command is not added either;
            // failures are only logged.
            addCommand(SyncAppLinkCommandsManager.getInstance().getSpeakerStepCommands());
            addCommand(SyncAppLinkCommandsManager.getInstance().getBackStepCommand());
        } catch (SdlException e) {
            Log.e(LOG_TAG, "[SYNC] Erro ao adicionar os comandos de voz", e);
        }
    }

    /**
     * Retorna o soft button a ser exibido na tela
     *
     * @return soft button a ser exibido
     */
    private Map<Integer, Map<String, List<String>>> getSoftButtonsToShow() {
        // The TreeMap orders the buttons by their Integer keys, and filling this new map leaves
        // the manager's own map unchanged.
        final Map<Integer, Map<String, List<String>>> softButtons = new TreeMap<>();

        softButtons.putAll(SyncAppLinkCommandsManager.getInstance().getSpeakerStepCommands());

        return softButtons;
    }

    /**
     * Prepara a stream de audio
     */
    private void prepareSpeaker() {

        Uri uri = Uri.parse(mURL);
        // Keeps only host and path, so the scheme, query and fragment of the URL are not passed to
        // the speaker.
        String streamPath = uri.getHost() + uri.getPath();

        SpeakerManager.getInstance().prepareAudioStreaming(UOLSingleton.getInstance()
                .getApplicationContext(), streamPath);
    }
}
