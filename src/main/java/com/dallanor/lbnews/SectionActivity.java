/*
 * Builds each plain screen: a layout, a toolbar titled with the activity's label, and an up arrow
 * that acts as back. Screens with their own layout call the three-argument onCreate instead.
 */
package com.dallanor.lbnews;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * A plain screen of the app: a toolbar titled with the screen's label, with up navigation.
 */
public class SectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.layout.section, R.id.toolbarSection);
    }

    protected void onCreate(Bundle savedInstanceState, int layout, int toolbarId) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Toolbar toolbar = findViewById(toolbarId);
        // Set before setSupportActionBar, so the action bar starts with this title.
        toolbar.setTitle(getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acting as back returns to whatever screen opened this one, not to a fixed
                // parent.
                onBackPressed();
            }
        });
    }
}
