package br.com.obnelia.tools.base;

import android.app.Activity;

/**
 * The library's application base, for the tests of the library classes that read it.
 */
public class TestUOLApplication extends UOLApplication {

    @Override
    public void openSplash(Activity activity) {
    }

    @Override
    public void exitApp() {
    }
}
