package com.belravel.common.android.ui.menu;

import android.view.MenuItem;
import android.view.View;

import com.belravel.common.android.activity.YinzActivity;

/** A screen with the app's action bar: Up closes it; a loading spinner (view id progress_spinner) is hidden on request. */
public abstract class YinzMenuActivity extends YinzActivity {

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void postHideSpinner() {
        runOnUiThread(() -> {
            View spinner = findViewById(com.belravel.nfl.raiders.R.id.progress_spinner);
            if (spinner != null) spinner.setVisibility(View.GONE);
        });
    }
}
