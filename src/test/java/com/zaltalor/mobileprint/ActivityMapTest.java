/*
 * Opens ActivityMap through its full lifecycle and checks that its content frame holds exactly one
 * view, the layout it set.
 */
package com.zaltalor.mobileprint;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityMapTest {
    @Test
    public void opensShowingItsLayout() {
        ActivityMap activity = Robolectric.buildActivity(ActivityMap.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
    }
}
