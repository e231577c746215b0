/*
 * Shows one page of up to three list items on a SYNC head unit as a choice set, followed by More
 * when items remain and always by Back. Items come from the shared
 * SyncAppLinkInteractionChoicesManager: notifyStepAdded reuses its cached items or asks it to
 * load, and a LOADING_FINISHED message builds the page and creates the set. Creating the set and
 * running the interaction are two round trips, and each response is matched to its request by a
 * correlation id kept in a field. Picking an item, More or Back pushes a news step, pushes the
 * next page, or pops this step.
 */
package br.uol.noticias.view.syncapplink;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.sync.applink.model.AbstractSyncAppLinkScreenStep;
import br.uol.noticias.R;
import br.uol.noticias.controller.syncapplink.SyncAppLinkChoiceFactory;
import br.uol.noticias.controller.syncapplink.SyncAppLinkInteractionChoicesManager;
import br.uol.noticias.controller.syncapplink.SyncAppLinkOnChoiceSelectedListener;
import br.uol.noticias.enums.SyncAppLinkCommands;
import br.uol.noticias.model.bean.syncapplink.SyncAppLinkInteractionChoicesManagerMessage;
import br.uol.noticias.model.bean.syncapplink.SyncAppLinkItemChoice;
import br.uol.noticias.model.business.metrics.tracks.syncapplink.SyncNewsListMetricsTrack;

import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.proxy.rpc.Choice;
import com.smartdevicelink.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.smartdevicelink.proxy.rpc.PerformInteractionResponse;
import com.smartdevicelink.proxy.rpc.enums.Result;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

class SyncInteractionChoicesScreenStep extends AbstractSyncAppLinkScreenStep {
    private static final String LOG_TAG = "SyncInteractionChoicesScreenStep";

    /**
     * Every created choice set gets a new id, and it deletes the set this step created before.
     * notifyStepPop deletes the set by the id of the latest creation.
     */
    private static int sLastInteractionChoiceSetId = 10;
    /**
     * Items per page, and also the amount More adds to the first index, so pages start at 0, 3, 6
     * and so on.
     */
    private static final int NUMBER_OF_ROWS = 3;
    /**
     * Separates the spoken titles in the text-to-speech prompt.
     */
    private static final String END_OF_TITLE = ". ";

    /**
     * Index into the manager's shared item list where this page starts; it is fixed for the step,
     * so each page is its own step.
     */
    private final int mFirstPagedItemIndex;
    private final String mTextListHeader;
    private final SyncAppLinkCommands mCommandEnum;
    private final Handler mHandler;

    /**
     * Built by showList from the page's titles plus the More and Back prompts, and spoken when the
     * interaction starts.
     */
    private String mTextToSpeak;

    /**
     * Only a create response carrying this id leads to performInteraction, and only a successful
     * perform response carrying mPerformInteractionCorrelationId dispatches a choice.
     */
    private int mCreateInteractionChoiceCorrelationId;
    private int mPerformInteractionCorrelationId;
    /**
     * Null until the first set is created; afterwards it holds the id of this step's current set,
     * which is deleted before a new one is made and when the step pops.
     */
    private Integer mInteractionChoiceSetId;

    /**
     * The page's choices in display order; choice id N from the unit selects element N - 1.
     */
    private List<SyncAppLinkItemChoice> mChoicesList;

    /**
     * Builds the first page, starting at item 0; later pages come from OnMoreChoiceListener
     * through the private constructor.
     */
    SyncInteractionChoicesScreenStep(SyncAppLinkCommands screenStepCommand) {
        this(screenStepCommand, 0);
    }

