/*
 * Shows a single static layout with no behaviour of its own.
 */
package com.zaltalor.mobileprint;

import android.app.Activity;
import android.os.Bundle;

public class ActivityMap extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_map);   
    }    
}
