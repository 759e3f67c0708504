/*
 * Fetches per-month figures from a statistics endpoint and draws them as two lines, Expenses and
 * Sales, on one chart. onCreate applies the saved language, reads the account type and accounting
 * year id from the "statistics" preferences, and starts AcountStatisticsTask behind a progress
 * dialog. The task posts those values with the stored client id and reduces the HTTP outcome to
 * either the reply body or one of three fixed error strings. onPostExecute either shows a toast
 * or, for status "3", passes the status message to getAcountStatisticsResponce to build the chart.
 */
package com.lanrania.srqclient.graphs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanrania.srqclient.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Per-screen state: onCreate fills chart and the two request values before starting the task, the
 * task fills respRegData, and getAcountStatisticsResponce reads accounttype.
 */
public class StatisticsGrapTwo extends AppCompatActivity implements OnChartValueSelectedListener {
    LineChart chart;
    /**
     * Sent unchanged as a form part, and stays "" if the preference is absent, so the request
     * still goes out with an empty value.
     */
    String accountingyearid="";
    String accounttype="";
    ProgressDialog progressDialog;
    /**
     * Written only by doInBackground: either the raw reply body or one of "server error", "No
     * Internet" or "time out", which onPostExecute tells apart by exact text.
     */
    String respRegData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A stored locale equal to the default_locale resource means "follow the device", so the
        // device language replaces it; any other value is used as a language code.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(StatisticsGrapTwo.this);
        String lang = pref.getString(getResources().getString(R.string.locale), getResources().getString(R.string.default_locale));
        if (lang.equalsIgnoreCase(getResources().getString(R.string.default_locale))){
            lang = Locale.getDefault().getLanguage();
        }
        // Applied before super.onCreate and setContentView so the layout and later getString calls
        // resolve against the chosen language.
        setLocale(lang);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        chart = (LineChart) findViewById(R.id.line);
        SharedPreferences prefss = getSharedPreferences("statistics", MODE_PRIVATE);
        accounttype = prefss.getString("accounttype", "");
        accountingyearid = prefss.getString("accountingyearid", "");

