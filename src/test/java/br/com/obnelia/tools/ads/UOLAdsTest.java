package br.com.obnelia.tools.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import br.com.obnelia.tools.ads.model.bean.AdsType;
import br.com.obnelia.tools.ads.model.bean.config.RulesSequenceItemBean;
import br.com.obnelia.tools.ads.model.bean.config.SizeBean;
import br.com.obnelia.tools.ads.model.business.config.AdsRemoteConfigParserHandler;
import br.com.obnelia.tools.ads.view.UOLAds;
import br.com.obnelia.tools.ads.view.UOLAdsBanner;
import br.com.obnelia.tools.base.TestUOLApplication;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.config.ConfigTestUtils;
import br.com.obnelia.tools.uolads.R;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestUOLApplication.class, shadows = ShadowGoogleApiAvailability.class)
public class UOLAdsTest {

    static final String ADS = "{\"ads\": {\"enabled\": %s, \"rules-sequence\": ["
            + "{\"tag\": \"inicio-sticky\", \"ad-unit\": \"/0/noticias/inicio-sticky\", \"background-color\": [10, 20, 30, 1]}]}}";

    /** A screen of the app with the banner of one tag. */
    public static class AdsScreen extends AbstractUOLActivity {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            final AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adsType, "banner").build();
            final UOLAds ads = new UOLAds(this, attrs);
            setContentView(ads);
            setAds(ads);
        }

        @Override
        public String getAdsTag() {
            return "inicio-sticky";
        }
    }

    static void loadAds(final boolean enabled) throws Exception {
        ConfigTestUtils.load(String.format(ADS, enabled), new AdsRemoteConfigParserHandler());
        AdsSingleton.sInstance = null;
        AdsSingleton.getInstance().initAds(RuntimeEnvironment.getApplication(), "1.0", null);
    }

    @Test
    public void failedRequestShowsTheDefaultBannerInTheRuleColour() throws Exception {
        loadAds(true);
        final UOLAds ads = Robolectric.buildActivity(AdsScreen.class).setup().get().getAds();
        shadowOf(Looper.getMainLooper()).idle();

        final View adView = ((UOLAdsBanner) ads.mView).getAdView();
        assertEquals("/0/noticias/inicio-sticky", ((PublisherAdView) adView).getAdUnitId());
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(1, ads.getChildCount());
        final View shown = ads.getChildAt(0);
        assertNotSame(adView, shown);
        assertEquals(Color.rgb(10, 20, 30), ((ColorDrawable) shown.getBackground()).getColor());
    }

    @Test
    public void disabledAdsHideTheView() throws Exception {
        loadAds(false);
        final UOLAds ads = Robolectric.buildActivity(AdsScreen.class).setup().get().getAds();

        assertEquals(View.GONE, ads.getVisibility());
        assertEquals(0, ads.getChildCount());
    }

    private static RulesSequenceItemBean rule(final Boolean smartBanner, final boolean sdkSizes, final int... cropWidths) {
        final RulesSequenceItemBean rule = new RulesSequenceItemBean();
        rule.setAdUnit("/0/noticias/teste");
        rule.setSmartBannerEnabled(smartBanner);
        rule.setMultisizedIncludeSdkSizes(sdkSizes);
        final List<SizeBean> crops = new ArrayList<>();
        for (final int width : cropWidths) {
            final SizeBean crop = new SizeBean();
            crop.setX(width);
            crop.setY(100);
            crops.add(crop);
        }
        rule.setCrops(crops);
        return rule;
    }

    private static AdSize size(final AdsType type, final RulesSequenceItemBean rule) {
        final UOLAdsBanner banner = new UOLAdsBanner(RuntimeEnvironment.getApplication(), type, rule, null);
        return ((PublisherAdView) banner.getAdView()).getAdSizes()[0];
    }

    @Test
    public void bannerSizeFollowsTheTypeAndTheSmartBannerFlag() throws Exception {
        loadAds(true);

        assertEquals(AdSize.SMART_BANNER, size(AdsType.BANNER, rule(true, false)));
        assertEquals(AdSize.BANNER, size(AdsType.BANNER, rule(null, false)));
        assertEquals(AdSize.LARGE_BANNER, size(AdsType.LARGE_BANNER, rule(null, false)));
        assertEquals(AdSize.MEDIUM_RECTANGLE, size(AdsType.RECTANGLE, rule(null, false)));
        assertEquals(new AdSize(120, 35), size(AdsType.STAMP, rule(null, false)));
    }

    @Test
    @Config(qualifiers = "w360dp")
    public void multisizedTakesTheWidestCropThatFitsAndTheSdkSizeOnlyWhenWider() throws Exception {
        loadAds(true);

        // 360 dp less 10 dp a side: 350 doesn't fit, the scan stops there
        assertEquals(new AdSize(320, 100), size(AdsType.MULTISIZED_RECTANGLE, rule(null, false, 300, 320, 350, 200)));
        // the SDK's medium rectangle (300 dp) replaces a narrower crop when the rule includes it...
        assertEquals(AdSize.MEDIUM_RECTANGLE, size(AdsType.MULTISIZED_RECTANGLE, rule(null, true, 250)));
        // ...but not a crop as wide
        assertEquals(new AdSize(320, 100), size(AdsType.MULTISIZED_RECTANGLE, rule(null, true, 320)));
        // no crop fits: the SDK size
        assertEquals(AdSize.MEDIUM_RECTANGLE, size(AdsType.MULTISIZED_RECTANGLE, rule(null, false, 400)));
    }
}
