/*
 * Menu screen with two entries for purchase documents. The upload entry clears the "date"
 * preferences and stores the type "expences" in "documenttype" before opening
 * ClientUploadedIndividualDocumentDates. The view entry opens PurchaseViewActivity and changes no
 * preferences. The back icon and system back both restart UploadDocuments as the only activity in
 * a new task.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.FilesFolder.ClientUploadedIndividualDocumentDates;
import com.lanrania.srqclient.activitys.PurchaseViewActivity;
import com.lanrania.srqclient.pojo.ClientsPojo;

import java.util.ArrayList;

public class PurchasesUploads extends AppCompatActivity {
    RelativeLayout ri_salesuploads;
    RelativeLayout ri_viewsalesuploads;
    ArrayList<ClientsPojo> notificationList = new ArrayList<>();
    ImageView back;
    RecyclerView notification_recyclerView;
    String respRegData;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_uploads);
        back = findViewById(R.id.img_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intn = new Intent(getApplicationContext(),UploadDocuments.class);
                // CLEAR_TASK with NEW_TASK empties the current task, so back from UploadDocuments
                // will not return to this menu.
                intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intn);

            }
        });

        ri_salesuploads = findViewById(R.id.ri_salesuploads);
        ri_viewsalesuploads = findViewById(R.id.ri_viewsalesuploads);

        ri_salesuploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so both preference files are already updated when
                // the next screen starts. Clearing "date" removes every key in that file, not just
                // one entry.
                getSharedPreferences("date", Context.MODE_PRIVATE).edit().clear().commit();
                // The stored type is the literal "expences", spelled as it stands here; anything
                // reading it must match that spelling exactly.
                getSharedPreferences("documenttype", Context.MODE_PRIVATE).edit().putString("type", "expences").commit();
                Intent clientCategories = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentDates.class);
                startActivity(clientCategories);
            }
        });

        ri_viewsalesuploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the upload entry, this leaves the "date" and "documenttype" preferences
                // as an earlier upload left them.
                Intent clientCategories = new Intent(getApplicationContext(), PurchaseViewActivity.class);
                startActivity(clientCategories);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Finishes this screen first, then restarts UploadDocuments in a cleared task, the same
        // way as the back icon.
        super.onBackPressed();
        Intent intn = new Intent(getApplicationContext(),UploadDocuments.class);
        intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intn);
    }

    /**
     * Shows the message in a non-cancelable alert with an OK button taken from the ok string
     * resource, so only that button closes it.
     */
    private void toastDialog(String toast_message) {
        new AlertDialog.Builder(PurchasesUploads.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(toast_message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }
}
