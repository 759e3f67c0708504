/*
 * Collects a self-enrolment payment, either one-time or split into up to twelve installments, and
 * sends it to a payment service. Each row has a mode spinner, amount, date, bank and a
 * cheque-or-transaction field. The two submit buttons turn rows into PaymentPojo objects in
 * paymentList, then sendPayments shows a progress dialog and runs PaymentInfoTask, which posts the
 * list as JSON. The task empties the list once a response body is read, and onPostExecute acts on
 * the returned status. While the activity is resumed, a self-restarting two-second timer sums the
 * installment amounts and stores a country-rounded total in checkInstallmentAmount.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.PaymentPojo;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in fields: onCreate binds the views, the timer reads the installment
 * fields, and the inner task reads paymentList, amount1 and installamount1 to build its result.
 */
public class SelfEnrollPaymentInfo extends AppCompatActivity {

    /**
     * clientId goes into the card payment URL that is logged, country picks the rounding branch in
     * the timer, and respRegData holds the last response body read by the task.
     */
    String clientId,salesPersonId, uniqueId, divideInstallAmount,respRegData,dbAmount = "",currencyUnique = "",country = "";
    ImageView img_back;
    private int mYear, mMonth, mDay,mHour,mMinute;
    Spinner spinner_mode, spinner_mode1, spinner_mode2, spinner_mode3, spinner_mode4, spinner_mode5, spinner_mode6,
            spinner_mode7, spinner_mode8, spinner_mode9, spinner_mode10, spinner_mode11, spinner_mode12;
    /**
     * Index 0 of each mode array is the prompt text, not a payment mode; `paymentModes` offers no card
     * option.
     */
    String[] paymentModes = {"Select Mode of Payment", "Cash", "Cheque", "Wire Transfer"};

    /**
     * Both gateway arrays add "Credit/Debit Card" as index 4 after the three modes in `paymentModes`.
     */
    String[] oneTimepaymentgateway = {"Select Mode of Payment", "Cash", "Cheque", "Wire Transfer", "Credit/Debit Card"};
    String[] installmentpaymentgateway = {"Select Mode of Payment", "Cash", "Cheque", "Wire Transfer", "Credit/Debit Card"};


    String total_Amount = "", onetime = "", installment = "", onespinner1 = "", installspinner2 = "", installspinner3 = "", installspinner4 = "",
            installspinner5 = "",  installspinner6 = "",  installspinner7 = "",  installspinner8 = "",  installspinner9 = "",  installspinner10 = "",  installspinner11 = "",  installspinner12 = "", installspinner13 = "";

