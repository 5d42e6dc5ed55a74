package com.zaltalor.mobilefax;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.zaltalor.mobileprint.R;
import com.zaltalor.utility.FaxGlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityFaxPhoneEditTest {
    @Test
    public void opensListingTheNumbersToEdit() {
        List<Map<String, Object>> numbers = new ArrayList<>();
        Map<String, Object> number = new HashMap<>();
        number.put("Item_Name", "Office");
        number.put("Item_Phone", "5550100");
        numbers.add(number);
        FaxGlobalData.SetListToEdit(numbers);

        ActivityFaxPhoneEdit activity = Robolectric.buildActivity(ActivityFaxPhoneEdit.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_showeditphone);
        shadowOf(list).populateItems();

        assertEquals(1, list.getChildCount());
        EditText row = list.getChildAt(0).findViewById(R.id.ReEditFaxNum);
        assertEquals("5550100", row.getText().toString());
    }
}
