/*
 * Shows a line chart of per-month values for an accounting year that the user picks from a
 * spinner. On create, when a network is active, it fetches the client's list of years in the
 * background and fills the spinner. Picking an entry stores that year's id in a field and starts a
 * second background request, whose JSON result is plotted. Both requests post multipart form data
 * with the client id kept in shared preferences. They share the respRegData field for their
 * outcome and the progressDialog field that each outcome branch dismisses.
 */
package com.lanrania.srqclient.graphs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.NoDefaultSpinner;
import com.lanrania.srqclient.pojo.AcadamicAdapter;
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

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONObject;

public class AcountsActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    LineChart chart;
    private LineChart mChart;
    NoDefaultSpinner acadamicSpinner;
    /**
     * Holds the years shown by the spinner, in adapter order. getResultAccadamicYear replaces it
     * with the same list it hands to the adapter, so a spinner position maps straight to an index
     * here.
     */
    private ArrayList<StatisticsPojo> acadamicyearList = new ArrayList<>();
    /**
     * Shared by both tasks: whoever starts a request shows a new dialog here, and each outcome
     * branch of that task dismisses it. If no network is active at create time, no dialog exists
     * until a year is picked.
     */
    ProgressDialog progressDialog;
    String Token, Visitid, patient_id;
    public static final String KEY_PATIENT_ID = "patientId";
    public static final String KEY_FLAG = "flag";
    /**
     * Outcome of the latest request, written by whichever task ran last. It holds either the raw
     * response body or one of the markers "server error", "No Internet" or "time out", which
     * onPostExecute tests for.
     */
    String respRegData;
    ArrayList<Entry> x;
    ArrayList<String> y;
    /**
     * Id of the picked year. The spinner listener sets it before AcountStatisticsTask starts, and
     * that task reads it on the background thread. It stays empty until a year is picked.
     */
    String accountingyearid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linechart);
        chart = (LineChart) findViewById(R.id.chart);
        acadamicSpinner = (NoDefaultSpinner) findViewById(R.id.year_spiner);
        acadamicSpinner.setPrompt(getResources().getString(R.string.selectacadamicyear));
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network nothing is fetched and the spinner gets no adapter, so the user
        // sees only its prompt and no message.
        if (conMgr.getActiveNetworkInfo() != null) {
            progressDialog = ProgressDialog.show(AcountsActivity.this, "", getResources().getString(R.string.pleasewait), true);
            new AcountsActivity.AcadamicYearTask().execute();
        }
        acadamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // The position indexes acadamicyearList directly, which works because the adapter
                // was built from that same list.
                StatisticsPojo currentData = acadamicyearList.get(position);
                accountingyearid = currentData.getAccountingyearid();
                MyLog.log("taxclicked=====================", currentData.getAccountingyearid());
                progressDialog = ProgressDialog.show(AcountsActivity.this, "", getResources().getString(R.string.pleasewait), true);
                // The id is stored before execute so the background request sends the year just
                // picked.
                new AcountStatisticsTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * The chart-listener callbacks have empty bodies, so touching a point runs no code of this
     * class.
     */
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
     * Fetches the values for the year in accountingyearid and, on success, hands the data array to
     * getAcountStatisticsResponce for plotting.
     */
    public class AcountStatisticsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod method = null;
            try {
                method = new PostMethod("https://api.portal.example/api/accountyearreceivable");
                SharedPreferences preferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String ClientId = preferences.getString("clientId", "");
                // The form sends the stored client id, or an empty string when none is stored,
                // plus the picked year id.
                Part[] parts = {
                        new StringPart("clientId", ClientId),
                        new StringPart("accountingyearid", accountingyearid)
                        ,
                };
                method.setRequestEntity(new MultipartRequestEntity(parts,
                        method.getParams()));
                int returnCode = 0;
                // An I/O failure here, including a timeout or unknown host, is caught and leaves
                // returnCode at 0. The chain below then turns that 0 into "No Internet".
                try {
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + returnCode);
                // Only 200 keeps the body. 400, 403, 404 and 500 become "server error". Any other
                // code, for example 302 or the 0 left by a failed call, becomes "No Internet".
                if (returnCode == 200) {
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp "
                            + method.getResponseBodyAsString());
                } else if (returnCode == 404 || returnCode == 403 || returnCode == 400) {
                    respRegData = "server error";
                } else if (returnCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
            } catch (ClientProtocolException e1) {
                respRegData = "server error";
            } catch (FileNotFoundException e1) {
                respRegData = "server error";
            } catch (UnknownHostException exception) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException exception) {
                respRegData = "time out";

            } catch (NullPointerException npe) {
                respRegData = "server error";
            } catch (HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (Exception igonred) {
                respRegData = "server error";
            }
            return respRegData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response==========", "" + result);
            String status = "", statusMsg = "";
            try {
                // The three markers are checked first so only a real body reaches the JSON parser.
                // A body that is not a JSON object throws and lands in the catch, which only
                // dismisses the dialog.
                if (!result.equals("No Internet")) {
                    if (!result.equals("server error")) {
                        if (!result.equals("time out")) {
                            JSONObject resp = new JSONObject(result);
                            // optString yields an empty string for a missing key, so a body
                            // without "status" takes the default branch and only dismisses the
                            // dialog.
                            status = resp.optString("status");
                            statusMsg = resp.optString("statusmessage");
                            System.out.println("status : " + status);
                            System.out.println("statusMsg : " + statusMsg);
                            // "3" is the success case, where statusmessage holds the data array
                            // as text; the other listed statuses show statusmessage as a toast.
                            // "-1" or an unlisted status only dismisses the dialog.
                            switch (status) {
                                case "-1":
                                default:
                                    progressDialog.dismiss();
                                    break;
                                case "0":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "1":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "2":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "3":
                                    progressDialog.dismiss();
                                    getAcountStatisticsResponce(statusMsg);
                                    break;
                                case "4":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "5":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(AcountsActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AcountsActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(AcountsActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                // Parse failures of the outer object end here with no message to the user;
                // plotting errors are caught inside getAcountStatisticsResponce instead.
                progressDialog.dismiss();
                ex.printStackTrace();
            }
        }

        /**
         * A cancelled AsyncTask runs onCancelled in place of onPostExecute, so the dialog is
         * dismissed here instead.
         */
        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }


    /**
     * Plots the JSON array text from a status "3" response, and an empty string leaves the chart
     * as it was. Each element needs "month" and "value" keys. For example,
     * [{"month":"Jan","value":"12.5"},{"month":"Feb","value":"8"}] gives points (0,12.5) and (1,8)
     * labelled Jan and Feb. A missing key or an unparsable value throws, and the catch leaves the
     * chart unchanged.
     */
    private void getAcountStatisticsResponce(String result) {
        if (!result.isEmpty()) {
            try {
                final ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                x = new ArrayList<Entry>();
                y = new ArrayList<String>();
                JSONArray resultArry = new JSONArray(result);
                // Sized to the array so the axis formatter can map each x position back to its
                // month.
                final String[] months = new String[resultArry.length()];
                for (int i = 0; i < resultArry.length(); i++) {
                    JSONObject monthObject = resultArry.getJSONObject(i);
                    MyLog.log("========count====", String.valueOf(i));
                    MyLog.log("=====month=======", monthObject.getString("month"));
                    MyLog.log("=====value=======", monthObject.getString("value"));
                    months[i] = monthObject.getString("month");
                    // "value" must parse as a float, so "12.5" plots as 12.5; a value that fails
                    // skips the chart through the catch.
                    Float y = Float.parseFloat(monthObject.getString("value"));

                    // The x coordinate is the array position, not a value from the response, which
                    // keeps it in step with months.
                    yVals1.add(new Entry(i, y));
                }

                // setData below replaces any earlier data, so picking another year redraws a
                // single line rather than adding one.
                chart = (LineChart) findViewById(R.id.chart);
                LineDataSet set1 = new LineDataSet(yVals1, "Customized values");
                set1.setColor(ContextCompat.getColor(this, R.color.colorPrimary));
                set1.setValueTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                XAxis xAxis = chart.getXAxis();
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                // label each x position with its month name
                IAxisValueFormatter formatter = new IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {

                        // Truncates the axis value to an array index. Positions outside the
                        // points, such as -1 and 1 around a single month, get no label.
                        return value >= 0 && value < months.length ? months[(int) value] : "";
                    }
                };
                xAxis.setGranularity(1f); // minimum axis-step (interval) is 1
                xAxis.setValueFormatter(formatter);
                // Only the left axis is shown, and its granularity of 1 keeps its labels on
                // whole-number steps.
                chart.getAxisRight().setEnabled(false);
                chart.getAxisLeft().setGranularity(1f);
                LineData data = new LineData(set1);
                chart.setData(data);
                // animateX plays the line in over 2500 milliseconds, and invalidate asks the view
                // to redraw with the new data.
                chart.animateX(2500);
                chart.invalidate();


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fetches the client's accounting years and, on success, fills the spinner through
     * getResultAccadamicYear. Its request and outcome handling match AcountStatisticsTask, except
     * that no year id is sent.
     */
    public class AcadamicYearTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            PostMethod method = null;
            try {
                method = new PostMethod("https://api.portal.example/api/accountyear");
                SharedPreferences preferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                String ClientId = preferences.getString("clientId", "");
                // Only the client id is sent, and an empty string goes when none is stored.
                Part[] parts = {
                        new StringPart("clientId", ClientId),
                };
                method.setRequestEntity(new MultipartRequestEntity(parts,
                        method.getParams()));
                int returnCode = 0;
                try {
                    // As in AcountStatisticsTask, a failed call leaves 0 here, which becomes "No
                    // Internet".
                    returnCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + returnCode);
                if (returnCode == 200) {
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp "
                            + method.getResponseBodyAsString());
                } else if (returnCode == 404 || returnCode == 403 || returnCode == 400) {
                    respRegData = "server error";
                } else if (returnCode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
            } catch (ClientProtocolException e1) {
                respRegData = "server error";
            } catch (FileNotFoundException e1) {
                respRegData = "server error";
            } catch (UnknownHostException exception) {
                respRegData = "No Internet";
            } catch (SocketTimeoutException exception) {
                respRegData = "time out";

            } catch (NullPointerException npe) {
                respRegData = "server error";
            } catch (HttpException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (IOException e) {
                e.printStackTrace();
                respRegData = "server error";
            } catch (Exception igonred) {
                respRegData = "server error";
            }
            return respRegData;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("Response==========", "" + result);
            String status = "", statusMsg = "";
            try {
                if (!result.equals("No Internet")) {
                    if (!result.equals("server error")) {
                        if (!result.equals("time out")) {
                            JSONObject resp = new JSONObject(result);
                            status = resp.optString("status");
                            statusMsg = resp.optString("statusmessage");
                            System.out.println("status : " + status);
                            System.out.println("statusMsg : " + statusMsg);
                            switch (status) {
                                case "-1":
                                default:
                                    progressDialog.dismiss();
                                    break;
                                case "0":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "1":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "2":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "3":
                                    progressDialog.dismiss();
                                    // Status "3" carries the year list as JSON array text in
                                    // statusmessage.
                                    getResultAccadamicYear(statusMsg);
                                    break;
                                case "4":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case "5":
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountsActivity.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(AcountsActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AcountsActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(AcountsActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                progressDialog.dismiss();
                ex.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Rebuilds the year list from a JSON array such as
     * [{"accountyear":"A","accountingyearid":"7"}]. optString turns a missing key into an empty
     * string rather than failing. The field is replaced before parsing, so a parse error leaves it
     * empty. An empty array sets no adapter, so the spinner keeps whatever it showed before.
     */
    private void getResultAccadamicYear(String result) {

        JSONArray resultArry;
        try {
            acadamicyearList = new ArrayList<StatisticsPojo>();
            resultArry = new JSONArray(result);
            for (int i = 0; i < resultArry.length(); i++) {
                JSONObject yearObject = resultArry.getJSONObject(i);
                StatisticsPojo cp = new StatisticsPojo();
                cp.setAccountyear(yearObject.optString("accountyear"));
                cp.setAccountingyearid(yearObject.optString("accountingyearid"));
                acadamicyearList.add(cp);
            }
            if (acadamicyearList.size() != 0) {
                // The adapter gets the same list instance as the field, which keeps spinner
                // positions and list indexes in step for the selection listener.
                AcadamicAdapter adapter = new AcadamicAdapter(AcountsActivity.this,
                        acadamicyearList);
                acadamicSpinner.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
