/*
 * Shows a working capital forecast screen. On creation it reads the account type and accounting
 * year from the "statistics" preferences and checks for an active network. If one is found, it
 * starts a background multipart POST. The task turns HTTP outcomes into one of three marker
 * strings, or passes on the raw body. onPostExecute dismisses the shared progress dialog and, for
 * status "3", passes the JSON in statusmessage to the parser. The parser fills the text views and
 * rebuilds the month list behind the spinner; picking a month stores it and reruns the same
 * request.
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

public class WorkingCapitalForecast extends AppCompatActivity {
    ImageView img_back;
    TextView working_month,working_forecastednext_month,cost_sales,creditors_overdue,working_forecasted_expenses,working_other_currentliabilty,working_total_capital,
            working_asset_debitorbalance,working_cashbank_balance,working_stock_inhand,working_othercurrent_assets,working_ason,working_capital,working_surplus_deficit;
    DefaultSpinner acadamicType,acadamicMonthSpinner;
    Button submit;
    /**
     * Reassigned each time a request starts and dismissed by the task's result or cancel handler,
     * so each request must show a dialog before the task runs.
     */
    ProgressDialog progressDialog;
    /**
     * Backs the month spinner and is read by position in its listener, so it must stay the same
     * list the current adapter was built from.
     */
    private ArrayList<StatisticsPojo> monthlist = new ArrayList<StatisticsPojo>();

    ArrayList<String> accounttypeList=new ArrayList<String>();
    /**
     * These three values, plus the client id, make up the request; accountMonth stays empty until
     * a month is picked, so the first load sends an empty month.
     */
    String accountingyearid = "";
    String accounttype = "";
    String accountMonth = "";
    /**
     * Holds either the response body or one of the marker strings "No Internet", "server error" or
     * "time out", which onPostExecute compares by exact text.
     */
    String respRegData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workingcapitalforecast);
        acadamicMonthSpinner = (DefaultSpinner) findViewById(R.id.month_spiner);
        acadamicMonthSpinner.setPrompt(getResources().getString(R.string.selectmonth));
        img_back = (ImageView) findViewById(R.id.img_back);
        working_month = (TextView) findViewById(R.id.working_month);
        working_forecastednext_month = (TextView) findViewById(R.id.working_forecastednext_month);
        cost_sales = (TextView) findViewById(R.id.working_cost_sales);
        creditors_overdue = (TextView) findViewById(R.id.creditors_overdue);
        working_forecasted_expenses = (TextView) findViewById(R.id.working_forecasted_expenses);
        working_other_currentliabilty = (TextView) findViewById(R.id.working_other_currentliabilty);
        working_total_capital = (TextView) findViewById(R.id.working_total_capital);
        working_asset_debitorbalance = (TextView) findViewById(R.id.working_asset_debitorbalance);
        working_cashbank_balance = (TextView) findViewById(R.id.working_cashbank_balance);
        working_stock_inhand = (TextView) findViewById(R.id.working_stock_inhand);
        working_othercurrent_assets = (TextView) findViewById(R.id.working_othercurrent_assets);
        working_ason = (TextView) findViewById(R.id.working_ason);
        working_capital = (TextView) findViewById(R.id.working_capital);
        working_surplus_deficit = (TextView) findViewById(R.id.working_surplus_deficit);
        // Missing keys come back as empty strings and are sent to the server unchanged.
        SharedPreferences pref =getSharedPreferences("statistics", MODE_PRIVATE);
        accounttype =pref.getString("accounttype", "");
        accountingyearid =pref.getString("accountingyearid", "");
        accountMonth="";
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task, so the statistics
                // screen becomes the root and this screen is removed from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network; no request is made
        // then, so the views and spinner stay at their layout defaults.
        if (networkInfo == null) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.checkinternetconnection))
                    .setPositiveButton(getResources().getString(R.string.ok), null).show();

        } else {
            // Shown before the task starts so that every path in onPostExecute and onCancelled has
            // a dialog to dismiss.
            progressDialog = ProgressDialog.show(WorkingCapitalForecast.this, "", getResources().getString(R.string.pleasewait), true);
            AcountStatisticsTask acountStatisticsTask = new AcountStatisticsTask();
            acountStatisticsTask.execute();
        }
        // Each selection starts a full reload with the chosen month, which also rebuilds the month
        // list and spinner adapter.
        acadamicMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes monthlist, which lines up with the adapter because both
                // come from the same list in getAcountStatisticsResponce.
                StatisticsPojo spojo = monthlist.get(position);
                // The month text was stored with setAccountyear during parsing and is sent as the
                // "month" field.
                accountMonth = spojo.getAccountyear();
                progressDialog = ProgressDialog.show(WorkingCapitalForecast.this, "", getResources().getString(R.string.pleasewait), true);
                AcountStatisticsTask acountStatisticsTask = new AcountStatisticsTask();
                acountStatisticsTask.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Shows the message in a dialog that cannot be dismissed by back or an outside touch, only by
     * its OK button.
     */
    private void toastDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)

                .setCancelable(false)

                .setPositiveButton(getResources().getString(R.string.ok),
                        null).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity first, then opens the statistics screen as the root of a new
        // task.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), StatisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Takes no parameters; it reads the activity's fields at run time and writes its result into
     * respRegData as well as returning it.
     */
    public class AcountStatisticsTask extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod postMethod = new PostMethod("https://dev.finance-portal.example/api/accountyearreceivable");
                SharedPreferences preferences = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                // An empty client id is sent if the client data was never stored.
                String clientId = preferences.getString("clientId","");

                // Four plain text parts: client id, accounting year, account type and month.
                Part[] parts = {
                        new StringPart("clientId", clientId), new StringPart("accountingyearid", accountingyearid), new StringPart("accounttype", accounttype), new StringPart("month", accountMonth),};

                postMethod.setRequestEntity(new MultipartRequestEntity(parts, postMethod.getParams()));
                // Stays 0 if executeMethod throws, and 0 falls through to the final else branch.
                int response = 0;
                try {
                    // Network failures here, including an unknown host or a timeout, are
                    // IOException subclasses and are caught just below, so they end up as "No
                    // Internet" rather than reaching the outer catches.
                    response = httpClient.executeMethod(postMethod);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + response);
                // Only 200 keeps the body. For example, a 401 or 502 status matches none of the
                // listed codes and is reported as "No Internet".
                if (response == 200) {
                    // Reading the body can throw IOException, which the outer catch turns into
                    // "server error".
                    respRegData = postMethod.getResponseBodyAsString();
                    System.out.println("response data after otp "+postMethod.getResponseBodyAsString());
                }
                else if (response == 400 || response == 403|| response == 404) {
                    respRegData = "server error";
                }

                else if (response == 500) {
                    respRegData = "server error";
                }
                else{
                    respRegData = "No Internet";
                }
                return respRegData;
            } catch (ClientProtocolException e) {
                respRegData = "server error";
            } catch (FileNotFoundException e) {
                respRegData = "server error";
            }catch (UnknownHostException e) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException e){
                respRegData = "time out";
            }catch (NullPointerException e) {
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
            return respRegData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response==========", "" + result);
            try {
                // If the 200 body was null, result is null, and the NullPointerException from
                // equals is caught below and shown as Server Error.
                if (result.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(WorkingCapitalForecast.this, "No internet", Toast.LENGTH_SHORT).show();
                }  else if(result.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(WorkingCapitalForecast.this, "Server Error", Toast.LENGTH_SHORT).show();
                }
                else if(result.equals("time out")){
                    progressDialog.dismiss();
                    Toast.makeText(WorkingCapitalForecast.this, "Time out", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Any text that is not a marker string is parsed as JSON here; a body that is
                    // not a JSON object throws and ends in the Server Error toast.
                    JSONObject jsonObject = new JSONObject(result);
                    // optString returns an empty string for a missing key, so a reply without
                    // "status" takes the default branch and only dismisses the dialog.
                    String status = jsonObject.optString("status");
                    String statusMsg = jsonObject.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    // Only status "3" carries data. Every other listed status is shown to the user
                    // as the server's statusmessage text; an unlisted one only dismisses the dialog.
                    switch (status) {
                        case "0":
                            progressDialog.dismiss();
                            Toast.makeText(WorkingCapitalForecast.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            progressDialog.dismiss();
                            Toast.makeText(WorkingCapitalForecast.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "2":
                            progressDialog.dismiss();
                            Toast.makeText(WorkingCapitalForecast.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            // status 3 carries the forecast data as JSON in statusmessage
                            progressDialog.dismiss();
                            // Runs inside this try, so an exception thrown while parsing the
                            // forecast that is not a JSONException is also caught below.
                            getAcountStatisticsResponce(statusMsg);
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(WorkingCapitalForecast.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "5":
                            progressDialog.dismiss();
                            Toast.makeText(WorkingCapitalForecast.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;

                    }
                }
            }catch (Exception e){
                progressDialog.dismiss();
                Toast.makeText(WorkingCapitalForecast.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Dismisses the dialog so a cancelled request does not leave the screen blocked.
            progressDialog.dismiss();
        }
    }
    /**
     * Expects statusmessage to be a JSON object holding an "allvalue" object with the display
     * fields and a "months" array with one object per selectable month.
     */
    private void getAcountStatisticsResponce(String responce) {
        try {
            // A new list is made for each response, so the adapter created below receives a fresh
            // list.
            monthlist = new ArrayList<>();
            JSONObject jsonMainObject = new JSONObject(responce);
            // optJSONObject returns null when "allvalue" is missing; the next line then throws a
            // NullPointerException. This catch does not handle it, so it reaches onPostExecute's
            // handler and shows Server Error.
            JSONObject allValues = jsonMainObject.optJSONObject("allvalue");
            working_month.setText(allValues.optString("working_month"));
            working_forecastednext_month.setText(allValues.optString("working_forecastednext_month"));
            cost_sales.setText(allValues.optString("working_cost_sales"));
            creditors_overdue.setText(allValues.optString("working_creditors_overdue"));
            working_forecasted_expenses.setText(allValues.optString("working_forecasted_expenses"));
            working_other_currentliabilty.setText(allValues.optString("working_other_currentliabilty"));
            working_total_capital.setText(allValues.optString("working_total_capital"));
            working_asset_debitorbalance.setText(allValues.optString("working_asset_debitorbalance"));
            working_cashbank_balance.setText(allValues.optString("working_cashbank_balance"));
            working_stock_inhand.setText(allValues.optString("working_stock_inhand"));
            working_othercurrent_assets.setText(allValues.optString("working_othercurrent_assets"));
            // For example, a "working_ason" value of X is shown as "Working Capital Existing As on
            // X"; a missing value leaves just the prefix.
            String ason_text = "Working Capital Existing As on ";
            working_ason.setText(ason_text+allValues.optString("working_ason"));
            working_capital.setText(allValues.optString("working_capital"));
            working_surplus_deficit.setText(allValues.optString("working_surplus_deficit"));
            // A missing "months" array gives null, and the loop below then throws a
            // NullPointerException that is handled in onPostExecute.
            JSONArray jArray = jsonMainObject.optJSONArray("months");

            // Each array element adds one entry, using its "working_month" text; an element that
            // is not an object gives null and throws.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.optJSONObject(i);
                StatisticsPojo sPojo = new StatisticsPojo();
                sPojo.setAccountyear(jsonObject.optString("working_month"));
                monthlist.add(sPojo);
            }
            // An empty months array hides the spinner; nothing in this class makes it visible
            // again.
            if (monthlist.size() != 0) {
                acadamicMonthSpinner.setAdapter(new AcadamicAdapter(WorkingCapitalForecast.this, monthlist));
                // The prompt is set to the month the server reports for the values now shown.
                acadamicMonthSpinner.setPrompt(allValues.optString("working_month"));
            } else {
                acadamicMonthSpinner.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Only the JSONObject constructor above can throw JSONException, because the opt
            // methods return defaults instead, so an unparsable statusmessage is just logged and
            // the views keep their previous text.
            e.printStackTrace();
        }
    }


}
