/*
 * Shows a plain screen from one layout resource: onCreate sets the content view first and then
 * calls a view setup step whose body is empty.
 */
package com.ralnoren.easy.songs.ui.view.activity;

import android.app.Activity;
import android.os.Bundle;

import com.android.easy.songs.R;

public class InterstitialActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_activity_layout_inter);

        initViews();
    }

    private void initViews() {
    }
}
