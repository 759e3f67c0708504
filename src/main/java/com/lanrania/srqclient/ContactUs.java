/*
 * Shows contact details for the country stored in the "clientdata" preferences and opens the
 * website and social pages in WebviewActivity. onCreate reads countryName once, fills the name,
 * address and email views for the countries it recognises, and wires the three link icons. The
 * back arrow and the system back button both go to MainActivity in a cleared task.
 */
package com.lanrania.srqclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.global.WebviewActivity;

public class ContactUs extends AppCompatActivity {
    TextView countryname,countryemail,countryaddress,txt_phnno,website;
    ImageView fb,instagram;
    ImageView img_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        website=(TextView)findViewById(R.id.website);

        countryname=(TextView)findViewById(R.id.countryname);
        countryemail=(TextView)findViewById(R.id.countryemail);
        countryaddress=(TextView)findViewById(R.id.countryaddress);
        fb=(ImageView)findViewById(R.id.facebook);
        instagram=(ImageView)findViewById(R.id.instagram);
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // NEW_TASK with CLEAR_TASK leaves MainActivity as the only activity, so back from
                // there will not reopen this screen.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        SharedPreferences pref;
        SharedPreferences.Editor editor;
        // A missing countryName key yields "", which matches no branch, so every view keeps the
        // text its layout defines.
        pref = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        editor = pref.edit();

        String countryName=pref.getString("countryName","");


        // Comparisons ignore case, so "uae" and "Uae" also match; the checks are separate ifs, but
        // the names differ, so at most one can match.
        if(countryName.equalsIgnoreCase("UAE")) {
            countryname.setText(countryName);

            countryaddress.setText(getResources().getString(R.string.uaecontactusaddress));
            countryemail.setText("info.ae@client.example");
        }
        if(countryName.equalsIgnoreCase("BAHRAIN")) {
            countryname.setText(countryName);

            countryaddress.setText(getResources().getString(R.string.baharincontactusaddress));
            countryemail.setText("Info.bh@client.example");
        }
        // For KSA, KUWAIT and QATAR only the name is set; the address and email keep their layout
        // text.
        if(countryName.equalsIgnoreCase("KSA")) {
            countryname.setText(countryName);

        }
        // OMAN is given the same address string and email as BAHRAIN.
        if(countryName.equalsIgnoreCase("OMAN")) {
            countryname.setText(countryName);

            countryaddress.setText(getResources().getString(R.string.baharincontactusaddress));
            countryemail.setText("Info.bh@client.example");
        }
        if(countryName.equalsIgnoreCase("KUWAIT")) {
            countryname.setText(countryName);

        }
        if(countryName.equalsIgnoreCase("QATAR")) {
            countryname.setText(countryName);

        }


        // Each link passes its page under the "attach_url" extra; these starts are plain pushes,
        // so back returns to this screen.
        website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ContactUs.this, WebviewActivity.class);
                intent.putExtra("attach_url", "https://client.example/");
                startActivity(intent);
            }
        });
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ContactUs.this, WebviewActivity.class);
                intent.putExtra("attach_url", "https://www.facebook.com/clientcompany/?modal=admin_todo_tour");
                startActivity(intent);
            }
        });
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ContactUs.this, WebviewActivity.class);
                intent.putExtra("attach_url", "https://www.instagram.com/client_company/");
                startActivity(intent);
            }
        });
    }
   @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen before MainActivity is started in a cleared
        // task.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