    /**
     * checkInstallmentAmount is written only by the timer, and only when the country matches a
     * branch, so it stays null until such a pass runs.
     */
    Double twoDigit, totalServicesAmount, checkInstallmentAmount,forvalidationtotalamount;
    Double a = 0.0, b = 0.0, c = 0.0, d = 0.0, e = 0.0, f = 0.0, g = 0.0, h = 0.0, i = 0.0, j = 0.0, k = 0.0, l = 0.0;
    int install;
    CheckBox check_single, check_installment;
    RelativeLayout R_check1,R_check2;
    LinearLayout L_C1,l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, l12;
    EditText amount1, bankname1,  noofinstalls1, noofinstalls2, noofinstalls3, noofinstalls4, noofinstalls5, noofinstalls6, date1, transaction1, installdate1, installdate2, installdate3, installdate4, installdate5,
            installdate6, installdate7, installdate8, installdate9, installdate10, installdate11, installdate12, installamount1, installamount2, installamount3,
            installamount4, installamount5, installamount6, installamount7, installamount8, installamount9, installamount10, installamount11,
            installamount12, installbankname1, installbankname2, installbankname3, installbankname4, installbankname5, installbankname6, installbankname7,
            installbankname8, installbankname9, installbankname10, installbankname11, installbankname12, transactioninstall1, transactioninstall2,
            transactioninstall3, transactioninstall4, transactioninstall5, transactioninstall6, transactioninstall7, transactioninstall8, transactioninstall9,
            transactioninstall10, transactioninstall11, transactioninstall12;
    Button submit1, submit2;
    TextView totalAmuntView, headarTitle, txt_save, txt_cash, txt_cheque;
    DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;
    DecimalFormat formatter;
    CountDownTimer countDownTimer;
    /**
     * Set in sendPayments and set back to null in onPostExecute or onCancelled.
     */
    private PaymentInfoTask paymentInfoTask = null;
    /**
     * Filled by the submit handlers and emptied by PaymentInfoTask after the response body has
     * been read, so a later submit starts from an empty list.
     */
    List<PaymentPojo> paymentList = new ArrayList<>();
    List<String> chequeList = new ArrayList<>();
    String chequeValidorNot="";
   String forTwoDigittotal_Amount="";//for 2 decimal

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfenroll_paymentinfo);
        // SelfEnrollment stores its client id under "global" before opening the payment gateway,
        // which comes here; the country is the signed-in client's.
        clientId = getSharedPreferences("global", MODE_PRIVATE).getString("clientID", "");
        // A missing "countryName" gives "", which matches no rounding branch in the timer.
        country = getSharedPreferences("clientdata", MODE_PRIVATE).getString("countryName", "");
        img_back = (ImageView) findViewById(R.id.img_back);
        check_single = (CheckBox) findViewById(R.id.check_single);
        check_installment = (CheckBox) findViewById(R.id.check_installment);
        R_check1 = (RelativeLayout) findViewById(R.id.R_check1);
        R_check2 = (RelativeLayout) findViewById(R.id.R_check2);
        spinner_mode = (Spinner) findViewById(R.id.spinner_mode);
        amount1 = (EditText) findViewById(R.id.amount1);
        bankname1 = (EditText) findViewById(R.id.bankname1);
        date1 = (EditText) findViewById(R.id.date1);
        transaction1 = (EditText) findViewById(R.id.transaction1);
        submit1 = (Button) findViewById(R.id.submit1);
        submit2 = (Button) findViewById(R.id.submit2);
        spinner_mode1 = (Spinner) findViewById(R.id.spinner_mode1);
        installamount1 = (EditText) findViewById(R.id.installamount1);
        installdate1 = (EditText) findViewById(R.id.installdate1);
        installbankname1 = (EditText) findViewById(R.id.installbankname1);
        transactioninstall1 = (EditText) findViewById(R.id.transactioninstall1);
        spinner_mode2 = (Spinner) findViewById(R.id.spinner_mode2);
        installamount2 = (EditText) findViewById(R.id.installamount2);
        installdate2 = (EditText) findViewById(R.id.installdate2);
        installbankname2 = (EditText) findViewById(R.id.installbankname2);
        transactioninstall2 = (EditText) findViewById(R.id.transactioninstall2);
        spinner_mode3 = (Spinner) findViewById(R.id.spinner_mode3);
        installamount3 = (EditText) findViewById(R.id.installamount3);
        installdate3 = (EditText) findViewById(R.id.installdate3);
        installbankname3 = (EditText) findViewById(R.id.installbankname3);
        transactioninstall3 = (EditText) findViewById(R.id.transactioninstall3);
        spinner_mode4 = (Spinner) findViewById(R.id.spinner_mode4);
        installamount4 = (EditText) findViewById(R.id.installamount4);
        installdate4 = (EditText) findViewById(R.id.installdate4);
        installbankname4 = (EditText) findViewById(R.id.installbankname4);
        transactioninstall4 = (EditText) findViewById(R.id.transactioninstall4);
        spinner_mode5 = (Spinner) findViewById(R.id.spinner_mode5);
        installamount5 = (EditText) findViewById(R.id.installamount5);
        installdate5 = (EditText) findViewById(R.id.installdate5);
        installbankname5 = (EditText) findViewById(R.id.installbankname5);
        transactioninstall5 = (EditText) findViewById(R.id.transactioninstall5);
        spinner_mode6 = (Spinner) findViewById(R.id.spinner_mode6);
        installamount6 = (EditText) findViewById(R.id.installamount6);
        installdate6 = (EditText) findViewById(R.id.installdate6);
        installbankname6 = (EditText) findViewById(R.id.installbankname6);
        transactioninstall6 = (EditText) findViewById(R.id.transactioninstall6);
        spinner_mode7 = (Spinner) findViewById(R.id.spinner_mode7);
        installamount7 = (EditText) findViewById(R.id.installamount7);
        installdate7 = (EditText) findViewById(R.id.installdate7);
        installbankname7 = (EditText) findViewById(R.id.installbankname7);
        transactioninstall7 = (EditText) findViewById(R.id.transactioninstall7);
        spinner_mode8 = (Spinner) findViewById(R.id.spinner_mode8);
        installamount8 = (EditText) findViewById(R.id.installamount8);
        installdate8 = (EditText) findViewById(R.id.installdate8);
        installbankname8 = (EditText) findViewById(R.id.installbankname8);
        transactioninstall8 = (EditText) findViewById(R.id.transactioninstall8);
        spinner_mode9 = (Spinner) findViewById(R.id.spinner_mode9);
        installamount9 = (EditText) findViewById(R.id.installamount9);
        installdate9 = (EditText) findViewById(R.id.installdate9);
        installbankname9 = (EditText) findViewById(R.id.installbankname9);
        transactioninstall9 = (EditText) findViewById(R.id.transactioninstall9);
        spinner_mode10 = (Spinner) findViewById(R.id.spinner_mode10);
        installamount10 = (EditText) findViewById(R.id.installamount10);
        installdate10 = (EditText) findViewById(R.id.installdate10);
        installbankname10 = (EditText) findViewById(R.id.installbankname10);
        transactioninstall10 = (EditText) findViewById(R.id.transactioninstall10);
        spinner_mode11 = (Spinner) findViewById(R.id.spinner_mode11);
        installamount11 = (EditText) findViewById(R.id.installamount11);
        installdate11 = (EditText) findViewById(R.id.installdate11);
        installbankname11 = (EditText) findViewById(R.id.installbankname11);
        transactioninstall11 = (EditText) findViewById(R.id.transactioninstall11);
        spinner_mode12 = (Spinner) findViewById(R.id.spinner_mode12);
        installamount12 = (EditText) findViewById(R.id.installamount12);
        installdate12 = (EditText) findViewById(R.id.installdate12);
        installbankname12 = (EditText) findViewById(R.id.installbankname12);
        transactioninstall12 = (EditText) findViewById(R.id.transactioninstall12);
        // Index n in each of these five arrays is row n + 1. The loops below and in submit2 depend
        // on the five arrays keeping the same row order.
        final Spinner[] modes = {spinner_mode1, spinner_mode2, spinner_mode3, spinner_mode4, spinner_mode5, spinner_mode6, spinner_mode7, spinner_mode8, spinner_mode9, spinner_mode10, spinner_mode11, spinner_mode12};
        final EditText[] amounts = {installamount1, installamount2, installamount3, installamount4, installamount5, installamount6, installamount7, installamount8, installamount9, installamount10, installamount11, installamount12};
        final EditText[] dates = {installdate1, installdate2, installdate3, installdate4, installdate5, installdate6, installdate7, installdate8, installdate9, installdate10, installdate11, installdate12};
        final EditText[] banks = {installbankname1, installbankname2, installbankname3, installbankname4, installbankname5, installbankname6, installbankname7, installbankname8, installbankname9, installbankname10, installbankname11, installbankname12};
        final EditText[] transactions = {transactioninstall1, transactioninstall2, transactioninstall3, transactioninstall4, transactioninstall5, transactioninstall6, transactioninstall7, transactioninstall8, transactioninstall9, transactioninstall10, transactioninstall11, transactioninstall12};
        // Only the one-time payment and the first installment may go through the card gateway.
        spinner_mode.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, oneTimepaymentgateway));
        for (int n = 0; n < 12; n++) {
            modes[n].setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, n == 0 ? installmentpaymentgateway : paymentModes));
        }
        // Both checkboxes share this listener, and each click re-reads both states, so the two
        // sections can be shown together or both hidden.
        View.OnClickListener paymentType = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                R_check1.setVisibility(check_single.isChecked() ? View.VISIBLE : View.GONE);
                R_check2.setVisibility(check_installment.isChecked() ? View.VISIBLE : View.GONE);
            }
        };
        check_single.setOnClickListener(paymentType);
        check_installment.setOnClickListener(paymentType);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-time row is added whatever its fields hold; nothing is checked before
                // sending.
                paymentList.add(payment(spinner_mode, amount1, date1, bankname1, transaction1));
                sendPayments();
            }
        });
        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int n = 0; n < 12; n++) {
                    // Rows with an empty amount are left out, and rows with an amount are added
                    // even if their other fields are empty. For example, amounts in rows 1 and 3
                    // give a list of two payments, in row order.
                    if (!amounts[n].getText().toString().isEmpty()) {
                        paymentList.add(payment(modes[n], amounts[n], dates[n], banks[n], transactions[n]));
                    }
                }
                // Runs even when no row had an amount, in which case Gson sends an empty JSON
                // array.
                sendPayments();
            }
        });
    }

    // One payment of the form; the cheque number and the transaction id share one field.
    PaymentPojo payment(Spinner mode, EditText amount, EditText date, EditText bank, EditText transaction) {
        PaymentPojo p = new PaymentPojo();
        // The stored mode is the spinner's displayed text, so the "Cheque" test below relies on
        // the exact spelling in the mode arrays.
        p.setModeOfPayment(mode.getSelectedItem().toString());
        p.setAmount(amount.getText().toString());
        p.setDueDate(date.getText().toString());
        p.setBankName(bank.getText().toString());
        if (p.getModeOfPayment().equals("Cheque")) {
            p.setChequeNo(transaction.getText().toString());
        } else {
            p.setTransactionNo(transaction.getText().toString());
        }
        return p;
    }

    void sendPayments() {
        // The dialog stays up until onPostExecute or onCancelled dismisses it.
        progressDialog = ProgressDialog.show(SelfEnrollPaymentInfo.this, "", getResources().getString(R.string.pleasewait), true);
        paymentInfoTask = new PaymentInfoTask();
        // An AsyncTask instance can execute only once, so each send builds a new task.
        // doInBackground runs off the main thread and onPostExecute runs back on it.
        paymentInfoTask.execute((Void) null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts a new timer chain on every resume. It pairs with the cancel in onPause so that
        // only one chain runs at a time.
        countDownTimer1();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume starts a new chain
        countDownTimer.cancel();
    }

    // Recomputes the installment total every two seconds; the timer restarts itself when it finishes.
    public void countDownTimer1(){

        // The ticks do nothing; all the work happens in onFinish, which comes about two seconds
        // after start.
        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // When all twelve fields are empty, the pass only restarts the timer, and
                // checkInstallmentAmount keeps its previous value.
                if (!installamount1.getText().toString().isEmpty() || !installamount2.getText().toString().isEmpty() || !installamount3.getText().toString().isEmpty() || !installamount4.getText().toString().isEmpty() || !installamount5.getText().toString().isEmpty()
                        || !installamount6.getText().toString().isEmpty() || !installamount7.getText().toString().isEmpty() || !installamount8.getText().toString().isEmpty() || !installamount9.getText().toString().isEmpty() || !installamount10.getText().toString().isEmpty()
                        || !installamount11.getText().toString().isEmpty() || !installamount12.getText().toString().isEmpty()) {

                    Double installamount_1 = 0.0;
                    Double installamount_2 = 0.0;
                    Double installamount_3 = 0.0;
                    Double installamount_4 = 0.0;
                    Double installamount_5 = 0.0;
                    Double installamount_6 = 0.0;
                    Double installamount_7 = 0.0;
                    Double installamount_8 = 0.0;
                    Double installamount_9 = 0.0;
                    Double installamount_10 = 0.0;
                    Double installamount_11 = 0.0;
                    Double installamount_12 = 0.0;

                    // An empty field counts as 0.0. Text that is not a number yet, such as ".",
                    // skips this pass and keeps the last total.
                    try {
                        installamount_1 = installamount1.getText().toString().isEmpty() ? installamount_1 : Double.valueOf(installamount1.getText().toString());
                        installamount_2 = installamount2.getText().toString().isEmpty() ? installamount_2 : Double.valueOf(installamount2.getText().toString());
                        installamount_3 = installamount3.getText().toString().isEmpty() ? installamount_3 : Double.valueOf(installamount3.getText().toString());
                        installamount_4 = installamount4.getText().toString().isEmpty() ? installamount_4 : Double.valueOf(installamount4.getText().toString());
                        installamount_5 = installamount5.getText().toString().isEmpty() ? installamount_5 : Double.valueOf(installamount5.getText().toString());
                        installamount_6 = installamount6.getText().toString().isEmpty() ? installamount_6 : Double.valueOf(installamount6.getText().toString());
                        installamount_7 = installamount7.getText().toString().isEmpty() ? installamount_7 : Double.valueOf(installamount7.getText().toString());
                        installamount_8 = installamount8.getText().toString().isEmpty() ? installamount_8 : Double.valueOf(installamount8.getText().toString());
                        installamount_9 = installamount9.getText().toString().isEmpty() ? installamount_9 : Double.valueOf(installamount9.getText().toString());
                        installamount_10 = installamount10.getText().toString().isEmpty() ? installamount_10 : Double.valueOf(installamount10.getText().toString());
                        installamount_11 = installamount11.getText().toString().isEmpty() ? installamount_11 : Double.valueOf(installamount11.getText().toString());
                        installamount_12 = installamount12.getText().toString().isEmpty() ? installamount_12 : Double.valueOf(installamount12.getText().toString());
                    } catch (NumberFormatException ex) {
                        // The timer must be restarted here, or the chain ends after a parse error.
                        countDownTimer1();
                        // Returning skips the restart at the end of onFinish, which would
                        // otherwise start a second, parallel chain.
                        return;
                    }

                    // For example, 100 in row 1, 50.25 in row 2 and every other row empty gives
                    // 150.25.
                    Double totalAmount = installamount_1 + installamount_2 + installamount_3 + installamount_4 + installamount_5 + installamount_6 + installamount_7 + installamount_8 + installamount_9 + installamount_10 + installamount_11 + installamount_12;

                    MyLog.log("----add---Total--countdownTimer calculation-----", String.valueOf(totalAmount));

                    if (country.equalsIgnoreCase("UAE") || country.equalsIgnoreCase("KSA")) {

                        // This trims the sum to at most two decimals before rounding to a half.
                        // For example, 7.456 formats as "7.46". English symbols keep the '.' decimal
                        // point that Double.parseDouble reads, whatever the device locale.
                        DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        // Doubling, rounding and halving give the nearest half: 7.46 becomes
                        // 14.92, then 15, then 7.5, while 7.24 becomes 14.48, then 14, then 7.0.
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));
                    } else if (country.equalsIgnoreCase("OMAN")) {

                        // Same two-decimal trim and half rounding as the UAE/KSA branch.
                        DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));

                    } else if (country.equals("QATAR")) {

                        // Reached only when country is exactly "QATAR" in upper case, because this
                        // branch compares with equals, not equalsIgnoreCase.
                        DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));
                    } else if (country.equalsIgnoreCase("KUWAIT")) {

                        // Same trim and half rounding as the branches above.
                        DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));
                    } else if (country.equalsIgnoreCase("BAHRAIN")) {

                        DecimalFormat f = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        // Bahrain keeps the two-decimal value with no half rounding. DecimalFormat
                        // rounds half-even by default, so 150.257 becomes 150.26.
                        Double Installamount = Double.valueOf(f.format(totalAmount));
                        checkInstallmentAmount = Installamount;

                        MyLog.log("---check--installment-baharin figure----", String.valueOf(checkInstallmentAmount));

                    }
                }
                // Every pass builds a new timer and stores it in countDownTimer, so the cancel in
                // onPause always reaches the newest one.
                countDownTimer1();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity. The intent then restarts MainActivity, and
        // NEW_TASK together with CLEAR_TASK removes every other activity from the back stack.
        super.onBackPressed();


        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Math.round rounds halves up, so 2.25 becomes 4.5, then 5, then 2.5, and 2.2 becomes 4.4,
     * then 4, then 2.0.
     */
    public static double roundToHalf(double d) {
        return (Math.round(d * 2) / (double) 2);
    }

    /**
     * Rounds to the nearest third in the same way: 1.2 becomes 3.6, then 4, then 1.333….
     */
    public static double bahrinroundToHalf(double d) {
        return (Math.round(d * 3) / (double) 3);
    }

    /**
     * Shows a modal message with the app name as title. setCancelable(false) blocks dismissal by
     * back or by touching outside, and the OK button only closes the dialog because its listener
     * is null.
     */
    private void toastDialog(String msg) {

        new AlertDialog.Builder(SelfEnrollPaymentInfo.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();

    }

    /**
     * Shows the message in the custom alertdialog layout. Its button opens LoginActivity on a
     * cleared task and closes the dialog.
     */
    private void getAlertMessage(String Message) {
        final Dialog alertdialog = new Dialog(SelfEnrollPaymentInfo.this);
        alertdialog.setContentView(R.layout.alertdialog);
        alertdialog.setCancelable(false);
        TextView alert_msg = (TextView) alertdialog.findViewById(R.id.alert_msg);
        alert_msg.setText(Message);
        // set yes option
        Button Yes = alertdialog.findViewById(R.id.yes_country);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                alertdialog.cancel();



            }
        });


        alertdialog.show();

    }

    /**
     * Posts paymentList and returns the raw response body to onPostExecute, or null when reading
     * fails.
     */
    public class PaymentInfoTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            HttpClient client = new HttpClient();
            PostMethod method = null;
            Gson gson = new Gson();
            try {
                method = new PostMethod("https://dev.payments.example/api/enrollclientpayment");
                System.out.println("-----------data----final-"+gson.toJson(paymentList));


                method.setRequestHeader("Content-Type", "application/json");
                // The body is the Gson JSON array of every PaymentPojo in paymentList, sent in the
                // order the rows were added.
                method.setRequestBody(gson.toJson(paymentList));
                int statusCode = 0;
                try {
                    // An IOException here is only printed: statusCode stays 0 and the body is
                    // still read below.
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCode);
                //get response
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                paymentList.clear();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // This null result makes onPostExecute show the check-internet toast.
            return null;
        }


        @Override
        protected void onPostExecute(final String success) {
            paymentInfoTask = null;
            // The dialog is dismissed before anything else, so it closes on every outcome,
            // including a parse failure.
            progressDialog.dismiss();

            if (success == null) {
                Toast.makeText(SelfEnrollPaymentInfo.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(success);
                // optString gives "" for a missing key, which matches no case below, so nothing is
                // shown.
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("statusmessage");

                // Status "0", "2" and "3" show statusmessage in a dialog, and "1" is handled as
                // success. Any other value shows nothing.
                switch (status) {

                    case "3":
                        toastDialog(statusMsg);
                        break;
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "1":

                        System.out.println("Response status_message: " + statusMsg);

                        // A success whose message is "Credit/Debit Card" takes the card path. It
                        // builds the payment URL from the client id and the one-time amount, or
                        // the first installment amount when the one-time amount is empty. The URL
                        // is only logged, and the activity stays open.
                        if (statusMsg.equalsIgnoreCase("Credit/Debit Card")) {

                            if (!amount1.getText().toString().isEmpty()){

                                MyLog.log("===========pay URL==", "https://dev.payments.example/bitmap/bitmap?clientId="+clientId+"&amount="+amount1.getText().toString());

                            }else{

                                MyLog.log("===========pay URL==", "https://dev.payments.example/bitmap/bitmap?clientId="+clientId+"&amount="+installamount1.getText().toString());

                            }
                        } else {

                            // Any other success clears the twelve installment amounts, so the
                            // timer's next pass finds them all empty, and then goes home.
                            Toast.makeText(SelfEnrollPaymentInfo.this,"Package Upgradation process completed.", Toast.LENGTH_SHORT).show();
                            installamount1.getText().clear();
                            installamount2.getText().clear();
                            installamount3.getText().clear();
                            installamount4.getText().clear();
                            installamount5.getText().clear();
                            installamount6.getText().clear();
                            installamount7.getText().clear();
                            installamount8.getText().clear();
                            installamount9.getText().clear();
                            installamount10.getText().clear();
                            installamount11.getText().clear();
                            installamount12.getText().clear();

                            // CLEAR_TASK with NEW_TASK empties the back stack, so pressing back in
                            // MainActivity does not return to this form.
                            Intent home = new Intent(getApplicationContext(), MainActivity.class);
                            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(home);

                        }

                        break;

                    case "2":
                        toastDialog(statusMsg);

                        break;
                }


            } catch (JSONException e) {
                // A body that is not valid JSON is only printed; the user sees no message, and the
                // progress dialog is already closed.
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
            // A cancelled task skips onPostExecute, so the progress dialog has to be dismissed
            // here as well.
            paymentInfoTask = null;
            progressDialog.dismiss();
        }
    }



}
