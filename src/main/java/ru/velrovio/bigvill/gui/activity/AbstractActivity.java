/*
 * Base activity that caches the support action bar right after super.onCreate; the field is null
 * when no action bar is set at that moment.
 */
package ru.velrovio.bigvill.gui.activity;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

@Deprecated
public abstract class AbstractActivity extends AbstractAppCompatActivity {
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
    }
}
