/*
 * Shows the client's four document folders and records which one the user opens. Each folder tile
 * writes its type key into the "documenttype" preferences under "type", then opens
 * ClientUploadedIndividualDocumentType, which reads that key. The same stored key later decides
 * where the back icon of ClientUploadedIndividualDocumentDates leads. The back icon here opens the
 * dates screen, while the system back button restarts the main screen in a fresh task.
 */
package com.lanrania.srqclient.FilesFolder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.R;

public class ClientDocumentsViewinFolders extends AppCompatActivity {
    ImageView img_back;
    RelativeLayout ri_uploadinvoices, ri_uploadexpenses, ri_uploadfinancialexpenses, ri_uploadotherdocuments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clientview_upload_documentsfolders);
        // a type folder opened from here lists every date: drop a folder date tapped earlier
        getSharedPreferences("folderdate", MODE_PRIVATE).edit().clear().commit();
        img_back = (ImageView) findViewById(R.id.img_back);
        // The back icon does not finish this screen; it starts the dates screen on top of it, and
        // that screen loads dates for whatever type is stored at that moment.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentDates.class);
                startActivity(i);
            }
        });
        ri_uploadinvoices = (RelativeLayout) findViewById(R.id.ri_uploadinvoices);
        ri_uploadinvoices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() saves before returning, so the new type is in place before the next
                // activity reads it in its own onCreate.
                SharedPreferences sharedpreferences = getSharedPreferences("documenttype", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("type", "invoice");
                editor.commit();

                Intent i = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentType.class);
                startActivity(i);
            }
        });
        ri_uploadexpenses = (RelativeLayout) findViewById(R.id.ri_uploadexpenses);
        ri_uploadexpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedpreferences = getSharedPreferences("documenttype", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // The value is spelled "expences", and the dates screen compares against this
                // exact string to pick its back target, so the two must change together.
                editor.putString("type", "expences");
                editor.commit();

                Intent i = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentType.class);
                startActivity(i);
            }
        });
        ri_uploadfinancialexpenses = (RelativeLayout) findViewById(R.id.ri_uploadfinancialexpenses);
        ri_uploadfinancialexpenses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedpreferences = getSharedPreferences("documenttype", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                // Keys are case-sensitive: "financialExpenses" and "otherDocuments" are matched
                // with equals() in the dates screen.
                editor.putString("type", "financialExpenses");
                editor.commit();

                Intent i = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentType.class);
                startActivity(i);
            }
        });
        ri_uploadotherdocuments = (RelativeLayout) findViewById(R.id.ri_uploadotherdocuments);
        ri_uploadotherdocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedpreferences = getSharedPreferences("documenttype", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("type", "otherDocuments");
                editor.commit();

                Intent i = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentType.class);
                startActivity(i);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first; the intent then starts MainActivity with NEW_TASK
        // and CLEAR_TASK, which removes every activity of the task so the main screen becomes its
        // only root.
        super.onBackPressed();
        Intent i=new Intent(getApplicationContext(),MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);

    }
}
