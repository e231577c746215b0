/*
 * Screen step that reads one news article aloud and shows its title with playback commands.
 * stackAdd prepares the audio stream from the article URL. stackTop shows the title and soft
 * buttons, starts playback, and registers the navigation, speaker and back commands; stackPop
 * stops playback and deletes those commands. Commands the user picks arrive through
 * nextStepByEnumCommandAndSoftButton, and each one either controls playback or pushes or pops a
 * step.
 */
package br.uol.noticias.applink.step;

import android.net.Uri;
import android.util.Log;

import br.com.obnelia.tools.readspeaker.SpeakerManager;
import br.com.obnelia.tools.sync.applink.model.AppLinkScreenStep;
import br.uol.noticias.UolApplication;
import br.uol.noticias.applink.factory.RegisteredCommands;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class SpokenNewsScreenStep extends AppLinkScreenStep {

	private final String mTitle;
	private final String mURL;

	private static final int START_TITLE_TO_CUT_FIRST = 0;
	private static final int END_TITLE_TO_CUT_FIRST = 37;
	private static final int CUT_TITLE_TO_SHOW = 19;

	private static final String SUSPENTION_POINTS_TO_END_TITLE = "...";

	public SpokenNewsScreenStep(String title, String url) {
		mTitle = title;
		mURL = url;
	}

	@Override
	public void stackAdd() {
		prepareSpeaker();
	}

	@Override
	public void stackTop() {
		try {
			String titleLine1 = mTitle;
			String titleLine2 = " ";

			if (mTitle.length() > CUT_TITLE_TO_SHOW) {
				titleLine1 = mTitle.substring(START_TITLE_TO_CUT_FIRST, CUT_TITLE_TO_SHOW);

				if (mTitle.length() > END_TITLE_TO_CUT_FIRST) {
					titleLine2 = mTitle.substring(CUT_TITLE_TO_SHOW, END_TITLE_TO_CUT_FIRST);
				} else {
					titleLine2 = mTitle.substring(CUT_TITLE_TO_SHOW);
				}
			}

			show(titleLine1, titleLine2.trim() + SUSPENTION_POINTS_TO_END_TITLE, TextAlignment.LEFT_ALIGNED, getSoftButtonsToShow());

			startSpeaker();

			addCommand(RegisteredCommands.sNavigationCommands);
			addCommand(RegisteredCommands.sSpeakerCommands);
			addCommand(RegisteredCommands.sBackStep);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			setHomeStep();
		}
	}

	@Override
	public void stackPop() {
		stopSpeaker();
		try {
			// deleta os comandos padrões do Navegador
			deleteCommand(RegisteredCommands.sNavigationCommands);
			deleteCommand(RegisteredCommands.sBackStep);
			deleteCommand(RegisteredCommands.sSpeakerCommands);

		} catch (SyncException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void nextStepByEnumCommandAndSoftButton(Integer commandId) {
		super.nextStepByEnumCommandAndSoftButton(commandId);
		// The command ID is used as an index into CommandsEnum.values(), so IDs must match enum
		// ordinals.
		openNextStep(RegisteredCommands.CommandsEnum.values()[commandId]);
	}

	// aqui fica o step standing pra receber cada command vindo do usuario,
	// adiciona o step de acordo com o comando
	private void openNextStep(RegisteredCommands.CommandsEnum command) {

		Log.d(TAG, "Próximo comando " + command.toString());

		switch (command) {

		case HIGHLIGHTS:
		case SPORT:
		case ENTERTAINMENT:
		case WOMAN:
			addStep(new PagedListChoicesScreenStep(command));
			break;
		case FINANCES:
			addStep(new FinancesScreenStep());
			break;
		case PLAY_SPEAKER:
			startSpeaker();
			break;
		case PAUSE_SPEAKER:
			pauseSpeaker();
			break;
		case CLOSE_SPEAKER:
			setHomeStep();
			break;
		case BACK_STEP:
			showLoading();
			removeStep();
			break;
		default:
			break;
		}
	}

	private TreeMap<Integer, Map<String, ArrayList<String>>> getSoftButtonsToShow() {

		// A TreeMap keeps the buttons ordered by their integer key.
		TreeMap<Integer, Map<String, ArrayList<String>>> softButtons = new TreeMap<Integer, Map<String, ArrayList<String>>>();

		// specific commands to this Step
		softButtons.putAll(RegisteredCommands.sSpeakerCommands);

		Log.d(TAG, "Home: softButtons cadastrados: " + softButtons.toString());
		return softButtons;
	}

	private void prepareSpeaker() {
		Uri uri = Uri.parse(mURL);
		// Only host and path go to the speaker; the URL's scheme, query and fragment are dropped.
		String urlWebviewToRead = uri.getHost() + uri.getPath();

		SpeakerManager.getInstance().prepareAudioStreaming(UolApplication.getInstance(), urlWebviewToRead);
	}

	private void startSpeaker() {
		SpeakerManager.getInstance().start();
	}

	private void pauseSpeaker() {
		SpeakerManager.getInstance().pause();
	}

	private void stopSpeaker() {
		SpeakerManager.getInstance().stop();
	}
}
