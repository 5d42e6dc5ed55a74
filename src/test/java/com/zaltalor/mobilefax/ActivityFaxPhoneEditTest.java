/*
 * Tests ActivityFaxPhoneEdit, which edits the number list that FaxGlobalData holds. OK writes the
 * edits and deletions back, and Cancel leaves the stored list as it was.
 */
package com.zaltalor.mobilefax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
    public void okKeepsTheEditedAndDeletedNumbersAndCancelKeepsNone() {
        // Two entries with the same name and different phones, stored under the Item_Name and
        // Item_Phone keys the screen reads.
        List<Map<String, Object>> numbers = new ArrayList<>();
        for (String phone : new String[] {"5550100", "5550200"}) {
            Map<String, Object> number = new HashMap<>();
            number.put("Item_Name", "Office");
            number.put("Item_Phone", phone);
            numbers.add(number);
        }
        FaxGlobalData.SetListToEdit(numbers);

        ActivityFaxPhoneEdit activity = open();
        ListView list = activity.findViewById(R.id.listview_showeditphone);
        ((EditText) list.getChildAt(0).findViewById(R.id.ReEditFaxNum)).setText("5550111");
        // Deleting the second row leaves one entry, which populateItems must show as a single
        // child.
        list.getChildAt(1).findViewById(R.id.btn_DeleteFaxNum).performClick();
        shadowOf(list).populateItems();
        assertEquals(1, list.getChildCount());
        activity.findViewById(R.id.btn_editOK).performClick();
        assertTrue(activity.isFinishing());
        // After OK, the stored list holds only the edited first number.
        assertEquals(1, FaxGlobalData.GetListToEdit().size());
        assertEquals("5550111", FaxGlobalData.GetListToEdit().get(0).get("Item_Phone"));

        // The second open reads the list as OK left it, with one entry.
        activity = open();
        list = activity.findViewById(R.id.listview_showeditphone);
        ((EditText) list.getChildAt(0).findViewById(R.id.ReEditFaxNum)).setText("5550999");
        activity.findViewById(R.id.btn_editCancel).performClick();
        assertTrue(activity.isFinishing());
        // Cancel must leave the stored number at 5550111 despite the edit.
        assertEquals("5550111", FaxGlobalData.GetListToEdit().get(0).get("Item_Phone"));
    }

    /** The screen with its rows laid out. */
    private static ActivityFaxPhoneEdit open() {
        ActivityFaxPhoneEdit activity = Robolectric.buildActivity(ActivityFaxPhoneEdit.class).setup().get();
        // populateItems lays out the adapter's rows so that getChildAt returns them without a real
        // layout pass.
        shadowOf((ListView) activity.findViewById(R.id.listview_showeditphone)).populateItems();
        return activity;
    }
}
