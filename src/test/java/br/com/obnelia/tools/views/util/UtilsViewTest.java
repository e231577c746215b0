package br.com.obnelia.tools.views.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsViewTest {

    @Test
    public void updateVisibilitySkipsNullsAndShowsAViewListedToShowAndToHide() {
        Context context = RuntimeEnvironment.getApplication();
        View progress = new View(context);
        View list = new View(context);
        View empty = new View(context);

        UtilsView.updateVisibility(new View[]{progress}, new View[]{empty, null}, new View[]{list, progress});

        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(View.INVISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }
}
