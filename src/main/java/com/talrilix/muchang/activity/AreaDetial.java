/*
 * Shows the activity_area_detial layout and nothing more; no data is loaded, bound or handled
 * after onCreate.
 */
package com.talrilix.muchang.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talrilix.zhihuimuchangm.R;

public class AreaDetial  extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_detial);
    }

}
