/*
 * Hosts one XiaoxiFragment that fills the content view and does all the work.
 */
package com.example.haijob;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.example.haijob.ui.xiaoxi.XiaoxiFragment;

public class HomeActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the old fragment, so adding here would stack
        // a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new XiaoxiFragment()).commit();
        }
    }
}
