/*
 * Fetches per-month figures from the same endpoint with the same request and draws them as one
 * line, with two summary text lines above the chart. onCreate applies the saved language, reads
 * the request values from the "statistics" preferences, binds the two title views and starts
 * AcountStatisticsTask behind a progress dialog. The task reduces the HTTP outcome to the reply
 * body or a fixed error string. onPostExecute toasts the error or the status message, or for
 * status "3" hands the message to getAcountStatisticsResponce, which fills both the chart and the
 * titles from the same array.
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
import android.widget.TextView;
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

public class StatisticsGraphActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    LineChart chart;
    String accountingyearid="";
    String accounttype="";
    /**
     * The four summary strings are overwritten by every array element, so the titles show the
     * values of the last element.
     */
    String overdueBalance="";
    String titleText="" ,asOnDate="" , balance="";
    ProgressDialog progressDialog;
    String respRegData;
    /**
     * title1 gets the text, as-on date and balance, and title2 gets the overdue total; each is
     * cleared when its values are absent.
     */
    TextView title2,title1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each new screen starts with empty summary values, which the title checks treat as
        // absent.
        overdueBalance="";
        titleText="";
        asOnDate="";
        balance="";
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(StatisticsGraphActivity.this);
        // A stored locale equal to the default_locale resource means "use the device language";
        // anything else is taken as a language code.
        String lang = pref.getString(getResources().getString(R.string.locale), getResources().getString(R.string.default_locale));
        if (lang.equalsIgnoreCase(getResources().getString(R.string.default_locale))){
            lang = Locale.getDefault().getLanguage();
        }
        // Must come before super.onCreate and setContentView so the inflated layout and later
        // strings use this language.
        setLocale(lang);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_chart);
        title2=(TextView)findViewById(R.id.title2);
        title1=(TextView)findViewById(R.id.title1);
        chart = (LineChart) findViewById(R.id.line);
        SharedPreferences prefss = getSharedPreferences("statistics", MODE_PRIVATE);
        accounttype = prefss.getString("accounttype", "");
        accountingyearid = prefss.getString("accountingyearid", "");

        // Indeterminate dialog, dismissed on every branch of onPostExecute, in its catch and in
        // onCancelled.
        progressDialog = ProgressDialog.show(StatisticsGraphActivity.this, "",getResources().getString(R.string.pleasewait), true);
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
     * Non-static so it can read the activity's request fields and update its chart, titles and
     * dialog; doInBackground runs off the UI thread.
     */
    public class AcountStatisticsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            String url = "https://dev.statsportal.example/api/accountyearreceivable";
            try {
                PostMethod post = new PostMethod(url);
                SharedPreferences preferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String clientId = preferences.getString("clientId", "");
                // Multipart form fields: the client id from "clientdata", then the accounting year
                // id and account type read in onCreate; missing preferences are sent as "".
                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("accountingyearid", accountingyearid),
                        new StringPart("accounttype", accounttype)
                };
                post.setRequestEntity(new MultipartRequestEntity(parts, post.getParams()));
                int responseCode = 0;
                try {
                    // If this throws, the inner catch leaves responseCode at 0, which the final
                    // else turns into "No Internet"; a timeout or unknown host here ends the same
                    // way.
                    responseCode = client.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + responseCode);
                // Only 200 keeps the body; 400, 403, 404 and 500 become "server error".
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
                    // Any other code, including 0 from a failed call, becomes "No Internet"; for
                    // example, a 302 ends here.
                    respRegData="No Internet";
                }
                // The outer catches decide the result only when an exception escapes before this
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
                // The three sentinels are compared by exact text; a null response throws here and
                // is handled by the catch below.
                if (responce.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsGraphActivity.this, "No internet", Toast.LENGTH_SHORT).show();

                } else if (responce.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsGraphActivity.this, "Server Error", Toast.LENGTH_SHORT).show();

                }else if (responce.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsGraphActivity.this, "Time out", Toast.LENGTH_SHORT).show();

                } else {
                    // Non-sentinel text must be a JSON object; otherwise JSONException reaches the
                    // catch, which shows "Server Error".
                    JSONObject jsonObject = new JSONObject(responce);
                    String status = jsonObject.optString("status");
                    String statusMsg = jsonObject.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    // A missing status ("" from optString), or one outside 0 to 5, only
                    // dismisses the dialog.
                    switch (status) {

                        // Statuses 0, 1, 2, 4 and 5 all dismiss and toast the server's message
                        // unchanged.
                        case "0":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGraphActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "1":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGraphActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "2":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGraphActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "3"://the status message carries the chart data
                            progressDialog.dismiss();
                            getAcountStatisticsResponce(statusMsg);
                            break;
                        case "4":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGraphActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        case "5":
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsGraphActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            } catch (Exception e) {
                // Covers any failure while handling the reply, so the dialog is dismissed even
                // when parsing throws.
                progressDialog.dismiss();
                Toast.makeText(StatisticsGraphActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }

        /**
         * Called instead of onPostExecute after cancellation, so the dialog still closes.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }
    /**
     * Expects a JSON array. "month" and "value" are optional per element. A missing month leaves
     * months[i] null, which labels x = i with nothing, and a missing value adds no point at x = i,
     * so the x positions still line up with the months array. An empty string draws nothing.
     */
    private void getAcountStatisticsResponce(String statusMsg) {
        if(!statusMsg.isEmpty()) {
            try {
                ArrayList<Entry> entries = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(statusMsg);
                // Sized to the array length, so each element index i is both its x position and
                // its label slot.
                final String[] months=new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if(jsonObject.has("month")) {
                        String monthsString = jsonObject.optString("month");
                        months[i] = monthsString;
                    }
                    if(jsonObject.has("value")) {
                        String provalue = jsonObject.optString("value");
                        // parseFloat throws on non-numeric text, including "null" from a JSON null
                        // value, and that aborts the titles and the chart through the catch at the
                        // end.
                        entries.add(new Entry(i, Float.parseFloat(provalue)));
                    }
                    // optString gives "" for a missing key and the text "null" for a JSON null,
                    // which is why the checks below test for both.
                    overdueBalance = jsonObject.optString("overdue");
                    titleText = jsonObject.optString("text");
                    asOnDate = jsonObject.optString("dason");
                    balance = jsonObject.optString("balance");
                }
                chart = (LineChart) findViewById(R.id.line);
                chart.getDescription().setText("");
                // For example, overdue "1200" shows "Total Overdue Balance : 1200", while "" or
                // "null" clears the line.
                if(overdueBalance.isEmpty()||overdueBalance.equals("null")){
                    title2.setText("");
                }else {
                    title2.setText("Total Overdue Balance : "+overdueBalance);
                }
                // Needs both text and as-on date; balance isn't checked, so text "T", date "D" and
                // an empty balance show "T D " with a trailing space.
                if(titleText.isEmpty()||titleText.equals("null")||asOnDate.isEmpty()||asOnDate.equals("null")){
                    title1.setText("");
                }else {
                    title1.setText(titleText+" "+asOnDate+" "+balance);
                }

                // A single data set labelled with the account type, with its line and value text
                // colors taken from resources.
                LineDataSet lineDataSet = new LineDataSet(entries, accounttype);
                lineDataSet.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                lineDataSet.setValueTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                XAxis xAxis=chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // Maps x back to its month. With 12 elements, x = 3.0 shows months[3]. A position
                // outside the array (-1 and 1 around a single month) or a missing month gets "".
                IAxisValueFormatter formatter=new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return value >= 0 && value < months.length && months[(int)value] != null ? months[(int)value] : "";
                    }
                };
                // Whole-number steps keep the labels on integer x positions that index the months
                // array.
                xAxis.setGranularity(1f);
                xAxis.setValueFormatter(formatter);
                chart.getAxisRight().setEnabled(false);
                chart.getAxisLeft().setGranularity(1f);
                // Holds only the one data set built above; it replaces any earlier chart data and
                // animates in over 2500 ms.
                LineData lineData = new LineData(lineDataSet);
                chart.setData(lineData);
                chart.animateX(2500);
                chart.invalidate();

            } catch (Exception e) {
                // Only the trace is printed; if the failure happens inside the loop, neither the
                // titles nor the chart are updated.
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // super finishes this activity; NEW_TASK with CLEAR_TASK then restarts StatisticsActivity
        // as the root of a cleared task.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),StatisticsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    private void setLocale(String localeName) {
        // A fresh Configuration that carries only the locale, set through setLocale on API 17 and
        // later and through the locale field before that.
        Locale myLocale = new Locale(localeName);
        Configuration conf=new Configuration();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            conf.setLocale(myLocale);
        }else{
            conf.locale=myLocale;
        }
        // Changes the base context's resources in place, which is why it runs before the layout is
        // inflated.
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

    }
}
