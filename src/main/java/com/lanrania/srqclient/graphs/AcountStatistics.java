/*
 * Fetches per-day patient counts from a web service on a background thread and plots them as a bar
 * chart. onCreate shows a progress dialog and starts AcountStatisticsTask; doInBackground posts a
 * multipart form and turns the outcome into either the response body or one of the marker strings
 * "No Internet", "server error" or "time out". onPostExecute, on the UI thread, dismisses the
 * dialog on every branch, shows a toast for failures and most statuses, and passes the status
 * message to getAcountStatisticsResponce when status is "2". Both the back image and the system
 * back key return to MainActivity in a cleared task.
 */
package com.lanrania.srqclient.graphs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.NoDefaultSpinner;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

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

public class AcountStatistics extends AppCompatActivity {
    ProgressDialog progressDialog;
    ImageView back;
    BarChart barChart;
    /**
     * Written by the background task with either the body or a marker string, and that same value
     * is returned as onPostExecute's argument.
     */
    String respRegData = "";
    NoDefaultSpinner acadamicSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acountstatistics);
        back = (ImageView) findViewById(R.id.img_back);
        barChart = (BarChart) findViewById(R.id.barchart);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the current task before MainActivity starts, so
                // this screen is removed and back from MainActivity won't return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // The indeterminate dialog from this overload cannot be cancelled by the user; it stays up
        // until onPostExecute or onCancelled dismisses it.
        progressDialog = ProgressDialog.show(AcountStatistics.this, "", getResources().getString(R.string.pleasewait), true);
        // execute() passes no params; doInBackground never reads its params array.
        new AcountStatisticsTask().execute();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, then MainActivity is started in a cleared
        // task just as the back image does.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * _json must be a JSON array of objects with "datevalue" and "count" (count as a numeric
     * string). For example [{"datevalue":"Mon","count":"3"}] gives dayList ["Mon"] and one
     * BarEntry(0, 3.0). An empty string is ignored, and any bad element abandons the whole list
     * through the catch.
     */
    private void getAcountStatisticsResponce(String _json) {
        if (!_json.isEmpty()) {
            try {
                //array for  x axis i.e day list
                ArrayList<String> dayList = new ArrayList<>();
                // array for y axis i.e counts list
                ArrayList<BarEntry> entries = new ArrayList<>();

                JSONArray patients_statistics = new JSONArray(_json);
                // Index i becomes the bar's x value, so bars sit at 0, 1, 2 in array order; three
                // elements give bars at x 0, 1 and 2.
                for (int i = 0; i < patients_statistics.length(); i++) {
                    JSONObject acountObject = patients_statistics.getJSONObject(i);
                    MyLog.log("============", String.valueOf(i));
                    dayList.add(acountObject.getString("datevalue"));
                    // count is read with getString and then parsed, so a JSON number such as 3
                    // also works, since getString turns it into "3" and parseFloat gives 3.0.
                    entries.add(new BarEntry(i, Float.parseFloat(acountObject.getString("count"))));
                }

                //Patients Count
                BarDataSet set_acount_Statistics = new BarDataSet(entries, "Patients Count");
                set_acount_Statistics.setColor(getResources().getColor(R.color.colorPrimary));
                // setData replaces whatever the chart showed before; the dataset label "Patients
                // Count" is what the chart's legend shows.
                barChart.setData(new BarData(set_acount_Statistics));
                barChart.setDrawValueAboveBar(false);
                // The bars grow upward over 5000 ms.
                barChart.animateY(5000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public class AcountStatisticsTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // A new client and POST are built on each run, so nothing carries over between task
            // executions.
            HttpClient httpClient = new HttpClient();
            try {
                PostMethod post = new PostMethod("https://dev.service.example/");

                // The form carries one part, mobile_no, sent with an empty value.
                Part[] partsRGD = {
                        new StringPart("mobile_no", ""),
                };

                post.setRequestEntity(new MultipartRequestEntity(partsRGD, post.getParams()));
                int stsCodeRegData = 0;
                try {
                    // UnknownHostException, SocketTimeoutException and HttpException are all
                    // IOExceptions, so any of them thrown here is caught on this line; the status
                    // then stays 0 and the switch reports "No Internet".
                    stsCodeRegData = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + stsCodeRegData);
                // Only 200 yields the body; 400, 403, 404 and 500 give "server error", and any
                // other code, including 0 after a failed request or a redirect such as 302, gives
                // "No Internet".
                switch (stsCodeRegData) {
                    case 200:
                        respRegData = post.getResponseBodyAsString();
                        System.out.println("response data after otp " + post.getResponseBodyAsString());
                        break;
                    case 404:
                        respRegData = "server error";
                        break;
                    case 400:
                        respRegData = "server error";
                        break;
                    case 500:
                        respRegData = "server error";
                        break;
                    case 403:
                        respRegData = "server error";
                        break;
                    default:
                        respRegData = "No Internet";
                        break;
                }
                return respRegData;
            } catch (ClientProtocolException e2) {
                respRegData = "server error";
                return respRegData;
            } catch (FileNotFoundException e7) {
                respRegData = "server error";
                return respRegData;
            } catch (UnknownHostException e6) {
                // These specific IOException subclasses must come before the IOException clause,
                // or Java rejects them as unreachable and their distinct markers are lost.
                respRegData = "No Internet";
                return respRegData;
            } catch (SocketTimeoutException e5) {
                respRegData = "time out";
                return respRegData;
            } catch (NullPointerException e8) {
                respRegData = "server error";
                return respRegData;
            } catch (HttpException e4) {
                e4.printStackTrace();
                respRegData = "server error";
                return respRegData;
            } catch (IOException e3) {
                e3.printStackTrace();
                respRegData = "server error";
                return respRegData;
            } catch (Exception _e) {
                // The catch-all maps any remaining exception, runtime ones included, to "server
                // error", so the task always returns one of the markers or the body.
                respRegData = "server error";
                return respRegData;
            }
        }

        @Override
        protected void onPostExecute(String responsedata) {
            super.onPostExecute(responsedata);
            // The "" + prefix makes a null argument print as "null" rather than throw inside
            // Log.e.
            Log.e("Response==========", "" + responsedata);
            try {
                // The failure strings are checked first. Any other reply must parse as a JSON
                // object; if it doesn't, the catch dismisses the dialog with no toast.
                if (!responsedata.equals("No Internet")) {
                    if (!responsedata.equals("server error")) {
                        if (!responsedata.equals("time out")) {
                            JSONObject updateServerResponse = new JSONObject(responsedata);

                            // optString gives "" for a missing key, so a reply without status maps
                            // to -1 and only dismisses the dialog, while one without
                            // status_messsage shows an empty toast or passes "" to the parser,
                            // which ignores it.
                            String status = updateServerResponse.optString("status");
                            String statusMsg = updateServerResponse.optString("status_messsage");
                            System.out.println("status : " + status);
                            System.out.println("statusMsg : " + statusMsg);

                            // Status strings "0" to "5" map to the same number. Anything else
                            // stays -1 and only dismisses the dialog below.
                            int stsType = -1;
                            switch (status) {
                                case "0":
                                    stsType = 0;
                                    break;
                                case "1":
                                    stsType = 1;
                                    break;
                                case "2":
                                    stsType = 2;
                                    break;
                                case "3":
                                    stsType = 3;
                                    break;
                                case "4":
                                    stsType = 4;
                                    break;
                                case "5":
                                    stsType = 5;
                                    break;
                                default:
                                    break;
                            }
                            // Statuses 0, 1, 3, 4 and 5 behave alike and toast the server's
                            // message; only 2 draws the chart.
                            switch (stsType) {
                                case 0:
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountStatistics.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountStatistics.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 2:
                                    // the statistics array comes in the status message
                                    progressDialog.dismiss();
                                    // The dialog is already gone here, and
                                    // getAcountStatisticsResponce swallows its own exceptions, so
                                    // a malformed statistics array leaves the chart empty with no
                                    // toast.
                                    getAcountStatisticsResponce(statusMsg);
                                    break;
                                case 3:
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountStatistics.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 4:
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountStatistics.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                case 5:
                                    progressDialog.dismiss();
                                    Toast.makeText(AcountStatistics.this, statusMsg, Toast.LENGTH_SHORT).show();
                                    break;
                                default:
                                    progressDialog.dismiss();
                                    break;
                            }
                        } else {
                            progressDialog.dismiss();
                            // The toast texts differ in case from the marker strings; only the
                            // markers compared above must match doInBackground's strings exactly.
                            Toast.makeText(AcountStatistics.this, "Time out", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AcountStatistics.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(AcountStatistics.this, "No internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception _e) {
                // Any exception from JSON parsing or the switches lands here, and the dialog is
                // still dismissed so the screen is not left blocked.
                progressDialog.dismiss();
                _e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // onCancelled runs in place of onPostExecute after a cancellation, so the dialog is
            // dismissed here too.
            progressDialog.dismiss();
        }
    }
}
