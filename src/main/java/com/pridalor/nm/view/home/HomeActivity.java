package com.pridalor.nm.view.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pridalor.nm.helper.Branding;

/**
 * The app's start: reads the branding once and shows the home screen.
 */
public class HomeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Branding.load(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, MainViewFragment.newInstance())
                    .commit();
        }
    }
}
