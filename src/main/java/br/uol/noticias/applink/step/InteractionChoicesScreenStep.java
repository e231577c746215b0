/*
 * Abstract screen step that shows a list of choices on the head unit and runs the listener of the
 * choice the user picks. On stackTop it builds a choice set from mAppLinkChoices and sends a
 * create request. The matching create response triggers performInteraction with mSpeak and the top
 * label, and the matching perform response maps the returned choice ID to a list entry.
 * Correlation IDs kept in fields tie each response to the latest request. The set ID is shared by
 * creation, interaction and the deletion in stackPop.
 */
package br.uol.noticias.applink.step;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.model.AppLinkScreenStep;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.applink.factory.AppLinkChoiceFactory;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.Choice;
import com.ford.syncV4.proxy.rpc.CreateInteractionChoiceSetResponse;
import com.ford.syncV4.proxy.rpc.PerformInteractionResponse;
import com.ford.syncV4.proxy.rpc.enums.Result;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class InteractionChoicesScreenStep extends AppLinkScreenStep {

	private Integer mInteractionChoiceSetID = null;
	private Integer mCreateInteractionChoiceCorrelationId = null;
	private Integer mPerformInteractionCorrelationId = null;
	protected String mInteractionChoiceTopLabel = null;
	protected String mSpeak = null;
	protected List<ApplinkChoice> mAppLinkChoices = null;
	private boolean mChoicesEnumerated;
	/**
	 * Shared by all instances and incremented under the class lock, so each call returns a value
	 * one higher than the last, starting at 11.
	 */
	private static int sLastInteractionChoiceSetID = 10;

	private static synchronized int nextInteractionChoiceSetID() {
		return ++sLastInteractionChoiceSetID;
	}

	private InteractionChoicesScreenStep() {
		// Every creation uses a new set ID and deletes the set of the previous one. performInteraction
		// and deletion in stackPop refer to the ID of the latest creation.
		mInteractionChoiceSetID = nextInteractionChoiceSetID();
	}

	public InteractionChoicesScreenStep(String interactionChoiceTopLabel, boolean choicesEnumerated) {
		this();
		mInteractionChoiceTopLabel = interactionChoiceTopLabel;
		mChoicesEnumerated = choicesEnumerated;
	}

	public InteractionChoicesScreenStep(String interactionChoiceTopLabel, List<ApplinkChoice> appLinkChoices, boolean choicesEnumerated) {
		this(interactionChoiceTopLabel, choicesEnumerated);
		mAppLinkChoices = appLinkChoices;
	}

	/**
	 * speak is a string resource ID resolved through the application instance, and the result
	 * becomes the spoken prompt of the interaction.
	 */
	public InteractionChoicesScreenStep(String interactionChoiceTopLabel, int speak, List<ApplinkChoice> appLinkChoices, boolean choicesEnumerated) {
		this(interactionChoiceTopLabel, appLinkChoices, choicesEnumerated);
		mSpeak = UolApplication.getInstance().getString(speak);
	}

	@Override
	public void stackAdd() {
		// Shows the loading screen while the choice set is still being built and created.
		showLoading();
	}

	@Override
	public void stackTop() {
		createInteractionChoice();
	}

	/**
	 * The request stackTop sends, also for subclasses that fill mAppLinkChoices after the step is on
	 * the stack.
	 */
	protected void createInteractionChoice() {
		// With a null or empty list nothing is sent, so no interaction starts until a subclass
		// fills the list and calls this method again.
		if (mAppLinkChoices != null && mAppLinkChoices.size() > 0) {

			Vector<Choice> choiceSet = AppLinkChoiceFactory.createChoice(
					mChoicesEnumerated, mAppLinkChoices);
			try {
				// A set created earlier by this step is still on the head unit, so it is deleted first.
				if (mCreateInteractionChoiceCorrelationId != null) {
					deleteInteractionChoiceSet(mInteractionChoiceSetID);
				}
				mInteractionChoiceSetID = nextInteractionChoiceSetID();
				mCreateInteractionChoiceCorrelationId = autoIncCorrId();
				createInteractionChoiceSet(choiceSet, mInteractionChoiceSetID,
						mCreateInteractionChoiceCorrelationId);
			} catch (SyncException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void stackPop() {
		try {
			deleteInteractionChoiceSet(mInteractionChoiceSetID);
		} catch (SyncException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreateInteractionChoiceSetResponse(
			CreateInteractionChoiceSetResponse response) {
		Log.d(TAG, "onCreateInteractionChoiceSetResponse");

		try {
			// Failed responses and responses to an older create request are ignored, so a set
			// replaced by a later call does not start an interaction.
			if (response.getSuccess() && response.getCorrelationID().intValue() == mCreateInteractionChoiceCorrelationId.intValue()) {
				mPerformInteractionCorrelationId = autoIncCorrId();
				performInteraction(mSpeak, mInteractionChoiceTopLabel,
						mInteractionChoiceSetID,
						mPerformInteractionCorrelationId);
			}
		} catch (SyncException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPerformInteractionResponse(
			PerformInteractionResponse response) {
		Log.d(TAG, "onPerformInteractionResponse");
		// On success the choice ID picks the listener to run. Any other outcome leaves this step:
		// ABORTED returns to the home step, and every other failure or a correlation mismatch pops
		// this step.
		if (response.getSuccess() && response.getCorrelationID().intValue() == mPerformInteractionCorrelationId.intValue()) {

			Integer choiceID = response.getChoiceID();
			Log.d(TAG, "onPerformInteractionResponse choiceID " + choiceID);

			choiceSelectedListenerByNumber(choiceID);

		} else {
			Log.d(TAG, "onPerformInteractionResponse Error ");
			if (response.getResultCode().equals(Result.ABORTED)) {
				setHomeStep();
			} else {
				removeStep();
			}

		}
	}

	/**
	 * Treats the choice ID as a 1-based position: ID 3 runs the listener of
	 * mAppLinkChoices.get(2), and an ID above the list size is ignored.
	 */
	private void choiceSelectedListenerByNumber(int choiceID) {
		if (choiceID <= mAppLinkChoices.size()) {
			choiceID--;
			ApplinkChoice appLinkChoice = mAppLinkChoices.get(choiceID);
			appLinkChoice.getListener().onChoiceSelected();
		}
	}

	/**
	 * Creates the list lazily on first use, so subclasses can add choices without passing a list
	 * to a constructor.
	 */
	private boolean addChoice(ApplinkChoice object) {

		if (mAppLinkChoices == null) {
			mAppLinkChoices = new ArrayList<InteractionChoicesScreenStep.ApplinkChoice>();
		}

		return mAppLinkChoices.add(object);
	}

	private ApplinkChoice createChoice(int titleId, OnChoiceSelected listener) {
		ApplinkChoice appLinkChoice = new ApplinkChoice(UolApplication.getInstance().getString(titleId), listener);
		return appLinkChoice;
	}

	protected boolean addChoice(int titleId, OnChoiceSelected listener) {
		return addChoice((createChoice(titleId, listener)));
	}

	public static interface OnChoiceSelected {
		public void onChoiceSelected();
	}

	public static class ApplinkChoice {

		private String title;
		private OnChoiceSelected listener;

		public ApplinkChoice(String title, OnChoiceSelected listener) {
			super();
			this.title = title;
			this.listener = listener;
		}

		public String getTitle() {
			return title;
		}

		public OnChoiceSelected getListener() {
			return listener;
		}
	}

	/**
	 * Choice whose listener pops this step; ListChoicesScreenStep appends it after the feed
	 * entries.
	 */
	protected ApplinkChoice getBackAppLinkChoice() {

		OnChoiceSelected listener = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				removeStep();
			}
		};

		return new ApplinkChoice(UolApplication.getInstance().getString(R.string.applink_interaction_choice_back), listener);
	}
}
