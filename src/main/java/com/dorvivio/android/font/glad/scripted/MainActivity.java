package com.dorvivio.android.font.glad.scripted;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvivio.android.font.glad.scripted.fragments.FontListFragment;

/**
 * The launcher: the font list above, the maker's other apps below. Key events go to
 * FontListFragment.onKeyDown first, so back can ask for a rating before leaving.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        FontListFragment fontList = (FontListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.font_list);
        if (fontList != null && fontList.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
