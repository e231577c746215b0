package br.com.obnelia.tools.sync.applink.model;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.AppLinkScreenManager;
import br.com.obnelia.tools.sync.applink.AppLinkService;
import br.com.obnelia.tools.sync.applink.R;
import br.com.obnelia.tools.sync.applink.UOLSyncApplinkManager;
import br.com.obnelia.tools.sync.applink.factory.AppLinkSoftButtonFactory;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.SyncProxyALM;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.OnButtonPress;
import com.ford.syncV4.proxy.rpc.OnCommand;
import com.ford.syncV4.proxy.rpc.SoftButton;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;


/**
 * This class will mapping each of the AppLink action and events and will be used as follows:
 * <ul>
 * <li>{@link #addStep(AppLinkScreenStep)}: Add new step through {@link AppLinkScreenManager}</li>
 * <li>{@link #removeStep()}: Remove current step through {@link AppLinkScreenManager}</li>
 * <li>{@link #removeAllButNotRemoveHome()}: Remove all steps except Home step</li>
 * <li>{@link #removeAllButNotRemoveHomeAndAddStep(AppLinkScreenStep)} Remove all steps except Home step and add new step</li>
 * <li>{@link #performInteraction(String, String, Integer, Integer)}: will show interaction menu</li>
 * <li>{@link #show(String, String, com.ford.syncV4.proxy.rpc.enums.TextAlignment)}: This will send text to sync with menu {@link UOLSyncApplinkManager#getMapEmpty()}</li>
 * <li>{@link #show(String, String, com.ford.syncV4.proxy.rpc.enums.TextAlignment, Map)}: Same
 * as show but you can add some texts for a menu as soft buttons.</li>
 * </ul>
 */
public abstract class AppLinkScreenStep extends AbstractAppLinkScreenStep {
    protected static String TAG = AppLinkScreenStep.class.getCanonicalName();

    private static final int SCROLLABLE_MESSAGE_MAX_SIZE = 500;

    private static final String LOADING_FALLBACK = "Carregando...";

    private static final int CONSTANT_MILLISECONDS = 1000;

    /**
     * Static, so correlation ids are unique across all steps in the process. They start at 0 and
     * wrap to negative after Integer.MAX_VALUE.
     */
    protected static AtomicInteger autoIncCorrId = new AtomicInteger(0);

    /**
     * Returns null when no proxy exists. Callers dereference the result directly, and their
     * SyncException handlers do not catch the resulting NullPointerException.
     */
    protected SyncProxyALM getProxy(String action) {
        Log.d(TAG, "Enviando uma comando para o Sync Proxy: " + action);
        AppLinkService.getInstance();
        return AppLinkService.getProxy();
    }

    /**
     * Send speak message to Sync
     */
    protected void speak(String speak) {
        try {
            // Text is cut to its first 500 characters, so a 620-character text is spoken as
            // characters 0 to 499. A null text throws a NullPointerException.
            if (speak.length() > SCROLLABLE_MESSAGE_MAX_SIZE)
                speak = speak.substring(0, SCROLLABLE_MESSAGE_MAX_SIZE);

            Log.d(TAG, String.format("speak [%s]", speak));
            getProxy("speak").speak(speak, autoIncCorrId());
        } catch (SyncException e) {
            Log.e(TAG, "Problem calling proxy speak", e);
        }
    }

    public Integer autoIncCorrId() {
        return autoIncCorrId.getAndIncrement();
    }

    /**
     * Adds the next step through {@link AppLinkScreenManager}
     */
    public void addStep(AppLinkScreenStep nextStep) {
        AppLinkScreenManager.getInstance().addStep(nextStep);
    }

    /**
     * Sets the home step through {@link AppLinkScreenManager}
     */
    protected void setHomeStep() {
        AppLinkScreenManager.getInstance().setHomeStep();
    }

    /**
     * Will remove all steps except the home step
     */
    protected void removeAllButNotRemoveHome() {
        AppLinkScreenManager.getInstance().removeAllButNotRemoveHome();
    }

    /**
     * Will remove the current step
     */
    protected void removeStep() {
        AppLinkScreenManager.getInstance().removeStep(this);
    }

