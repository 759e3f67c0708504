/*
 * Menu screen for sales uploads whose rows lead to further screens. The upload row resets the
 * "date" preferences and marks the document type as "invoice" before it opens the dated upload
 * screen. The view row opens SalesViewActivity. The back arrow and the back key both clear the
 * task and restart at UploadDocuments.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.FilesFolder.ClientUploadedIndividualDocumentDates;
import com.lanrania.srqclient.activitys.SalesViewActivity;
import com.lanrania.srqclient.pojo.ClientsPojo;

import java.util.ArrayList;

public class SalesUploads extends AppCompatActivity {
    ArrayList<ClientsPojo> notificationList=new ArrayList<>();
    RecyclerView notification_recyclerView;
    ProgressDialog progressDialog;
    String respRegData;

    ImageView back;

    RelativeLayout ri_salesuploads,ri_viewsalesuploads,ri_viewupload_docs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_uploads);

        back = (ImageView)findViewById(R.id.img_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_home = new Intent(getApplicationContext(), UploadDocuments.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so UploadDocuments
                // becomes the only one and back from it leaves the app.
                in_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                in_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in_home);

            }
        });

        ri_salesuploads=(RelativeLayout) findViewById(R.id.ri_salesuploads);
        ri_viewsalesuploads=(RelativeLayout) findViewById(R.id.ri_viewsalesuploads);

        ri_salesuploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences("date", MODE_PRIVATE);
                // commit writes synchronously, so the cleared "date" file is on disk before the
                // next activity starts.
                settings.edit().clear().commit();
                // The type is written before startActivity, so the stored value is "invoice" by
                // the time the next screen is created.
                getSharedPreferences("documenttype", MODE_PRIVATE).edit().putString("type", "invoice").commit();

                // Started without flags, so back from that screen returns here.
                Intent in_customersdocuments = new Intent(getApplicationContext(), ClientUploadedIndividualDocumentDates.class);
                startActivity(in_customersdocuments);
            }
        });

        ri_viewsalesuploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in= new Intent(getApplicationContext(), SalesViewActivity.class);
                startActivity(in);
            }
        });

        ri_viewupload_docs =(RelativeLayout) findViewById(R.id.ri_viewupload_docs);
        ri_viewupload_docs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });



    }


    @Override
    public void onBackPressed() {
        // super finishes this activity, and then the same cleared-task jump as the back arrow
        // runs.
        super.onBackPressed();
        Intent in_home = new Intent(getApplicationContext(), UploadDocuments.class);
        in_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        in_home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in_home);
    }

    /**
     * A modal alert that only its OK button can close, because setCancelable is false.
     */
    private void toastDialog(String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.app_name));
        alertDialogBuilder
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }
}
