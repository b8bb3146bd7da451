/*
 * Lists the language names from a string array resource. A tap stores the chosen position in the
 * LedProject singleton and then relaunches the app. The return image simply finishes this
 * activity.
 */
package com.example.zh_android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.zh_android.R;
import com.dalraro.control.LedProject;

public class LanguageActivity extends Activity {
    private ListView languageList;
    private ImageView imbtnReturn;
    private String[] strLanguageList;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_language);
        imbtnReturn = (ImageView) findViewById(R.id.imbtn_return);
        languageList = (ListView) findViewById(R.id.list_language);
        strLanguageList = getResources().getStringArray(R.array.language_list);

        // The same simple dropdown layout is used for both the rows and the drop-down views.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, strLanguageList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        languageList.setAdapter(arrayAdapter);
        imbtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position in language_list is what gets stored, so the array's order decides
                // which number each language maps to.
                LedProject.getInstance().setLanguage(i);
                // The app's entry activity is started first, and only then is AppExit called on
                // the running MainActivity.
                restartApplication();
                MainActivity.getInstance().AppExit();
            }
        });
    }
    private void restartApplication() {
        // getLaunchIntentForPackage returns this package's launcher intent.
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of it.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
