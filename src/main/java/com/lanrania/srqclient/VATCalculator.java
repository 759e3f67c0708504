/*
 * Screen with two VAT calculators that share one list of VAT percentages, fetched from the server
 * at startup. The upper form passes its amount and the first spinner's percentage to
 * VatCalculator. The lower form passes its amount and the second spinner's percentage to
 * VatCalculatorwith, which treats the amount as already including VAT. onCreate wires the views
 * and listeners, then shows a progress dialog and starts GetClientVATTask, whose onPostExecute
 * fills both spinners and presets both percentages. Spinner selections write mVATfirstis and
 * mVATsecondis, which the calculate buttons read.
 */
package com.lanrania.srqclient;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.VatCalculator;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VATCalculator extends AppCompatActivity {
    EditText vat;
    EditText amount;
    TextView vatamount;
    TextView totalamount;
    Button Cal;
    Button clear;
    VatCalculator vatCalculator;
    /**
     * Shared output format, replaced on every calculate click: up to two decimals when the input
     * had one or two, otherwise up to three.
     */
    DecimalFormat f = new DecimalFormat("##.###");
    ImageView img_back;
    VatCalculatorwith vatCalculatorwith;
    /**
     * Percentage for the upper calculator; stays 0 until the user picks a value or the server list
     * arrives, and the upper clear button sets it back to 0.
     */
    int mVATfirstis = 0;
    /**
     * Percentage for the lower calculator, kept the same way as mVATfirstis but by the second
     * spinner and the lower clear button.
     */
    int mVATsecondis = 0;
    EditText edt_amountid;

    Spinner vat_per_one;
    //////vat percentage spinners/////////
    ArrayAdapter<String> dataAdapter;
    Spinner edt_vatpercentagetwo;
    Button btn_buttonclear;
    Button btn_buttoncalculate;
    TextView txt_vatpayableid, txt_totalmoneyaftervatid;
    /**
     * Backing list for the spinners; created empty in the constructor so the adapter built in
     * onCreate has a list before the server answers, then replaced by a fresh list in
     * onPostExecute.
     */
    private List<String> vatPer;
    /**
     * Raw response body, written by the background task on its worker thread.
     */
    String respRegData;
    ProgressDialog progressDialog;

    public VATCalculator() {
        vatPer = new ArrayList<String>();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vatcalculator);
        amount = (EditText) findViewById(R.id.amountid);
        Cal = (Button) findViewById(R.id.buttoncalculate);

        clear = (Button) findViewById(R.id.buttonclear);
        vatamount = (TextView) findViewById(R.id.vatpayableid);
        totalamount = (TextView) findViewById(R.id.totalmoneyaftervatid);
        vat_per_one = (Spinner) findViewById(R.id.vat_per_one);
        edt_vatpercentagetwo = (Spinner) findViewById(R.id.edt_vatpercentagetwo);
        // Both spinners share this one adapter, so they offer the same percentages; until the task
        // finishes it wraps the empty vatPer list.
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, vatPer);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        vat_per_one.setAdapter(dataAdapter);
        edt_vatpercentagetwo.setAdapter(dataAdapter);

        Cal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected; the error shows on the field and no result is
                // computed.
                if (amount.getText().toString().equals("")) {
                    amount.setError(getResources().getString(R.string.enteramount));
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    // Hide the keyboard now and keep it hidden when the window regains focus, so
                    // the results stay visible.
                    imm.hideSoftInputFromWindow(Cal.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    double amt = Double.parseDouble(amount.getText().toString());
                    System.out.println(noOfDigits(amt));
                    // Decimals follow the input's own precision: 12.5 gives "1", so results show
                    // up to two decimals; 12.125 gives "3", so up to three.
                    if (noOfDigits(amt).equals("2") || noOfDigits(amt).equals("1")) {
                        f = new DecimalFormat("##.##");
                    } else {
                        f = new DecimalFormat("##.###");
                    }
                    Log.d("==mVATfirstis====", "===" + mVATfirstis);
                    vatCalculator = new VatCalculator(amt, mVATfirstis);
                    vatamount.setText(String.valueOf(f.format(vatCalculator.vatval())));
                    totalamount.setText(String.valueOf(f.format(vatCalculator.totalval())));
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amount.setText("");
                vatamount.setText("");
                totalamount.setText("");
                mVATfirstis = 0;
                // Reattaches whatever dataAdapter holds now, which after loading is the server
                // list rather than the empty startup one.
                vat_per_one.setAdapter(dataAdapter);
            }
        });

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to MainActivity as the only activity of a new task, discarding this
                // screen and anything stacked beneath it.
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        edt_amountid = (EditText) findViewById(R.id.edt_amountid);
        btn_buttoncalculate = (Button) findViewById(R.id.btn_buttoncalculate);
        btn_buttonclear = (Button) findViewById(R.id.btn_buttonclear);
        txt_vatpayableid = (TextView) findViewById(R.id.txt_vatpayableid);
        txt_totalmoneyaftervatid = (TextView) findViewById(R.id.txt_totalmoneyaftervatid);

        btn_buttoncalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_amountid.getText().toString().equals("")) {
                    edt_amountid.setError(getResources().getString(R.string.enteramount));
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_buttoncalculate.getWindowToken(), 0);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    // Lower form: the amount counts as VAT-inclusive, so 115 at 15% shows VAT 15
                    // and a net total of 100, with the same decimal rule as the upper form.
                    double amt1 = Double.parseDouble(edt_amountid.getText().toString());
                    if (noOfDigits(amt1).equals("2") || noOfDigits(amt1).equals("1")) {
                        f = new DecimalFormat("##.##");
                    } else {
                        f = new DecimalFormat("##.###");
                    }
                    Log.d("==mVATsecondis====", "===" + mVATsecondis);
                    vatCalculatorwith = new VatCalculatorwith(amt1, mVATsecondis);
                    txt_vatpayableid.setText(String.valueOf(f.format(vatCalculatorwith.vatval1())));
                    txt_totalmoneyaftervatid.setText(String.valueOf(f.format(vatCalculatorwith.totalval1())));
                }

            }
        });

        btn_buttonclear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_amountid.setText("");
                txt_vatpayableid.setText("");
                txt_totalmoneyaftervatid.setText("");
                mVATsecondis = 0;
                edt_vatpercentagetwo.setAdapter(dataAdapter);
            }
        });


        vat_per_one.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items are the server's vat strings; the chosen one is parsed as a whole-number
                // percentage for the upper calculator.
                mVATfirstis = Integer.parseInt(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        edt_vatpercentagetwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mVATsecondis = Integer.parseInt(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // The dialog stays up until onPostExecute or onCancelled dismisses it; the task starts
        // only after every listener is attached.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.pleasewait), true);

        GetClientVATTask vatTask = new GetClientVATTask();
        vatTask.execute();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; MainActivity is then started on a
        // cleared task, as the back icon does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Fetches this client's VAT percentages off the main thread and installs them in both spinners
     * back on the main thread.
     */
    public class GetClientVATTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            HttpClient httpclient = new HttpClient();

            try {
                // The id saved under clientdata is sent twice, as a URL path segment and as a
                // multipart clientId field; with no id stored, an empty string is sent.
                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String userid = sharedPreferences.getString("clientId", "");

                // Request URL
                String url = "https://dev.company.example/api/vatvalues//" + userid;
                System.out.println("req----- : " + url);
                PostMethod request = new PostMethod(url);

                Part[] parts = {
                        new StringPart("clientId", userid)
                };
                request.setRequestEntity(new MultipartRequestEntity(parts, request.getParams()));
                int webRespo = 0;

                // Execute request
                try {
                    // An IOException here is only printed, so webRespo stays 0 and the body read
                    // below still runs.
                    webRespo = httpclient.executeMethod(request);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + webRespo);
                respRegData = request.getResponseBodyAsString(); //converting response to string
                System.out.println("response data after otp " + request.getResponseBodyAsString());

                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();

            }
            // Reached only when an outer handler catches an exception; onPostExecute then skips
            // parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing so the dialog closes on every outcome, including a null
            // result.
            progressDialog.dismiss();

            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expected shape: status "1" with statusmessage holding JSON array text of
                    // objects with a vat field; "0" or any other status leaves the spinners and
                    // percentages as they are.
                    String status = jsonObject.optString("status");
                    String statusmessage = jsonObject.optString("statusmessage");
                    MyLog.log("----------", statusmessage);
                    switch (status) {
                        case "0":
                            break;
                        case "1":
                            vatPer = new ArrayList<>();
                            MyLog.log("----------", statusmessage);
                            JSONArray vatArray = null;
                            try {
                                vatArray = new JSONArray(statusmessage);

                                MyLog.log("----------", statusmessage);
                                for (int i = 0; i < vatArray.length(); i++) {
                                    JSONObject vatEntry = vatArray.optJSONObject(i);
                                    // A missing vat key adds an empty string; an element that is
                                    // not an object makes optJSONObject return null, and the
                                    // exception is caught below.
                                    vatPer.add(vatEntry.optString("vat"));
                                }
                                if (vatPer.size() != 0) {
                                    MyLog.log("----------", vatPer.get(vatPer.size() - 1));
                                    // Both percentages default to the last entry: a list of 5 and
                                    // 15 presets 15 and selects index 1 in both spinners. If that
                                    // entry is not an integer, the exception skips the adapter
                                    // swap and the old list stays shown.
                                    mVATfirstis = Integer.parseInt(vatPer.get(vatPer.size() - 1));
                                    mVATsecondis = Integer.parseInt(vatPer.get(vatPer.size() - 1));
                                    // Stored in the field so the clear buttons reattach this list,
                                    // not the empty startup one.
                                    dataAdapter = new ArrayAdapter<String>(VATCalculator.this,
                                            android.R.layout.simple_spinner_item, vatPer);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    vat_per_one.setAdapter(dataAdapter);
                                    edt_vatpercentagetwo.setAdapter(dataAdapter);
                                    vat_per_one.setSelection(vatPer.size() - 1);
                                    edt_vatpercentagetwo.setSelection(vatPer.size() - 1);

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        default:

                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

        @Override
        protected void onCancelled() {
            // Cancellation closes the dialog too, because onPostExecute does not run after a
            // cancel.
            progressDialog.dismiss();
        }
    }

    /**
     * Counts the digits after the point in the text of String.valueOf, returned as a string. Whole
     * numbers give "1" because the text ends in ".0", and 2.25 gives "2". A trailing zero is
     * dropped only when there are at least two decimal digits.
     */
    public static String noOfDigits(double number) {

        // Convert double to string
        String s = String.valueOf(number);
        StringTokenizer token = new StringTokenizer(s, ".");
        String beforeDecimal = token.nextToken();
        String afterDecimal = token.nextToken();
        int lengthOfDouble = beforeDecimal.length();
        int lengthAfterDecimal = afterDecimal.length();

        if (beforeDecimal.charAt(0) == '0') {
            lengthOfDouble = beforeDecimal.length();
        }

        // Return the count of numbers that
        // occur after decimal point, not counting a trailing zero
        if (lengthAfterDecimal != 1) {
            if (afterDecimal.charAt(afterDecimal.length() - 1) == '0') {
                lengthAfterDecimal = afterDecimal.length() - 1;
            }
        }

        return String.valueOf(lengthAfterDecimal);
    }
}
