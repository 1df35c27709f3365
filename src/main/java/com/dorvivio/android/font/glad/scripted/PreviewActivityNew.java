package com.dorvivio.android.font.glad.scripted;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts FontPreview, which reads the extras "fontName" and "ttf" from this activity's intent. The
 * up arrow returns to MainActivity, the parent named in the manifest.
 */
public class PreviewActivityNew extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
    }
}