        // Indeterminate dialog; each branch of onPostExecute, its catch, and onCancelled dismiss
        // it, so any new exit path from the task must dismiss it too.
        progressDialog = ProgressDialog.show(StatisticsGrapTwo.this, "",getResources().getString(R.string.pleasewait), true);
        AcountStatisticsTask acountStatisticsTask = new AcountStatisticsTask();
        acountStatisticsTask.execute();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
    /**
     * Inner, not static, so it can read the activity's fields and preferences and reach its views
     * and dialog; doInBackground runs off the UI thread, onPostExecute and onCancelled on it.
     */
    public class AcountStatisticsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            String url = "https://dev.statsportal.example/api/accountyearreceivable";
            try {
                PostMethod post = new PostMethod(url);
                // The client id lives in the "clientdata" preferences, separate from the
                // statistics ones; an absent id is sent as "".
                SharedPreferences preferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = preferences.getString("clientId", "");
                // Posted as multipart form fields, in this order: client id, accounting year id
                // and account type.
                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("accountingyearid", accountingyearid),
                        new StringPart("accounttype", accounttype)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                // Stays 0 if executeMethod throws, because the inner catch swallows the
                // IOException, and 0 then reaches the final else as "No Internet". A timeout or
                // unknown host during the call is such an IOException, so it ends there as well,
                // not in the outer catches.
                int responseCode = 0;
                try {
                    responseCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + responseCode);
                // Only 200 passes the body on; 400, 403, 404 and 500 all become "server error".
                if (responseCode == 200) {
                    respRegData=post.getResponseBodyAsString();
                    System.out.println("response data after otp " + post.getResponseBodyAsString());
                }else if(responseCode == 400){//	400 Bad Request
                    respRegData="server error";
                }else if(responseCode == 403){//	403 Forbidden
                    respRegData="server error";
                }else if(responseCode == 404){//	404 Not Found
                    respRegData="server error";
                }else if(responseCode == 500){//	500 server error
                    respRegData="server error";
                }
                else{
                    // Every other code lands here, including 0 from a failed call, so a 302 or a
                    // 503 also reads as "No Internet".
                    respRegData="No Internet";
                }
                // The outer catches only decide the result when an exception escapes before this
                // return, such as while building the request or reading the body.
                return respRegData;
            }catch (ClientProtocolException e) {
                respRegData="server error";
            } catch (FileNotFoundException e) {
                respRegData="server error";
            }catch (UnknownHostException e) {
                respRegData="No Internet";
            } catch (SocketTimeoutException e) {
                respRegData="time out";
            }catch (NullPointerException e) {
                respRegData="server error";
            }catch (HttpException e) {
                e.printStackTrace();
                respRegData="server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData="server error";
            }
            catch (Exception e){
                respRegData="server error";
            }
            return respRegData;
        }

        @Override
        protected void onPostExecute(final String responce) {
            super.onPostExecute(responce);
            Log.e("Response==========",""+responce);
            try {
                if (responce.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsGrapTwo.this, "No internet", Toast.LENGTH_SHORT).show();

                } else if (responce.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsGrapTwo.this, "Server Error", Toast.LENGTH_SHORT).show();

                }else if (responce.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsGrapTwo.this, "Time out", Toast.LENGTH_SHORT).show();

                } else {
                    // Anything that isn't a sentinel is parsed as a JSON object; a body that isn't
                    // one throws JSONException, and the catch below shows "Server Error".
                    JSONObject jsonObject = new JSONObject(responce);
                    String status = jsonObject.optString("status");
                    String statusMsg = jsonObject.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    // optString gives "" for a missing status. That, or any value outside 0 to 5,
                    // only dismisses the dialog.
                    switch (status) {

                        // Statuses 0, 1, 2, 4 and 5 behave the same way: dismiss, then toast the
                        // server's status message.
                        case "0":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGrapTwo.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGrapTwo.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "2":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGrapTwo.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3"://the status message carries the chart data
                            progressDialog.dismiss();
                            getAcountStatisticsResponce(statusMsg);
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGrapTwo.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "5":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGrapTwo.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception while handling the reply ends here, including a null response
                // failing on equals; the dialog still goes away.
                progressDialog.dismiss();
                Toast.makeText(StatisticsGrapTwo.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        /**
         * Runs instead of onPostExecute when the task is cancelled, so the dialog doesn't stay up.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }
    /**
     * Expects a JSON array whose elements each have "month", "value" and "salevalue", and element
     * i becomes x = i on both lines. Example: [{"month":"Jan","value":"10","salevalue":"7"}] gives
     * (0,10) on Expenses, (0,7) on Sales and "Jan" under x = 0. An empty string skips all of it
     * and leaves the chart untouched.
     */
    private void getAcountStatisticsResponce(String statusMsg) {
        if(!statusMsg.isEmpty()) {
            try {
                ArrayList<Entry> entries = new ArrayList<>();
                ArrayList<Entry> valuesBalance = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(statusMsg);
                // final so the formatter below can capture it; its length limits which x positions
                // get a label.
                final String[] months=new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String monthsString = jsonObject.getString("month");
                    months[i]=monthsString;

                    String provalue = jsonObject.getString("value");
                    // getString throws if "value" is missing, and parseFloat throws on non-numeric
                    // text; either one aborts the whole chart through the catch at the end.
                    entries.add(new Entry(i,Float.parseFloat(provalue)));

                    // optString gives "" for a missing "salevalue", which parseFloat rejects, so
                    // every element needs it for anything to be drawn.
                    String saleBalance = jsonObject.optString("salevalue");
                    valuesBalance.add(new Entry(i,Float.parseFloat(saleBalance)));

                }
                chart = (LineChart) findViewById(R.id.line);
                chart.getDescription().setText("");

                LineDataSet lineDataSet = new LineDataSet(entries, accounttype);
                lineDataSet.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                lineDataSet.setValueTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                XAxis xAxis=chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // Maps an x position back to its month. With 12 elements, x runs 0 to 11, and x =
                // 3.0 shows months[3]. Positions outside (-1 and 1 around a single month) get "".
                IAxisValueFormatter formatter=new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return value >= 0 && value < months.length ? months[(int)value] : "";
                    }
                };
                // Granularity 1 keeps axis steps at whole numbers, so each label falls on an
                // integer x that the formatter can map to a month.
                xAxis.setGranularity(1f);
                xAxis.setValueFormatter(formatter);
                chart.getAxisRight().setEnabled(false);
                chart.getAxisLeft().setGranularity(1f);
                // Both data sets use the x positions built above, so a month's Expenses and Sales
                // points sit at the same x.
                LineData lineData = new LineData();

                LineDataSet set1 = new LineDataSet(entries, "Expenses");
                set1.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                set1.setValueTextColor(ContextCompat.getColor(this, R.color.black));
                lineData.addDataSet(set1);


                LineDataSet set2 = new LineDataSet(valuesBalance, "Sales");
                set2.setColor(ContextCompat.getColor(this, R.color.red));
                set2.setValueTextColor(ContextCompat.getColor(this, R.color.black));
                lineData.addDataSet(set2);



                chart.setData(lineData);
                chart.invalidate();


                chart.setData(lineData);
                // Draws the lines in from left to right over 2500 ms.
                chart.animateX(2500);
                chart.invalidate();

            } catch (Exception e) {
                // A parse failure only prints the trace: no toast, and the chart gets none of this
                // data.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity; the two flags then clear the task, so StatisticsActivity
        // starts as its root.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),StatisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void setLocale(String localeName) {
        // Builds a fresh Configuration that holds only the locale; API 17 and later set it through
        // setLocale, older versions through the locale field.
        Locale myLocale = new Locale(localeName);
        Configuration conf=new Configuration();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            conf.setLocale(myLocale);
        }else{
            conf.locale=myLocale;
        }
        // Changes the base context's resources in place, which is why onCreate calls this before
        // inflating any views.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());
    }
}