    protected Vector<SoftButton> createSoftButtonWith(Map<Integer, Map<String, ArrayList<String>>> mapVoiceRecognizerMenu) {
        return AppLinkSoftButtonFactory.createWith(mapVoiceRecognizerMenu);
    }

    /**
     * Method will create a set of interactions that we can use for show interactions on SYNC
     */
    protected void createInteractionChoiceSet(Vector<Choice> array, Integer interactionChoiceSetID, Integer createInteractionChoiceCorrelationId) throws SyncException {
        Log.d(TAG, String.format("createInteractionChoiceSet: array: [%s] interactionChoiceSetID: [%d] " +
                "createInteractionChoiceCorrelationId: [%d]", array.toArray().toString(), interactionChoiceSetID, createInteractionChoiceCorrelationId));

        getProxy("createInteractionChoiceSet").createInteractionChoiceSet(array, interactionChoiceSetID, createInteractionChoiceCorrelationId);
    }

    protected void performInteraction(String initialText, String initialPrompt, Integer interactionChoiceSetID, Integer correlationId) throws SyncException {
        Log.d(TAG, String.format("performInteraction: [%s] [%s] interactionChoiceSetID: [%d] correlationId: [%d]", initialText, initialPrompt, interactionChoiceSetID, correlationId));
        getProxy("performInteraction").performInteraction(initialText, initialPrompt, interactionChoiceSetID, correlationId);
    }

    protected void deleteInteractionChoiceSet(Integer interactionChoiceSetID) throws SyncException {
        getProxy("deleteInteractionChoiceSet").deleteInteractionChoiceSet(interactionChoiceSetID, autoIncCorrId());
    }

    /**
     * Will show a message to sync with the empty '-' menu as soft buttons
     */
    protected void show(String mainText1, String mainText2, TextAlignment alignment) throws SyncException {
        Log.d(TAG, String.format("Enviando show: mainText1 [%s] mainText2 [%s]", mainText1, mainText2));
        show(mainText1, mainText2, alignment, UOLSyncApplinkManager.getInstance().getMapEmpty());
    }

    /**
     * Will show a message to sync and will set a custom menu
     */
    protected void show(String mainText1, String mainText2, TextAlignment alignment, Map<Integer, Map<String, ArrayList<String>>> mapVoiceRecognizerMenu) throws SyncException {

        Vector<SoftButton> softButtons = createSoftButtonWith(mapVoiceRecognizerMenu);
        showSoftButtons(mainText1, mainText2, alignment, softButtons);
    }

    private void showSoftButtons(String mainText1, String mainText2, TextAlignment alignment, Vector<SoftButton> softButtons) throws SyncException {

        getProxy("showSoftButtons").show(mainText1, mainText2, null, null, null, softButtons, null, alignment, autoIncCorrId());

    }


    /**
     * Each menu name becomes a command with the menu id. Its voice list starts with the name,
     * followed by its extra phrases. Example: {1: {"News": ["Headlines"]}} sends addCommand(1,
     * "News", ["News", "Headlines"]). Each call gets a fresh correlation id.
     */
    protected void addCommand(TreeMap<Integer, Map<String, ArrayList<String>>> mapVoiceRecognizerMenu) throws SyncException {

        for (Map.Entry<Integer, Map<String, ArrayList<String>>> entryVRMenu : mapVoiceRecognizerMenu.entrySet()) {

            Map<String, ArrayList<String>> menuVRCommands = entryVRMenu.getValue();
            Integer menuId = entryVRMenu.getKey();

            for (Map.Entry<String, ArrayList<String>> entryMenuVRCommands : menuVRCommands.entrySet()) {

                Vector<String> vrCommands = new Vector<>();
                String menuName = entryMenuVRCommands.getKey();
                vrCommands.add(menuName);

                ArrayList<String> commands = entryMenuVRCommands.getValue();
                vrCommands.addAll(commands);

                Log.d(TAG, String.format("Add command [%d][%s] - VrCommands [%s]", menuId, menuName, commands.toString()));

                getProxy("addCommand: " + menuName).addCommand(menuId, menuName, vrCommands, autoIncCorrId());

            }
        }

    }

