/*
 * List step that loads a news feed in the background and turns a window of its entries into
 * choices, each of which opens a SpokenNewsScreenStep for its entry. stackAdd shows the loading
 * screen and starts FeedAsyncTask. The task's onPostExecute builds the choices and the speak text
 * on the main thread and then sends the choice set. Paged steps add a "more" choice that pushes a
 * new step for the next window and hands over the already loaded feed.
 */
package br.uol.noticias.applink.step;

import android.os.AsyncTask;
import android.util.Log;

import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.UolService;
import br.uol.noticias.applink.factory.RegisteredCommands;
import br.uol.xml.atom.AtomEntry;
import br.uol.xml.atom.AtomFeed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListChoicesScreenStep extends InteractionChoicesScreenStep {

	private StringBuilder mBuilderSpeaker = null;

	private boolean mPaged;
	protected RegisteredCommands.CommandsEnum mCommandEnum;

	private int mStart;
	private int mRows;
	/**
	 * Fetched once; a later page built with this feed skips the network call in doInBackground.
	 */
	private AtomFeed mAtomFeed;

	public ListChoicesScreenStep(String interactionChoiceTopLabel, boolean choicesEnumerated, boolean paged) {
		// Default window: three entries starting at index 0.
		this(interactionChoiceTopLabel, choicesEnumerated, paged, 0, 3);
	}

	protected ListChoicesScreenStep(String interactionChoiceTopLabel, boolean choicesEnumerated, boolean paged, int start, int rows) {
		super(interactionChoiceTopLabel, choicesEnumerated);
		mPaged = paged;
		mStart = start;
		mRows = rows;
	}

	protected ListChoicesScreenStep(String interactionChoiceTopLabel, boolean choicesEnumerated, boolean paged, int start, int rows,
			AtomFeed atomFeed) {
		this(interactionChoiceTopLabel, choicesEnumerated, paged, start, rows);
		mAtomFeed = atomFeed;
	}

	@Override
	public void stackAdd() {
		super.stackAdd();
		FeedAsyncTask feedAT = new FeedAsyncTask();
		feedAT.execute();
	}

	private class FeedAsyncTask extends AsyncTask<Void, Void, AtomFeed> {

		private static final String END_OF_TITLE = ". ";
		private static final int CUT_TITLE_TO_SHOW = 15;

		public FeedAsyncTask() {
			super();
		}

		@Override
		protected AtomFeed doInBackground(Void... params) {

			if (mAtomFeed == null)
				try {
					// mCommandEnum picks the section feed, and any other value leaves mAtomFeed
					// null. An IOException also leaves it null, and onPostExecute then offers only
					// the back choice.
					switch (mCommandEnum) {
					case HIGHLIGHTS:
						mAtomFeed = UolService.getNoticiasDestaques();
						break;
					case SPORT:
						mAtomFeed = UolService.getNoticiasEsporte();
						break;
					case ENTERTAINMENT:
						mAtomFeed = UolService.getNoticiasEntretenimento();
						break;
					case WOMAN:
						mAtomFeed = UolService.getNoticiasEstiloDeVida();
						break;
					default:
						break;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			return mAtomFeed;

		}

		@Override
		protected void onPostExecute(AtomFeed result) {
			super.onPostExecute(result);

			mAppLinkChoices = new ArrayList<InteractionChoicesScreenStep.ApplinkChoice>();
			mBuilderSpeaker = new StringBuilder();
			List<AtomEntry> list = null;

			// The general help prompt is spoken only on the first list shown in a session, tracked
			// by a flag on the application.
			if (!UolApplication.getInstance().isHasSpeakHelpListForThisSession()) {
				UolApplication.getInstance().setHasSpeakHelpListForThisSession();
				mBuilderSpeaker.append(UolApplication.getInstance().getString(R.string.applink_step_list_choices_default_speak));
				mBuilderSpeaker.append(END_OF_TITLE);
			}

			if (result != null) {
				list = result.getEntries();
			}

			if (list != null && !list.isEmpty()) {
				int remain = list.size() - mStart;

				Log.d(TAG, "start: " + mStart + " rows: " + mRows + " falta: " + remain);
				// Takes entries mStart to mStart+mRows-1 and stops early at the end of the list.
				for (int i = mStart; i < (mStart + mRows) && (i < list.size()); i++) {

					AtomEntry entry = list.get(i);
					final String title = entry.getTitle();
					final String url = entry.getUrl();

					OnChoiceSelected listener = new OnChoiceSelected() {

						@Override
						public void onChoiceSelected() {
							addStep(new SpokenNewsScreenStep(getTitleToSendNextStep(title), url));

						}

					};

					mAppLinkChoices.add(new ApplinkChoice(getTitleToShowList(title), listener));

					Log.d(TAG, "posicao: " + i + " title: " + title);
					mBuilderSpeaker.append(title + END_OF_TITLE);
				}

				// Example with 8 entries and 3 rows: the first step shows entries 0-2 and 5 remain
				// after it, so "more" opens a step at start 3. That step shows 3-5 with 2 left, so
				// "more" opens start 6. The last step shows 6-7 and adds no "more" choice. mSpeak
				// is only assigned here, so unpaged lists keep it null.
				if (mPaged) {
					if ((remain - mRows) > 0) {
						mBuilderSpeaker.append(UolApplication.getInstance().getString(R.string.applink_interaction_choice_more_speak));

						if (remain > mRows) {
							mAppLinkChoices.add(getMoreChoice(mRows));
						} else {
							mAppLinkChoices.add(getMoreChoice(remain));
						}

					}

					mBuilderSpeaker.append(UolApplication.getInstance().getString(R.string.applink_interaction_choice_back_speak));
					mSpeak = mBuilderSpeaker.toString();
				}

			}

			// The back choice is always last, even when the feed failed or was empty.
			mAppLinkChoices.add(getBackAppLinkChoice());

			// Sends the set now that the list exists. If stackTop already ran, its call found a
			// null list and sent nothing. If stackTop runs later, createInteractionChoice deletes
			// this set first.
			createInteractionChoice();
		}

		/**
		 * Cuts titles to 15 characters for the choice label, so a 40-character title keeps
		 * characters 0-14. The full title still goes to the speak text and to the next step.
		 */
		private String getTitleToShowList(final String originalTitle) {
			if (originalTitle.length() <= CUT_TITLE_TO_SHOW) {
				return originalTitle;
			}
			return originalTitle.substring(0, CUT_TITLE_TO_SHOW);
		}

		private String getTitleToSendNextStep(final String originalTitle) {
			return originalTitle + "";
		}
	}

	private ApplinkChoice getMoreChoice(final int nextRows) {
		OnChoiceSelected listener = new OnChoiceSelected() {

			@Override
			public void onChoiceSelected() {
				// Opens an enumerated, paged step on the same feed that starts right after this
				// window.
				addStep(new ListChoicesScreenStep(mInteractionChoiceTopLabel, true, true, mStart + mRows, nextRows, mAtomFeed));
			}
		};

		return new ApplinkChoice(UolApplication.getInstance().getString(R.string.applink_interaction_choice_more), listener);
	}
}
