package br.com.obnelia.tools.views.singleclick;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SingleClickListenerTest {

    private int mClicks;

    @Test
    public void ignoresClicksWithinTheIntervalOfTheLastAcceptedOne() {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mClicks++;
            }
        });

        view.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(SingleClickListener.MIN_CLICK_INTERVAL - 1));
        view.performClick();
        assertEquals(1, mClicks);

        ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        view.performClick();
        assertEquals(2, mClicks);
    }
}
