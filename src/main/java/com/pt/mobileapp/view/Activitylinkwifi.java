/*
 * Lets the user switch between picking a Wi-Fi network from a list and entering one by hand. A
 * two-button radio group decides which of the two layouts is visible, and the back button closes
 * the screen. The group is given the mChangeRadio listener rather than the activity's own
 * onCheckedChanged.
 */
package com.pt.mobileapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pt.mobileapp.R;

public class Activitylinkwifi extends Activity implements RadioGroup.OnCheckedChangeListener
{

    private RadioGroup radioGroup;

    private RadioButton button_one;

    private RadioButton button_two;

    private ConstraintLayout select_manually_layout;

    private ConstraintLayout select_wifi_layout;

    private ImageView actionbar_back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_need_wifi);

        radioGroup = findViewById(R.id.segment_text);
        button_one = findViewById(R.id.button_one);
        button_two = findViewById(R.id.button_two);

        actionbar_back_btn = findViewById(R.id.actionbar_back_btn);

        select_manually_layout = findViewById(R.id.select_manually_layout);
        select_wifi_layout = findViewById(R.id.select_wifi_layout);

        actionbar_back_btn = findViewById(R.id.actionbar_back_btn);

        initView();
        // The layouts start as the layout file defines them and change only when the checked
        // button changes.
        radioGroup.setOnCheckedChangeListener(mChangeRadio);

    }

    private void initView()
    {
        actionbar_back_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Activitylinkwifi.this.finish();
            }
        });

    }

    /**
     * The radio group is registered with mChangeRadio instead, so this method receives no calls
     * from it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {

    }

    // Switches between the Wi-Fi list and the manual entry layout
    private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener()
    {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {

            // The first button shows the Wi-Fi list and hides manual entry, and the second does
            // the reverse. Any other id leaves both layouts as they are.
            if (checkedId == button_one.getId())
            {
                select_manually_layout.setVisibility(View.GONE);
                select_wifi_layout.setVisibility(View.VISIBLE);
            }
            else if (checkedId == button_two.getId())
            {
                select_manually_layout.setVisibility(View.VISIBLE);
                select_wifi_layout.setVisibility(View.GONE);
            }
        }

    };
}