    protected void deleteCommand(Map<Integer, Map<String, ArrayList<String>>> mapVoiceRecognizerMenu) throws SyncException {

        for (Integer menuId : mapVoiceRecognizerMenu.keySet()) {
            getProxy("deleteCommand: " + menuId).deleteCommand(menuId, autoIncCorrId());
        }

    }


    /**
     * Handles a command notification by calling {@link #nextStepByEnumCommandAndSoftButton(Integer)}
     */
    @Override
    public void onOnCommand(OnCommand notification) {
        // Commands and soft button presses share one handler, so a command id and a button id with
        // the same number trigger the same action.
        processCommandById(notification.getCmdID());
    }

    /**
     * Handles a soft button press by calling {@link #nextStepByEnumCommandAndSoftButton(Integer)}
     */
    @Override
    public void onOnButtonPress(OnButtonPress notification) {
        processCommandById(notification.getCustomButtonName());
    }

    /**
     * Calls {@link #nextStepByEnumCommandAndSoftButton(Integer)} and passes the 'id'
     */
    protected void processCommandById(Integer id) {
        Log.d(TAG, "processCommandById: " + id);
        nextStepByEnumCommandAndSoftButton(id);
    }

    /**
     * Override this in order to implement what happens when the user selects some action on the screen.
     */
    protected void nextStepByEnumCommandAndSoftButton(Integer commandId) {
        // The default only logs; steps that ignore selections need not override it.
        Log.d(TAG, "nextStepByEnumCommandAndSoftButton: " + commandId);
    }


    @Override
    public void onError(String info, Exception e) {
        Log.e(TAG, "error", e);
    }

    protected void showLoading() {
        try {
            // Failures are printed and swallowed. Both lines use the default "-" menu.
            show(getString(R.string.applink_loading_ln1), getString(R.string.applink_loading_ln2), TextAlignment.CENTERED);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    protected void removeAllButNotRemoveHomeAndAddStep(AppLinkScreenStep step) {
        // The order matters: clearing first leaves the new step directly above home.
        removeAllButNotRemoveHome();
        addStep(step);
    }

    protected void displayScrollableMessageAndSpeak(String messageDisplayAndSpeak, int timeoutSeconds, Map<Integer, Map<String, ArrayList<String>>> mapSoftButtons) {

        displayScrollableMessageAndSpeak(messageDisplayAndSpeak, messageDisplayAndSpeak, timeoutSeconds, mapSoftButtons);
    }

    protected void displayScrollableMessageAndSpeak(String messageDisplay, String messageSpeak, int timeoutSeconds, Map<Integer, Map<String, ArrayList<String>>> mapSoftButtons) {
        Log.d(TAG, String.format("displayScrollableMessageAndSpeak: message: %s speak: %s", messageDisplay, messageSpeak));
        try {
            // Speaking comes first and handles its own SyncException, so a failed speak does not
            // block the display.
            speak(messageSpeak);

            if (messageDisplay.length() > SCROLLABLE_MESSAGE_MAX_SIZE)
                messageDisplay = messageDisplay.substring(0, SCROLLABLE_MESSAGE_MAX_SIZE);

            // The timeout is converted from seconds to milliseconds, so 10 becomes 10000. The
            // displayed text is cut to 500 characters separately from the spoken one.
            getProxy("displayScrollableMessageAndSpeak").scrollablemessage(messageDisplay, timeoutSeconds * CONSTANT_MILLISECONDS,
                    createSoftButtonWith(mapSoftButtons), autoIncCorrId());
        } catch (SyncException e) {
            Log.e(TAG, "Exception while trying to display info scrollable message", e);
        }
    }

    @Override
    public String toString() {
        // For an anonymous subclass the canonical name is null.
        return this.getClass().getCanonicalName();
    }


    private String getString(int resource) {
        // Without a service instance, every resource id resolves to the same fallback text, so
        // both loading lines read alike.
        return AppLinkService.getInstance() == null ? LOADING_FALLBACK : AppLinkService.getInstance().getApplication().getString(resource);
    }

    public abstract void stackAdd();

    public abstract void stackPop();

    public abstract void stackTop();
}
