/*
 * Shows the activity_tongguanresult layout and adds no behaviour beyond what AppCompatActivity
 * provides.
 */
package com.milanix.devin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class TongguanResultActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tongguanresult);

    }

}
