/*
 * Shows a client profile screen. onCreate inflates the layout and binds its image and text views
 * to fields by id, but no text or images are set on them in this class. The on-screen back image
 * and the system back key both start MainActivity in a cleared task.
 */
package com.lanrania.srqclient;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.pojo.ClientServicesListPojo;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.CommentsPojo;
import com.lanrania.srqclient.pojo.PaymentPojo;

import java.util.List;

public class MyProfile extends AppCompatActivity {
    /**
     * Bound in onCreate by id. Some fields use ids with other names, such as bankAccountDetails to
     * txt_bank_id and last12MonthsTurnover to Turnover.
     */
    ImageView profilePic,commercialRegistrationMain,cprnumber,profile;
    RecyclerView documentListview,paymentlist_recyclerView,servicesListview;
    TextView txt_lname,txt_Nickname,txt_trade_name,txt_Mno,txt_Eid,txt_Loc,txt_bnk,txt_countr,
            txt_genralinf,txt_Mno2,landline,txt_service1,txt_custome,txt_custome1,txt_busscardimg,
            txt_busscardimg1,bankAccountDetails,dateOfBirth,contractStartDate,contractEndDate;
    TextView last12MonthsTurnover,last12MonthsExpense,expectedTurnoverForNext12Months,exportsFormLast12Months,lawOrDecreeOfTheEstabilishment,
            expectedExpensesForNext12Months,importsFromLast12Months,trade_licence;
    TextView trnNumber,tradeexp,expOfCPRNumber,registrationExpiryDateOfMainCR,partnershipagreement,passportofowner;
    ImageView trnimage;
    String respRegData;
    CardView card1;
    ImageView back;
    private GestureDetector mGestureDetector;

    List<CommentsPojo> commentsList;
    RecyclerView commentsRecyclerview;
    List<ClientsPojo> clientdocumentList;
    List<PaymentPojo> clientpaymentList;
    List<ClientServicesListPojo> clientServicesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Each findViewById result is cast to the field's type. If the layout declares a different
        // view type, a ClassCastException is thrown here at start-up.
        profilePic = (ImageView)findViewById(R.id.profilePic);
        txt_lname = (TextView)findViewById(R.id.txt_lname);
        txt_Nickname = (TextView)findViewById(R.id.txt_Nickname);
        txt_trade_name = (TextView) findViewById(R.id.txt_trade_name);
        txt_Mno = (TextView)findViewById(R.id.txt_Mno);
        txt_Eid = (TextView)findViewById(R.id.txt_Eid);
        txt_Loc = (TextView)findViewById(R.id.txt_Loc);
        txt_countr = (TextView)findViewById(R.id.txt_countr);
        txt_genralinf = (TextView)findViewById(R.id.txt_genralinf);
        txt_Mno2= (TextView)findViewById(R.id.txt_Mno2);
        landline = (TextView)findViewById(R.id.landline);
        bankAccountDetails= (TextView)findViewById(R.id.txt_bank_id);
        last12MonthsTurnover = (TextView)findViewById(R.id.Turnover);
        last12MonthsExpense = (TextView)findViewById(R.id.last12MonthsExpense);
        expectedTurnoverForNext12Months = (TextView) findViewById(R.id.expectedTurnoverForNext12Months);
        lawOrDecreeOfTheEstabilishment = (TextView)findViewById(R.id.lawOrDecreeOfTheEstabilishment);
        trnimage = (ImageView)findViewById(R.id.trnimage);
        trnNumber = (TextView)findViewById(R.id.trnNumber);
        expOfCPRNumber = (TextView)findViewById(R.id.expOfCPRNumber);
        expectedExpensesForNext12Months = (TextView)findViewById(R.id.expectedExpensesForNext12Months);
        importsFromLast12Months = (TextView)findViewById(R.id.importsFromLast12Months);
        exportsFormLast12Months = (TextView)findViewById(R.id.exportsFormLast12Months);
        commercialRegistrationMain = (ImageView)findViewById(R.id.commercialRegistrationMain);
        registrationExpiryDateOfMainCR = (TextView)findViewById(R.id.registrationExpiryDateOfMainCR);
        cprnumber = (ImageView)findViewById(R.id.cprnumber);
        dateOfBirth = (TextView)findViewById(R.id.dateOfBirth);
        contractStartDate = (TextView) findViewById(R.id.contractStartDate);
        contractEndDate = (TextView)findViewById(R.id.contractEndDate);
        back = (ImageView)findViewById(R.id.back);
        // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK clears the whole task before MainActivity starts.
        // This profile screen and everything beneath it are removed rather than left on the back
        // stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
