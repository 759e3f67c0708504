/*
 * Shows a line chart of scores fetched for the signed-in client. onCreate configures the chart,
 * reads the client and customer ids from the "clientdata" preferences, then calls Graph_List,
 * which posts them as a form with Volley. On success the response listener turns each record of
 * the "allData" array into one chart point and sets it as the chart data. A "status" of "0" or a
 * network failure is reported in a dialog instead. The chart and both lists must exist before
 * Graph_List runs, because its callbacks write into them.
 */
package com.lanrania.srqclient.graphs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicLineChart extends AppCompatActivity implements OnChartValueSelectedListener {

    /**
     * Configured in onCreate; its data is set only from the success path of the Volley response.
     */
    private LineChart mChart;

    /**
     * Filled by the response listener with one Entry per record: the record's position i as the x
     * value and its parsed score as the y value.
     */
    ArrayList<Entry> x;
    /**
     * Collects each record's date string in the same order as x, so y.get(i) is the date of the
     * point at x position i.
     */
    ArrayList<String> y;
    String clientId,customerId,Visitid;

    /**
     * Form keys of the request: getParams sends the client id under patientId and the customer id
     * under flag.
     */
    public static final String KEY_PATIENT_ID="patientId";
    public static final String KEY_FLAG="flag";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_line_chart);

        x = new ArrayList<>();
        y = new ArrayList<>();


        mChart = (LineChart) findViewById(R.id.line);

        mChart.setDrawGridBackground(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);


        mChart.getXAxis().setTextSize(15);
        mChart.getAxisLeft().setTextSize(15);
        mChart.getXAxis().setAvoidFirstLastClipping(true);
        // Inverting the left axis puts larger scores lower on the chart.
        mChart.getAxisLeft().setInverted(true);
        // With the right axis off, only the left axis shows score labels.
        mChart.getAxisRight().setEnabled(false);


        mChart.getLegend().setForm(Legend.LegendForm.LINE);

        // The request sends the signed-in client's id and customer id.
        clientId = getSharedPreferences("clientdata", MODE_PRIVATE).getString("clientId", "");
        // A missing key yields an empty string, and that empty value is still sent in the request.
        customerId = getSharedPreferences("clientdata", MODE_PRIVATE).getString("customerId", "");
        // Called last, after mChart, x and y exist, because the response callbacks use all three.
        Graph_List();
    }


    /**
     * Builds a POST StringRequest whose form body comes from getParams, shows a blocking progress
     * dialog, and queues the request. The dialog is dismissed on every path: first thing in the
     * error listener, and after parsing or in the catch block of the success listener.
     */
    private void Graph_List(){


        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("Please Wait...");
        loading.setCancelable(false);
        loading.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://dev.company.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    Log.d("JSON", response);

                    loading.dismiss();

                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when "status" is absent; the catch below then
                    // only logs it, so no dialog and no chart appear.
                    if (obj.getString("status").equals("0")){

                        String Message=obj.getString("message");

                        ContextThemeWrapper cw=new ContextThemeWrapper(DynamicLineChart.this,R.style.AppTheme);
                        AlertDialog.Builder buil=new AlertDialog.Builder(cw);
                        buil.setTitle("Message");
                        buil.setMessage(Message);

                        buil.setCancelable(false);
                        // The empty listener means OK only closes the dialog.
                        buil.setPositiveButton("ok",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        buil.show();

                    }else {
                        JSONArray arrayList = obj.getJSONArray("allData");

                        // Example: allData [{"score":"12",...},{"score":"7",...}] gives the points
                        // (0,12) and (1,7). A score such as "7.5" makes Integer.parseInt throw,
                        // which skips setData, so the chart is left without this data.
                        for (int i = 0; i < arrayList.length(); i++) {
                            JSONObject jsonObject = arrayList.getJSONObject(i);

                            String score = jsonObject.getString("score");
                            String date = jsonObject.getString("date");

                            x.add(new Entry(i, Integer.parseInt(score)));
                            y.add(date);
                        }

                        // customerId becomes the data set label shown in the legend.
                        LineDataSet d2 = new LineDataSet(x, customerId);
                        // The data set cycles through the COLORFUL_COLORS palette for its lines.
                        d2.setColors(ColorTemplate.COLORFUL_COLORS);
                        d2.setLineWidth(1.5f);
                        d2.setCircleRadius(4f);
                        mChart.setData(new LineData(d2));

                        // Forces a redraw so the new data appears.
                        mChart.invalidate();
                    }

                }catch (Exception ex){

                    // Reached on any JSON or number parsing failure; the failure is only logged.
                    loading.dismiss();
                    Log.d("Tag",ex.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                loading.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so this check must
                // stay before the NetworkError branch to get its own message. An error that
                // matches no branch shows no dialog at all.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {

                    ContextThemeWrapper cw=new ContextThemeWrapper(DynamicLineChart.this,R.style.AppTheme);

                    AlertDialog.Builder buil=new AlertDialog.Builder(cw);
                    buil.setTitle("No connection");
                    buil.setMessage(" Network Timeout  error please try again ");
                    buil.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    buil.show();
                }else if (error instanceof AuthFailureError) {

                    ContextThemeWrapper cw=new ContextThemeWrapper(DynamicLineChart.this,R.style.AppTheme);
                    AlertDialog.Builder buil=new AlertDialog.Builder(cw);
                    buil.setTitle("Connection Error");
                    buil.setMessage(" Connection authentication failure  error please try again");

                    buil.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    buil.show();

                } else if (error instanceof ServerError) {

                    ContextThemeWrapper cw=new ContextThemeWrapper(DynamicLineChart.this,R.style.AppTheme);
                    AlertDialog.Builder buil=new AlertDialog.Builder(cw);
                    buil.setTitle("Connection Error");
                    buil.setMessage("Connection error please try again");

                    buil.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    buil.show();

                } else if (error instanceof NetworkError) {

                    ContextThemeWrapper cw=new ContextThemeWrapper(DynamicLineChart.this,R.style.AppTheme);
                    AlertDialog.Builder buil=new AlertDialog.Builder(cw);
                    buil.setTitle("Connection Error");
                    buil.setMessage("Network connection error please try again");

                    buil.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    buil.show();

                } else if (error instanceof ParseError) {


                    ContextThemeWrapper cw=new ContextThemeWrapper(DynamicLineChart.this,R.style.AppTheme);
                    AlertDialog.Builder buil=new AlertDialog.Builder(cw);
                    buil.setTitle("Error");
                    buil.setMessage("Parse error");

                    buil.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    buil.show();
                }

            }
        }) {
            // Supplies the POST form body; Volley calls this when it sends the request, so it
            // reads the ids as they stand then.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put(KEY_PATIENT_ID, clientId);
                params.put(KEY_FLAG, customerId);

                return params;
            }
        };

        // Creates a new request queue on each call.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(request);
    }


    /**
     * Selecting a point or clearing the selection does nothing.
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
}
