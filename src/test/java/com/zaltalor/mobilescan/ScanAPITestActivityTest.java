/*
 * Opens ScanAPITestActivity and checks the list of scan calls its adapter offers by count and by
 * the scanApi value of the first and last entry.
 */
package com.zaltalor.mobilescan;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zaltalor.mobileprint.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScanAPITestActivityTest {
    @Test
    public void opensListingTheScanCalls() {
        ScanAPITestActivity activity = Robolectric.buildActivity(ScanAPITestActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listViewScanApiTEST);

        // Seven entries, so index 6 is the last and must be getScanFilePath.
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("initialize", ((Map<?, ?>) list.getAdapter().getItem(0)).get("scanApi"));
        assertEquals("getScanFilePath", ((Map<?, ?>) list.getAdapter().getItem(6)).get("scanApi"));
    }
}
