/*
 * Home screen of the SYNC interface. When it reaches the top of the step stack, it speaks the
 * option list, shows a title with soft buttons and registers the five navigation voice commands;
 * it deletes them again when popped. stackAdd sets a one-shot flag, so only the first display
 * after a push puts a welcome in front of the speech, or the advertising text when one was given.
 * A selected command ID is mapped back to a CommandsEnum by ordinal. It opens a
 * PagedListChoicesScreenStep for the four news sections or a FinancesScreenStep for finances.
 */
package br.uol.noticias.applink.step;

import android.util.Log;

import br.com.obnelia.tools.sync.applink.model.AppLinkScreenStep;
import br.uol.noticias.R;
import br.uol.noticias.UolApplication;
import br.uol.noticias.applink.factory.RegisteredCommands;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.enums.TextAlignment;
import com.ford.syncV4.util.DebugTool;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class HomeScreenStep extends AppLinkScreenStep implements Serializable {

	private static final long serialVersionUID = 1L;
	
	protected static String TAG = HomeScreenStep.class.getCanonicalName();
	
	/**
	 * Same instance as RegisteredCommands.sNavigationCommands rather than a copy, so a change
	 * through either reference affects both.
	 */
	private final TreeMap<Integer, Map<String, ArrayList<String>>> mCommands = RegisteredCommands.sNavigationCommands; 
	/**
	 * Set in stackAdd and cleared on first use in stackTop, so later returns to the top speak only
	 * the option list.
	 */
	private boolean mWelcomeMessage = false;
	private String mHomeAdvertisingSpeak;
	
	public HomeScreenStep() {
		
	}
	
	public HomeScreenStep(String advertisingMessage) {
		mHomeAdvertisingSpeak = advertisingMessage;
	}

    @Override
    public void stackAdd() {
		mWelcomeMessage = true;
	}
    
    @Override
    public void stackTop() {
    	
    	try {
    		
    		String messageSpeak = getResource(Message.LIST_OPTIONS);
    		
    		if (mWelcomeMessage) {
    			String firstSpeak;
    			// Null, empty or whitespace-only advertising text falls back to the welcome
    			// resource.
    			if (mHomeAdvertisingSpeak != null && mHomeAdvertisingSpeak.trim().length() > 0) {
    				firstSpeak = mHomeAdvertisingSpeak;
    			} else {
    				firstSpeak = getResource(Message.SPEAK_WELCOME_TO_UOL);
    			}
    			messageSpeak = String.format("%s %s", firstSpeak, messageSpeak);
    			mWelcomeMessage = false;
    		}
    		
    		// Fala
			speak(messageSpeak);

			// Apresentação
			show(getResource(Message.WELCOME_TO_UOL), getResource(Message.EMPTY), TextAlignment.CENTERED, getSoftButtonsToShow());
			
			// Cadastro de comandos
			addCommand(mCommands);
			
			Log.d(TAG, "Home: comandos cadastrados: " + mCommands.toString());

		} catch (SyncException e) {
			DebugTool.logError("Falha para enviar 'Show'", e);
		}
    	
    }
    
    /**
     * Copy of the navigation map without WOMAN and FINANCES, leaving HIGHLIGHTS, SPORT and
     * ENTERTAINMENT as soft buttons; the two removed entries stay reachable by voice because
     * mCommands is registered in full.
     */
    private TreeMap<Integer, Map<String, ArrayList<String>>> getSoftButtonsToShow() {
    	TreeMap<Integer, Map<String, ArrayList<String>>> softButtons = new TreeMap<Integer, Map<String, ArrayList<String>>>();
    	softButtons.putAll(mCommands);
    	softButtons.remove(RegisteredCommands.CommandsEnum.WOMAN.ordinal());
    	softButtons.remove(RegisteredCommands.CommandsEnum.FINANCES.ordinal());
    	
    	Log.d(TAG, "Home: softButtons cadastrados: " + softButtons.toString());
    	return softButtons;
    }
    

    @Override
    public void stackPop() {
    	
    	try {
    		deleteCommand(mCommands);
    	} catch (SyncException e) {
    		e.printStackTrace();
    	}
    }

    @Override
    protected void nextStepByEnumCommandAndSoftButton(Integer commandId) {
       super.nextStepByEnumCommandAndSoftButton(commandId);
    	
    	// commandId is used as an index into values(), so it must be an ordinal from 0 to 9; any
    	// other value throws ArrayIndexOutOfBoundsException.
    	openNextStep(RegisteredCommands.CommandsEnum.values()[commandId]);
    }
    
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
			// BACK_STEP, the speaker commands and EMPTY open no step here; only the superclass
			// call above acts on them.
			default:
				break;
			}
    }
    
    /**
     * {@link Enum} mensagens da {@link HomeScreenStep}.
     */
    enum Message {
    	
    	// Mensagens e falas da HomeScreenStep
    	WELCOME_TO_UOL(R.string.applink_home_welcome_to_uol_text),
    	SPEAK_WELCOME_TO_UOL(R.string.applink_home_welcome_to_uol_speak),
    	LIST_OPTIONS(R.string.applink_home_list_options_speak),
    	EMPTY(R.string.applink_empty_text);
    	
    	private int mResId;
		
		private Message(int resId) {
			mResId = resId;
		}
		
		public int getResourceId() {
			return mResId;
		}
    }
    
    private String getResource(Message message) {
    	return UolApplication.getInstance().getString(message.getResourceId());
    }
}
