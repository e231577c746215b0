package br.com.obnelia.tools.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import br.com.obnelia.tools.ads.model.bean.UOLAdsConfigBean;
import br.com.obnelia.tools.ads.model.business.AdsBO;
import br.com.obnelia.tools.base.TestUOLApplication;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestUOLApplication.class)
public class AdsBOTest {

    @Test
    public void ruleForTagIsTheConfigRuleOfThatTag() throws Exception {
        UOLAdsTest.loadAds(true);

        assertEquals("/0/noticias/inicio-sticky", new AdsBO().getRuleForTag("inicio-sticky", null).getAdUnit());
        assertNull(new AdsBO().getRuleForTag("secoes-interna-sticky", null));
        assertNull(new AdsBO().getRuleForTag(null, null));
    }

    @Test
    public void adRequestCarriesTheRemoteCustomTargetingAndTheScreenParameters() throws Exception {
        UOLAdsTest.loadAds(true);
        AdsSingleton.getInstance().updateRemoteCustomTargeting(Collections.singletonMap("segmento", "noticias"));
        final UOLAdsConfigBean screen = new UOLAdsConfigBean();
        screen.addParams(Collections.singletonMap("secao", "inicio"));

        final Bundle targeting = AdsBO.configureAdRequest(new AdsBO().getRuleForTag("inicio-sticky", screen), screen)
                .build().getCustomTargeting();

        assertEquals("noticias", targeting.getString("segmento"));
        assertEquals("inicio", targeting.getString("secao"));
    }
}
