/*
 * Shows sales and profit-margin indicators for an accounting year and account type read from the
 * "statistics" preferences. When a network is present, onCreate runs AcountStatisticsTask. It
 * posts a multipart form on a background thread and returns either the response body or one of the
 * markers "server error", "No Internet" or "time out". onPostExecute maps the markers to toasts
 * and parses the JSON. On status "3" it passes the status message to getAcountStatisticsResponce,
 * which fills the text views and rebuilds the month spinner. Picking a month stores it in
 * accountMonth and runs the task again. Each run shares the progressDialog and respRegData fields,
 * and back navigation returns to StatisticsActivity on a cleared task.
 */
package com.lanrania.srqclient.graphs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.pojo.AcadamicAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceIndicators extends AppCompatActivity {
    /**
     * Replaced by a new dialog before each task run and dismissed by that run's onPostExecute or
     * onCancelled. Each branch of onPostExecute dismisses it, including the catch block.
     */
    ProgressDialog progressDialog;

    /**
     * Rebuilt on each status-"3" response; the spinner position passed to onItemSelected indexes
     * this list, so it must match the adapter's contents.
     */
    private ArrayList<StatisticsPojo> monthlist = new ArrayList<>();
    TextView performance_salesprevious_month,performance_salescurrent_month,performance_percentchange;
    TextView performance_salecoresponding_peryear,performance_corrsalescurrent_month,performance_salespercentchange;
    TextView performance_netproft_margin,performance_profitmargin_currentmonth,performance_currentmonth_profitmargin;
    TextView performance_reason,working_month;
    DefaultSpinner acadamicType,acadamicMonthSpinner;
    ArrayList<String> accounttypeList = new ArrayList<>();
    Button submit;
    ImageView img_back;
    /**
     * The background result string, written in doInBackground and also returned to onPostExecute.
     */
    String respRegData;
    /**
     * Sent as form fields by every request; accountMonth starts empty, so the first request asks
     * with an empty month.
     */
    String accountingyearid = "",accounttype = "",accountMonth = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performanceindicators);
        acadamicMonthSpinner = (DefaultSpinner)findViewById(R.id.month_spiner);
        acadamicMonthSpinner.setPrompt(getResources().getString(R.string.selectmonth));
        working_month = (TextView) findViewById(R.id.working_month);
        img_back = (ImageView)findViewById(R.id.img_back);
        performance_salesprevious_month = (TextView)findViewById(R.id.performance_salesprevious_month);
        performance_salescurrent_month = (TextView)findViewById(R.id.performance_salescurrent_month);
        performance_percentchange = (TextView)findViewById(R.id.performance_percentchange);
        performance_salecoresponding_peryear = (TextView)findViewById(R.id.performance_salecoresponding_peryear);
        performance_corrsalescurrent_month = (TextView)findViewById(R.id.performance_corrsalescurrent_month);
        performance_salespercentchange = (TextView)findViewById(R.id.performance_salespercentchange);
        performance_netproft_margin = (TextView)findViewById(R.id.performance_netproft_margin);
        performance_profitmargin_currentmonth = (TextView)findViewById(R.id.performance_profitmargin_currentmonth);
        performance_currentmonth_profitmargin = (TextView)findViewById(R.id.performance_currentmonth_profitmargin);
        performance_reason = (TextView)findViewById(R.id.performance_reason);
        SharedPreferences statisPrefs = getSharedPreferences("statistics", MODE_PRIVATE);
        accounttype = statisPrefs.getString("accounttype","");
        accountingyearid = statisPrefs.getString("accountingyearid","");
        accountMonth = "";
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the back stack, so StatisticsActivity
                // becomes the only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active; then no request runs and
        // the spinner gets no months.
        if (activeNetwork == null) {
            new AlertDialog.Builder(PerformanceIndicators.this).setTitle(getResources().getString(R.string.app_name)).setMessage("Please Check Internet Connection").setPositiveButton("OK", null).show();
        } else {
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.pleasewait), true);
            AcountStatisticsTask acountStatisticsTask = new AcountStatisticsTask();
            acountStatisticsTask.execute();
        }
        // Selecting position i takes the value of monthlist.get(i) as the month, then starts a
        // fresh request with its own progress dialog.
        acadamicMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StatisticsPojo pojo = monthlist.get(i);
                accountMonth = pojo.getAccountyear();
                progressDialog = ProgressDialog.show(PerformanceIndicators.this, "", getResources().getString(R.string.pleasewait), true);
                AcountStatisticsTask acountStatisticsTask = new AcountStatisticsTask();
                acountStatisticsTask.execute();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Runs the HTTP POST off the main thread and returns a string. That string is either the body
     * of a 200 response or a marker that onPostExecute recognises.
     */
    public class AcountStatisticsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpClient client = new HttpClient();
            try {
                PostMethod post = new PostMethod("https://dev.company.example/api/accountyearreceivable");

                SharedPreferences clientdatPrefs = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientid = clientdatPrefs.getString("clientId","");

                // Four string parts; preference values missing from storage are sent as empty
                // strings.
                Part[] parts = {
                        new StringPart("clientId", clientid),
                        new StringPart("accountingyearid", accountingyearid),
                        new StringPart("accounttype", accounttype),
                        new StringPart("month", accountMonth)
                        };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // Stays 0 when executeMethod throws an IOException, because the inner catch
                // absorbs it, and 0 falls to the "No Internet" branch below.
                int statusCode = 0;

                try {
                    statusCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCode);
                // Maps the status: 200 returns the body; 400, 403, 404 and 500 give "server
                // error"; any other code, for example 302 or the 0 above, gives "No Internet".
                if (statusCode == 200) {
                    respRegData = post.getResponseBodyAsString();
                    System.out.println("response data after otp " + post.getResponseBodyAsString());
                } else if (statusCode == 400 || statusCode == 403 || statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
                return respRegData;
            } catch (ClientProtocolException e) {
                respRegData = "server error";
            } catch (FileNotFoundException e) {
                respRegData = "server error";
            } catch (UnknownHostException e) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException e) {
                respRegData = "time out";
            } catch (NullPointerException e) {
                respRegData = "server error";
            } catch (HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (Exception e) {
                respRegData = "server error";
            }
            // Reached only after an outer catch. Exceptions from executeMethod are already
            // absorbed by the inner catch, so these branches see failures from the other steps,
            // such as reading the body. UnknownHostException maps to "No Internet",
            // SocketTimeoutException to "time out", and everything else to "server error".
            return respRegData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String status, statusMsg;

            Log.e("Response==========", "" + s);
            try {
                // The markers are checked before JSON parsing, so a body equal to a marker string
                // is handled as that marker. A null result makes equals throw, and the catch below
                // shows "Server Error".
                if (!s.equals("No Internet")) {
                    if (!s.equals("server error")) {
                        if (!s.equals("time out")) {
                            // A body that is not JSON throws JSONException, which ends in the
                            // "Server Error" toast of the outer catch.
                            JSONObject json1 = new JSONObject(s);

                            // optString returns an empty string for a missing key, so a response
                            // without "status" takes the default branch and only dismisses the
                            // dialog.
                            status = json1.optString("status");
                            statusMsg = json1.optString("statusmessage");
                            System.out.println("status : " + status);
                            System.out.println("statusMsg : " + statusMsg);
                            // Only status "3" loads data. Statuses "0", "1", "2", "4" and "5" show
                            // statusMsg as a toast; any other status only dismisses the dialog.
                            switch (status) {
                                case "0":
                                    progressDialog.dismiss();
                                    Toast.makeText(PerformanceIndicators.this, statusMsg, Toast.LENGTH_SHORT).show();

                                    break;
                                case "1":
                                    progressDialog.dismiss();
                                    Toast.makeText(PerformanceIndicators.this, statusMsg, Toast.LENGTH_SHORT).show();

                                    break;
                                case "2":
                                    progressDialog.dismiss();
                                    Toast.makeText(PerformanceIndicators.this, statusMsg, Toast.LENGTH_SHORT).show();

                                    break;
                                case "3":
                                    // status 3 carries the statistics payload in the status message
                                    progressDialog.dismiss();
                                    getAcountStatisticsResponce(statusMsg);

                                    break;
                                case "4":
                                    progressDialog.dismiss();
                                    Toast.makeText(PerformanceIndicators.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "5":
                                    progressDialog.dismiss();
                                    Toast.makeText(PerformanceIndicators.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    progressDialog.dismiss();
                                    break;
                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(PerformanceIndicators.this, "Time out", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(PerformanceIndicators.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(PerformanceIndicators.this, "No internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(PerformanceIndicators.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Dismisses the dialog if the task is cancelled, because onPostExecute does not run
            // then.
            progressDialog.dismiss();
        }
    }
    /**
     * Shows the message in a modal dialog with the app name as title; only OK closes it.
     */
    private void toastDialog(String statusMsg) {

        new AlertDialog.Builder(PerformanceIndicators.this).setTitle(getResources().getString(R.string.app_name)).setMessage(statusMsg).setCancelable(false).setPositiveButton("OK", null).show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then StatisticsActivity starts as the
        // root of a cleared task.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    /**
     * statusMsg is itself a JSON string holding an "allvalue" object of display values and a
     * "months" array, for example
     * {"allvalue":{"performance_month":...},"months":[{"performance_month":...}]}.
     */
    private void getAcountStatisticsResponce(String statusMsg) {
        try {
            monthlist = new ArrayList<>();
            JSONObject object = new JSONObject(statusMsg);
            // optJSONObject returns null when "allvalue" is missing. The next call then throws
            // NullPointerException, which this catch does not handle, so onPostExecute's catch
            // shows "Server Error".
            JSONObject alldata = object.optJSONObject("allvalue");

            // The label takes performance_month while the prompt takes working_month. When months
            // are present, the prompt is set again below from performance_month.
            working_month.setText(alldata.optString("performance_month"));
            acadamicMonthSpinner.setPrompt(alldata.optString("working_month"));
            performance_salesprevious_month.setText(alldata.optString("performance_salesprevious_month"));
            performance_salescurrent_month.setText(alldata.optString("performance_salescurrent_month"));
            performance_percentchange.setText(alldata.optString("performance_percentchange"));
            performance_salecoresponding_peryear.setText(alldata.optString("performance_salecoresponding_peryear"));
            performance_corrsalescurrent_month.setText(alldata.optString("performance_corrsalescurrent_month"));
            performance_salespercentchange.setText(alldata.optString("performance_salespercentchange"));
            performance_netproft_margin.setText(alldata.optString("performance_netproft_margin"));
            performance_profitmargin_currentmonth.setText(alldata.optString("performance_profitmargin_currentmonth"));
            performance_currentmonth_profitmargin.setText(alldata.optString("performance_currentmonth_profitmargin"));
            performance_reason.setText(alldata.optString("performance_reason"));

            JSONArray months = object.optJSONArray("months");
            // A missing "months" array is null here and fails in the same way as a missing
            // "allvalue".
            for (int i=0;i<months.length();i++) {

                JSONObject month = months.optJSONObject(i);
                StatisticsPojo pojo = new StatisticsPojo();
                // Each month's performance_month is what a later spinner selection sends as the
                // month field.
                pojo.setAccountyear(month.optString("performance_month"));
                monthlist.add(pojo);

            }
            // With no months the spinner is hidden, so no further month can be chosen from it.
            if (monthlist.size() != 0) {
                acadamicMonthSpinner.setAdapter(new AcadamicAdapter(PerformanceIndicators.this,monthlist));
                acadamicMonthSpinner.setPrompt(alldata.optString("performance_month"));
            } else {
                acadamicMonthSpinner.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