    private SyncInteractionChoicesScreenStep(SyncAppLinkCommands screenStepCommand, final int startWithItem) {
        this.mTextListHeader = screenStepCommand.getName();
        this.mCommandEnum = screenStepCommand;
        this.mFirstPagedItemIndex = startWithItem;
        this.mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Static and synchronized, so every step instance gets a distinct set id from any thread; the
     * first id handed out is 11.
     */
    private static synchronized int nextInteractionChoiceSetId() {
        return ++sLastInteractionChoiceSetId;
    }

    @Override
    public void notifyStepAdded() {
        // Registration is queued on the main looper, so it runs on the main thread whatever thread
        // calls this method.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SyncAppLinkInteractionChoicesManager.getInstance().register(SyncInteractionChoicesScreenStep.this);
            }
        });

        // Either builds the page at once from cached items without creating a set, or starts a
        // load whose result arrives later as a message.
        getData();
    }

    @Override
    public void notifyStepTop() {
        // Does nothing until showList has built mChoicesList, for example while a load is still
        // running.
        createInteractionChoice();

        // Registra o evento de visualizar o step
        UOLMetricsTrackerManager.getInstance().sendTrack(new SyncNewsListMetricsTrack());
    }

    @Override
    public void notifyStepPop() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SyncAppLinkInteractionChoicesManager.getInstance().unregister(SyncInteractionChoicesScreenStep.this);
            }
        });

        try {
            // There is nothing to delete if no set was created, for example when the step pops
            // before loading ends.
            if (mInteractionChoiceSetId != null) {
                deleteInteractionChoiceSet(mInteractionChoiceSetId);
            }
        } catch (SdlException e) {
            Log.e(LOG_TAG, "[SYNC] Erro ao remover a tela com a lista", e);
        }
    }

    @Override
    public void onCreateInteractionChoiceSetResponse(CreateInteractionChoiceSetResponse response) {
        try {
            // A failed response, or one for an older create request, starts no interaction.
            if (response.getSuccess() && response.getCorrelationID() == mCreateInteractionChoiceCorrelationId) {
                // A fresh correlation id lets onPerformInteractionResponse pick out the answer to
                // this interaction.
                mPerformInteractionCorrelationId = autoIncCorrId();

                performInteraction(mTextToSpeak, mTextListHeader, mInteractionChoiceSetId, mPerformInteractionCorrelationId);
            }
        } catch (SdlException e) {
            Log.e(LOG_TAG, "[SYNC] Erro ao executar uma interação com o usuário", e);
        }
    }

    @Override
    public void onPerformInteractionResponse(PerformInteractionResponse response) {
        // The matching successful answer dispatches the chosen entry, an ABORTED result returns to
        // the home step, and any other response pops this step.
        if (response.getSuccess() && response.getCorrelationID() == mPerformInteractionCorrelationId) {
            // Retorna o id do elemento apresentado na lista
            Integer choiceID = response.getChoiceID();

            new StringBuilder("[SYNC] onPerformInteractionResponse choiceID ").append(choiceID);
            choiceSelectedListenerByNumber(choiceID);
        }
        // Interação abortada: volta para a tela inicial
        else if (response.getResultCode().equals(Result.ABORTED)) {
            setHomeStep();
        }
        else {
            removeStep();
        }
    }

    @Subscribe
    public void onSyncAppLinkInteractionChoicesManagerMessageReceived(SyncAppLinkInteractionChoicesManagerMessage syncAppLinkInteractionChoicesManagerMessage) {
        // LOADING_FINISHED builds the page and creates the set right away; LOADING_ERROR pops the
        // step; other message types are ignored.
        switch (syncAppLinkInteractionChoicesManagerMessage.getMessageType()) {
            case LOADING_FINISHED:
                showList(true);
                break;
            case LOADING_ERROR:
                removeStep();
                break;
            default:
                break;
        }
    }

    private void getData() {
        // Items already in the manager are reused, so a later page does not reload them.
        if (!SyncAppLinkInteractionChoicesManager.getInstance().getItems().isEmpty()) {
            showList(false);
        } else {
            SyncAppLinkInteractionChoicesManager.getInstance().loadData(mCommandEnum);
        }
    }

    private void createInteractionChoice() {
        // After any showList call this holds, because the list always contains at least Back.
        if (mChoicesList != null && !mChoicesList.isEmpty()) {
            final Vector<Choice> choiceVector = SyncAppLinkChoiceFactory.createChoice(mChoicesList);
            try {
                // Deletes the set this step made before, so each step keeps one set on the unit.
                if (mInteractionChoiceSetId != null) {
                    deleteInteractionChoiceSet(mInteractionChoiceSetId);
                }
                mInteractionChoiceSetId = nextInteractionChoiceSetId();
                mCreateInteractionChoiceCorrelationId = autoIncCorrId();
                createInteractionChoiceSet(choiceVector, mInteractionChoiceSetId, mCreateInteractionChoiceCorrelationId);
            } catch (SdlException e) {
                Log.e(LOG_TAG, "[SYNC] Erro ao criar a tela com a lista", e);
            }
        }
    }

    // O choiceID é 1-based
    private void choiceSelectedListenerByNumber(int choiceID) {
        // Ids outside 1 to size are ignored. With five entries, three items plus More and Back, id
        // 5 selects index 4, which is Back.
        if (choiceID > 0 && choiceID <= mChoicesList.size()) {
            int choiceIndex = choiceID - 1;
            SyncAppLinkItemChoice item = mChoicesList.get(choiceIndex);
            if (item != null) {
                SyncAppLinkOnChoiceSelectedListener syncAppLinkOnChoiceSelectedListener = item.getListener();
                syncAppLinkOnChoiceSelectedListener.onChoiceSelected();
            }
        }
    }

    private SyncAppLinkItemChoice getBackAppLinkChoice() {
        final String backText = UOLSingleton.getInstance().getApplicationContext().getString(R.string.sync_applink_interaction_choice_back);
        return new SyncAppLinkItemChoice(backText, new OnBackChoiceListener());
    }

    private SyncAppLinkItemChoice getMoreChoice() {
        final String moreText = UOLSingleton.getInstance().getApplicationContext().getString(R.string.sync_applink_interaction_choice_more);
        return new SyncAppLinkItemChoice(moreText, new OnMoreChoiceListener());
    }

    private void showList(boolean shouldCreateInteractionChoiceSet) {
        mChoicesList = new ArrayList<>();
        final StringBuilder buffer = new StringBuilder();

        // With 7 items and a page starting at 3, the loop takes indexes 3, 4 and 5, and the
        // remaining count drops from 4 to 1, so More is added. Starting at 6, it takes only index
        // 6 and the count drops to -2, so only Back follows.
        final int finalIndex = mFirstPagedItemIndex + NUMBER_OF_ROWS;
        int remaingItems = SyncAppLinkInteractionChoicesManager.getInstance().getItems().size() - mFirstPagedItemIndex;
        for (int i = mFirstPagedItemIndex; i < finalIndex && i < SyncAppLinkInteractionChoicesManager.getInstance().getItems().size(); i++) {
            final SyncAppLinkItemChoice syncAppLinkChoice = (SyncAppLinkItemChoice) SyncAppLinkInteractionChoicesManager.getInstance().getItems().get(i);
            // Each shared item gets a new listener carrying its own title and URL, replacing any
            // listener set when the item was used before.
            syncAppLinkChoice.setListener(new OnItemChoiceListener(syncAppLinkChoice.getTitle(), syncAppLinkChoice.getUrl()));
            mChoicesList.add(syncAppLinkChoice);

            new StringBuilder("[SYNC] posicao: ").append(i).append(" title: ").append(syncAppLinkChoice.getTitle());

            buffer.append(syncAppLinkChoice.getTitle()).append(END_OF_TITLE);
        }

        // More appears only when items exist beyond this page's three slots.
        remaingItems -= NUMBER_OF_ROWS;
        if (remaingItems > 0) {
            buffer.append(UOLSingleton.getInstance().getApplicationContext().getString(R.string.sync_applink_interaction_choice_more_speak));
            mChoicesList.add(getMoreChoice());
        }

        buffer.append(UOLSingleton.getInstance().getApplicationContext().getString(R.string.sync_applink_interaction_choice_back_speak));
        mTextToSpeak = buffer.toString();

        // Back is added last, so it is always the final choice and the last prompt spoken.
        mChoicesList.add(getBackAppLinkChoice());

        // The value is false when getData calls this, and then notifyStepTop creates the set
        // through createInteractionChoice.
        if (shouldCreateInteractionChoiceSet) {
            createInteractionChoice();
        }
    }

    /**
     * Opens the spoken news step for the chosen item's title and URL.
     */
    class OnItemChoiceListener implements SyncAppLinkOnChoiceSelectedListener {
        private String mTitle;
        private String mUrl;

        OnItemChoiceListener(String title, String url) {
            this.mTitle = title;
            this.mUrl = url;
        }

        @Override
        public void onChoiceSelected() {
            addStep(new SyncSpokenNewsScreenStep(mTitle, mUrl));
        }
    }

    /**
     * Pushes a new step for the same command, starting NUMBER_OF_ROWS items further on.
     */
    class OnMoreChoiceListener implements SyncAppLinkOnChoiceSelectedListener {
        @Override
        public void onChoiceSelected() {
            addStep(new SyncInteractionChoicesScreenStep(mCommandEnum, mFirstPagedItemIndex + NUMBER_OF_ROWS));
        }
    }

    /**
     * Pops this step, returning to the one below it.
     */
    class OnBackChoiceListener implements SyncAppLinkOnChoiceSelectedListener {
        @Override
        public void onChoiceSelected() {
            removeStep();
        }
    }
}
