package com.lanrania.srqclient;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.PaymentPojo;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfEnrollPaymentInfo extends AppCompatActivity {

    CountDownTimer countDownTimer;
    Double checkInstallmentAmount,d,e,i;
    String country,clientId;
    /**
     * This is null whenever no upload is running. onPostExecute and onCancelled reset it.
     */
    private PaymentInfoTask paymentInfoTask = null;
    ProgressDialog progressDialog;
    List<PaymentPojo> paymentList;
    String respRegData;
    EditText installamount1, installamount2, installamount3, installamount4, installamount5, installamount6,
            installamount7, installamount8, installamount9, installamount10, installamount11, installamount12, amount1;

    @Override
    protected void onResume() {
        super.onResume();

        countDownTimer1();
    }

    // Recomputes the installment total every two seconds; the timer restarts itself when it finishes.
    public void countDownTimer1(){

        // The timer runs 2000 ms in total. onTick fires every 1000 ms, but it does nothing; all
        // the work happens in onFinish.
        countDownTimer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // The total is recalculated only when at least one field has text. If all twelve
                // are empty, checkInstallmentAmount keeps its last value.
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

                    // An empty field counts as 0.0. Text that is not a number, such as ".", makes
                    // Double.valueOf throw inside onFinish.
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

                    Double totalAmount = installamount_1 + installamount_2 + installamount_3 + installamount_4 + installamount_5 + installamount_6 + installamount_7 + installamount_8 + installamount_9 + installamount_10 + installamount_11 + installamount_12;

                    MyLog.log("----add---Total--countdownTimer calculation-----", String.valueOf(totalAmount));

                    // A null country throws here. A country that matches no branch leaves
                    // checkInstallmentAmount at its previous value.
                    if (country.equalsIgnoreCase("UAE") || country.equalsIgnoreCase("KSA")) {

                        // This trims the sum to at most two decimals before rounding to a half.
                        // For example, 7.456 formats as "7.46". Double.parseDouble only reads a
                        // '.' decimal point, so this round trip expects the default locale to
                        // format with one.
                        DecimalFormat f = new DecimalFormat("##.##");
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));
                    } else if (country.equalsIgnoreCase("OMAN")) {

                        DecimalFormat f = new DecimalFormat("##.##");
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));

                    } else if (country.equals("QATAR")) {

                        DecimalFormat f = new DecimalFormat("##.##");
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));
                    } else if (country.equalsIgnoreCase("KUWAIT")) {

                        DecimalFormat f = new DecimalFormat("##.##");
                        Double Installamount = Double.parseDouble(f.format(totalAmount));
                        checkInstallmentAmount = roundToHalf(Installamount);
                        MyLog.log("----uae figure----", String.valueOf(checkInstallmentAmount));
                    } else if (country.equalsIgnoreCase("BAHRAIN")) {

                        DecimalFormat f = new DecimalFormat("##.##");
                        // Bahrain keeps the two-decimal total as is and does not apply
                        // roundToHalf.
                        Double Installamount = Double.valueOf(f.format(totalAmount));
                        checkInstallmentAmount = Installamount;

                        MyLog.log("---check--installment-baharin figure----", String.valueOf(checkInstallmentAmount));

                    }
                }
                // The timer restarts only after the calculation finishes. An exception thrown
                // above ends the two-second loop.
                countDownTimer1();
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();


        // CLEAR_TASK combined with NEW_TASK removes every activity in the task, so Back from
        // MainActivity does not return here.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public static double roundToHalf(double d) {
        // Rounds to the nearest 0.5, with exact halves going up. For example, 12.26 becomes 24.52,
        // then 25, then 12.5, while 12.24 becomes 24.48, then 24, then 12.0.
        return (Math.round(d * 2) / (double) 2);
    }

    public static double bahrinroundToHalf(double d) {
        // Rounds to the nearest third. For example, 10.2 becomes 30.6, then 31, then 10.333...
        return (Math.round(d * 3) / (double) 3);
    }

    /**
     * Despite the name, this shows a non-cancellable AlertDialog. Its OK button only dismisses it.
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
     * The only way out of this dialog is its button, which opens LoginActivity on a cleared task.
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
     * Posts paymentList as JSON. It returns the response body, or null if reading it throws.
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
                method.setRequestBody(gson.toJson(paymentList));
                int statusCode = 0;
                try {
                    // An IOException here is swallowed. statusCode stays 0, and the code still
                    // tries to read a response body.
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCode);
                //get response
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                // The list is emptied only after the body has been read. If an exception is thrown
                // earlier, it keeps its entries.
                paymentList.clear();
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        /**
         * The suppression covers the literal 0 passed as the Toast duration, which is the value of
         * Toast.LENGTH_SHORT.
         */
        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(final String success) {
            paymentInfoTask = null;
            // The dialog is dismissed before the null check, so it closes even when there is no
            // response to show.
            progressDialog.dismiss();

            if (success == null) {
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(success);
                // optString returns "" for a missing key. In that case no case matches and nothing
                // is shown.
                String status = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("statusmessage");

                switch (status) {

                    case "3":
                        toastDialog(statusMsg);
                        break;
                    case "0":
                        toastDialog(statusMsg);
                        break;
                    case "1":

                        System.out.println("Response status_message: " + statusMsg);

                        // For card payments this branch only logs the payment URL. amount1 takes
                        // priority, and the first installment field is used when amount1 is empty.
                        if (statusMsg.equalsIgnoreCase("Credit/Debit Card")) {

                            if (!amount1.getText().toString().isEmpty()){

                                MyLog.log("===========pay URL==", "https://dev.payments.example/bitmap/bitmap?clientId="+clientId+"&amount="+amount1.getText().toString());

                            }else{

                                MyLog.log("===========pay URL==", "https://dev.payments.example/bitmap/bitmap?clientId="+clientId+"&amount="+installamount1.getText().toString());

                            }
                        } else {

                            Toast.makeText(SelfEnrollPaymentInfo.this,"Package Upgradation process completed.",0).show();
                            // The fields are cleared so the timer's next pass finds them all empty
                            // and skips recalculating.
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

                            Intent home = new Intent(getApplicationContext(), MainActivity.class);
                            // NEW_TASK with CLEAR_TASK discards this screen and everything beneath
                            // it before MainActivity starts.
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
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
            paymentInfoTask = null;
            progressDialog.dismiss();
        }
    }



}
