package br.com.obnelia.tools.base.business.bootstrap;

import static org.junit.Assert.assertEquals;

import br.com.obnelia.tools.base.TestUOLApplication;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.business.bootstrap.BootstrapBO.InitializationType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestUOLApplication.class)
public class BootstrapBOTest {

    @Test
    public void launchesUntilInitializedThenResetsOnlyAfterBackground() {
        BootstrapBO bootstrapBO = new BootstrapBO();

        assertEquals(InitializationType.LAUNCH, bootstrapBO.chooseInitializationType(true));

        UOLApplication.getInstance().setInitialized(true);
        assertEquals(InitializationType.RESET, bootstrapBO.chooseInitializationType(true));
        assertEquals(InitializationType.RELAUNCH, bootstrapBO.chooseInitializationType(false));
    }
}
