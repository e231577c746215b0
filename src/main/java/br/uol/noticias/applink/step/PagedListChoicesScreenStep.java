/*
 * Paged list step for one news section; the command's name is the top label and its value picks
 * the feed.
 */
package br.uol.noticias.applink.step;

import br.uol.noticias.applink.factory.RegisteredCommands;

public class PagedListChoicesScreenStep extends ListChoicesScreenStep {

	public PagedListChoicesScreenStep(RegisteredCommands.CommandsEnum command) {
		super(command.getName(), true, true);
		mCommandEnum = command;
	}

}
