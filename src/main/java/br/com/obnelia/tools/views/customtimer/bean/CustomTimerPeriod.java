/*
 * Match stages that CustomTimer.setPeriod turns into labels, colours and chart visibility.
 */
package br.com.obnelia.tools.views.customtimer.bean;

public enum CustomTimerPeriod {
	FIRST_HALF,
	
	SECOND_HALF,
	
	EXTRA_TIME_FIRST_HALF,
	
	EXTRA_TIME_SECOND_HALF,
	
	HALF_TIME,
	
	NUMB_GAME,
	
	PENALTY,
	
	END_GAME,

	PRE_GAME
	
}
