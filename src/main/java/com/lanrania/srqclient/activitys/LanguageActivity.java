package com.lanrania.srqclient.activitys;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;

/**
 * Lets the user pick the app's language among those its resources hold, or the device's own. The
 * choice (a language code, or default_locale for the device's) goes to the default preferences
 * under the locale key, where MyTaxProfile and the statistics screens read it.
 */
public class LanguageActivity extends AppCompatActivity {
    RadioGroup languages;
    ImageView img_back;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        final String key = getResources().getString(R.string.locale);
        String language = sharedPreferences.getString(key, getResources().getString(R.string.default_locale));

        // Each button's tag is the value it stores.
        languages = (RadioGroup) findViewById(R.id.languages);
        for (int i = 0; i < languages.getChildCount(); i++) {
            if (language.equals(languages.getChildAt(i).getTag())) {
                languages.check(languages.getChildAt(i).getId());
            }
        }
        languages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                sharedPreferences.edit().putString(key, (String) findViewById(checkedId).getTag()).apply();
            }
        });

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
