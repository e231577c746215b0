/*
 * Counts calls only while Crashlytics and its easter egg are both enabled, throwing a test
 * RuntimeException when the count reaches ten.
 */
package br.uol.noticias.utils;

import br.uol.noticias.fabric.UOLFabricManager;

public class CrashlyticsEasterEggControl {

	private static final int EASTER_EGG_TOTAL_COUNT = 10;

	private int mEasterEggClicks;

	public void throwExceptionIfNecessary() {
		if (UOLFabricManager.getInstance().isCrashlyticsEnabled() &&
				UOLFabricManager.getInstance().isCrashlyticsEasterEggEnabled()) {
			mEasterEggClicks++;
			// Equality, not >=, so later calls count past ten without throwing.
			if (mEasterEggClicks == EASTER_EGG_TOTAL_COUNT) {
				throw new RuntimeException("Teste do crashlytics.");
			}
		}
	}
	
}
