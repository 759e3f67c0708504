/*
 * Lets the user pick an accounting year and then a statistics type, and opens the matching report
 * screen. On create it applies the stored language. If a network is active, it then posts the
 * client id in a background task to load the years. Picking a year stores its id, shows the type
 * spinner and posts the client id and year id to load the types. Both tasks turn the HTTP result
 * into either a sentinel string or a JSON body whose status "3" carries the list that becomes
 * spinner rows. Choices are saved in the "statistics" preferences, and Submit routes on the chosen
 * type.
 */
package com.lanrania.srqclient.graphs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.MainActivity;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.AcadamicAdapter;
import com.lanrania.srqclient.pojo.AcountTypeAdapter;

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

public class StatisticsActivity extends AppCompatActivity {
    /**
     * Year spinner and type spinner. A selected position is used as an index into the matching
     * list, so that list must hold the same rows, in the same order, as the adapter the spinner
     * shows.
     */
    DefaultSpinner acadamicSpinner,acadamicType;
    /**
     * Replaced with a new instance, not cleared, on each load, and the adapter is then built over
     * that new instance.
     */
    private ArrayList<StatisticsPojo> acadamicyearList  = new ArrayList<>();
    ArrayList<StatisticsPojo> accounttypeList = new ArrayList<>();
    ImageView img_back;
    Button submit;
    /**
     * Both start empty, and Submit treats empty as nothing picked. They are set only from spinner
     * selections.
     */
    String accountingyearid="";
    String accounttype="";
    /**
     * Written on the background thread by both tasks. Each task returns it at once, and
     * onPostExecute works on the returned value, not on this field.
     */
    String respRegData;
    /**
     * Holds the dialog shown before a task starts. onPostExecute and onCancelled dismiss it with
     * no null check, so a task must only be executed after a shown dialog has been assigned here.
     */
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is read from the default preferences. A stored value equal to
        // default_locale means follow the device, so the device language code replaces it.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String language = sharedPreferences.getString(getResources().getString(R.string.locale),getResources().getString(R.string.default_locale));
        if(language.equalsIgnoreCase(getResources().getString(R.string.default_locale))){
            language = Locale.getDefault().getLanguage();
        }
        // Runs before super.onCreate and setContentView so that the layout and every string
        // fetched below resolve in the chosen language.
        setLocale(language);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        acadamicSpinner =  (DefaultSpinner)findViewById(R.id.year_spiner);
        acadamicSpinner.setPrompt(getResources().getString(R.string.selectaccountingyear));
        acadamicType =  (DefaultSpinner)findViewById(R.id.type_graph);
        acadamicType.setPrompt(getResources().getString(R.string.selecttype));

        img_back = (ImageView)findViewById(R.id.img_back);
        submit = (Button)findViewById(R.id.submithere);
        // Hidden until a year is picked. The year listener and getResultAcountType make it
        // visible.
        acadamicType.setVisibility(View.GONE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK ends every activity in the current task and
                // starts MainActivity as the only one, so Back from there does not return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the year load is guarded by this check. Without an active network no task runs and
        // both spinners stay empty.
        if (connec.getActiveNetworkInfo() == null) {
            new AlertDialog.Builder(StatisticsActivity.this).setTitle(getResources().getString(R.string.app_name)).setMessage(getResources().getString(R.string.checkinternetconnection)).setPositiveButton("OK", null).show();
        }else {
            // The dialog is assigned before execute because AcadamicYearTask dismisses this field
            // on every outcome.
            progressDialog = ProgressDialog.show(StatisticsActivity.this, "", getResources().getString(R.string.pleasewait), true);
            new AcadamicYearTask().execute();
        }

        acadamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes acadamicyearList, which getResultAccadamicYear fills with the
                // same rows it gives the adapter.
                StatisticsPojo selectedYear = acadamicyearList.get(position);
                accountingyearid = selectedYear.getAccountingyearid();
                MyLog.log("taxclicked=====================",selectedYear.getAccountingyearid());
                SharedPreferences mPrefs = getSharedPreferences("statistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("accountingyearid", accountingyearid);
                // commit writes synchronously, so the year id is stored before any later Submit.
                // The intents below carry no extras, so these preferences are the only place the
                // choice is passed on.
                editor.commit();
                acadamicType.setVisibility(View.VISIBLE);
                acadamicType.setPrompt(getResources().getString(R.string.selecttype));
                // Each year selection starts a fresh AcountTypeTask. accounttype keeps its earlier
                // value until a new type is chosen.
                progressDialog = ProgressDialog.show(StatisticsActivity.this, "", getResources().getString(R.string.pleasewait), true);
                new AcountTypeTask().execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        acadamicType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getActype gives the label stored from the "actype" key. Submit compares that
                // label, ignoring case, against fixed labels.
                accounttype = accounttypeList.get(position).getActype();
                MyLog.log("taxclicked=====================",accounttypeList.get(position).getActype());
                SharedPreferences mPrefs = getSharedPreferences("statistics", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString("accounttype", accounttype);
                editor.commit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: year first, then type, then the label picks the screen.
                // Example: the type "working capital forecast" matches the second label ignoring
                // case and opens WorkingCapitalForecast. A label that matches none of the four
                // opens StatisticsGraphActivity.
                if (accountingyearid.isEmpty()){
                    toastDialog(getResources().getString(R.string.pleaseselectacadamicyear));
                }
                else  if ( accounttype.isEmpty()){
                    toastDialog(getResources().getString(R.string.pleaseselecttype));
                }
                else  if (  accounttype.equalsIgnoreCase("Total Sales vs Expenses")){
                    Intent intent = new Intent(StatisticsActivity.this,StatisticsGrapTwo.class);
                    startActivity(intent);
                }
                else if (accounttype.equalsIgnoreCase("Working Capital Forecast")){
                    Intent intent = new Intent(StatisticsActivity.this,WorkingCapitalForecast.class);
                    startActivity(intent);
                }else if(accounttype.equalsIgnoreCase("Performance Indicators")) {
                    Intent  intent = new Intent(StatisticsActivity.this,PerformanceIndicators.class);
                    startActivity(intent);
                } else if (accounttype.equalsIgnoreCase("Accounts Reports")) {
                    Intent intent = new Intent(StatisticsActivity.this,ReportsViewActivity.class);
                    startActivity(intent);
                } else {
                    Intent  intent = new Intent(StatisticsActivity.this,StatisticsGraphActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Modal message with one OK button. setCancelable(false) means Back or a tap outside does not
     * close it.
     */
    private void toastDialog(String msg) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.app_name)).setMessage(msg)
                .setCancelable(false).setPositiveButton("OK", null).show();
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. MainActivity is then started in a cleared
        // task, the same way as from the back image.
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(),MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }
    /**
     * Loads the accounting years for the client id stored in the "clientdata" preferences.
     */
    public class AcadamicYearTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod("https://dev.statsapp.example/api/accountyear");
                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = sharedPreferences.getString("clientId", "");
                // The form carries a single multipart text field, the client id.
                Part[] parts = {new StringPart("clientId",clientId)};
                method.setRequestEntity(new
                        MultipartRequestEntity(parts, method.getParams()));
                // statusCode stays 0 if executeMethod throws an IOException, because that
                // exception is caught here and not by the outer handlers. A 0 then falls to the
                // last branch and yields "No Internet". Example: a refused connection gives status
                // 0 and the "No Internet" toast.
                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + statusCode);
                // Only 200 passes the body on. 400, 403, 404 and 500 map to "server error", and
                // every other code maps to "No Internet".
                if (statusCode == 200) {
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp "
                            + method.getResponseBodyAsString());
                } else if (statusCode == 400 || statusCode == 403 || statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
                    respRegData = "server error";
                }else{
                    respRegData = "No Internet";
                }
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
            // The result is either one of three sentinel strings or the raw body. onPostExecute
            // tells them apart only by exact string match.
            return respRegData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response==========", "" + s);
            int flag = -1;
            String status = "";
            try {
                // If s is null, equals throws and the catch below dismisses the dialog.
                if (s.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsActivity.this,"No internet",Toast.LENGTH_SHORT).show();
                } else if (s.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsActivity.this,"Server Error",Toast.LENGTH_SHORT).show();
                } else if (s.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsActivity.this,"Time out",Toast.LENGTH_SHORT).show();
                } else {
                    // A body that is not a JSON object throws. The catch below dismisses the
                    // progress dialog.
                    JSONObject object = new JSONObject(s);
                    status = object.optString("status");
                    String statusMsg = object.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    // A status outside "0" to "5" leaves flag at -1. This includes a missing key,
                    // which optString returns as "". The default case then only dismisses the
                    // dialog.
                    switch (status) {
                        case "0":
                            flag = 0;
                            break;
                        case "1":
                            flag = 1;
                            break;
                        case "2":
                            flag = 2;
                            break;
                        case "3":
                            flag = 3;
                            break;
                        case "4":
                            flag = 4;
                            break;
                        case "5":
                            flag = 5;
                            break;
                    }
                    // status 3 carries the data array in "statusmessage"
                    switch (flag) {
                        // Statuses 0, 1, 2, 4 and 5 are handled alike: dismiss the dialog and show
                        // the server's message text as a toast.
                        case 0:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            progressDialog.dismiss();
                            // Parsing runs on the UI thread after the dialog is dismissed. Parse
                            // errors are swallowed inside getResultAccadamicYear.
                            getResultAccadamicYear(statusMsg);
                            break;
                        case 4:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }
    /**
     * Parses a JSON array of objects into acadamicyearList, reading "accountyear" and
     * "accountingyearid". optString returns "" for a missing key. Example:
     * [{"accountyear":"A","accountingyearid":"7"}] gives one row whose id is "7".
     */
    private void getResultAccadamicYear(String response) {
        try {
            acadamicyearList = new ArrayList<StatisticsPojo>();
            JSONArray jsonArray = new JSONArray(response);
            // If an element is not an object, getJSONObject throws. The catch then leaves the rows
            // parsed so far in the list without setting an adapter.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StatisticsPojo statisticsPojo = new StatisticsPojo();
                statisticsPojo.setAccountyear(jsonObject.optString("accountyear"));
                statisticsPojo.setAccountingyearid(jsonObject.optString("accountingyearid"));
                acadamicyearList.add(statisticsPojo);
            }
            // An empty array sets no adapter, so the spinner keeps whatever adapter it had before.
            if (acadamicyearList.size() != 0) {
                AcadamicAdapter adapter = new AcadamicAdapter(StatisticsActivity.this ,acadamicyearList);
                acadamicSpinner.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses like the year list but reads only "actype". The spinner is made visible before
     * parsing, so it shows even when the array is empty or malformed.
     */
    private void getResultAcountType(String response) {
        acadamicType.setVisibility(View.VISIBLE);
        try {
            accounttypeList = new ArrayList<StatisticsPojo>();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StatisticsPojo statisticsPojo = new StatisticsPojo();
                statisticsPojo.setActype(jsonObject.optString("actype"));
                accounttypeList.add(statisticsPojo);
            }
            if (accounttypeList.size() != 0) {
                acadamicType.setPrompt(getResources().getString(R.string.selecttype));
                AcountTypeAdapter adapter = new AcountTypeAdapter(StatisticsActivity.this ,accounttypeList);
                acadamicType.setAdapter(adapter);
            } else {
                toastDialog(getResources().getString(R.string.accounttypenotavailable));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the types for the selected year. It reads accountingyearid from the field when the
     * request is built, so the value set by the listener just before execute is the one sent.
     */
    public class AcountTypeTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HttpClient client = new HttpClient();
            try {
                PostMethod method = new PostMethod("https://dev.statsapp.example/api/accounttype");
                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = sharedPreferences.getString("clientId", "");
                // Two fields are posted: the client id and the selected year id.
                Part[] parts = {new StringPart("clientId", clientId),
                        new StringPart("accountingyearid", accountingyearid)
                };
                method.setRequestEntity(new
                        MultipartRequestEntity(parts, method.getParams()));
                // Status handling matches AcadamicYearTask: an IOException from executeMethod
                // leaves 0, which ends as "No Internet".
                int statusCode = 0;
                try {
                    statusCode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                System.out.println("Response : " + statusCode);
                if (statusCode == 200) {
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp "
                            + method.getResponseBodyAsString());
                } else if (statusCode == 400 || statusCode == 403 || statusCode == 404) {
                    respRegData = "server error";
                } else if (statusCode == 500) {
                    respRegData = "server error";
                }else{
                    respRegData = "No Internet";
                }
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
            return respRegData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response==========", "" + s);
            int flag = -1;
            String status = "";
            try {
                if (s.equals("No Internet")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsActivity.this,"No internet",Toast.LENGTH_SHORT).show();
                } else if (s.equals("server error")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsActivity.this,"Server Error",Toast.LENGTH_SHORT).show();
                } else if (s.equals("time out")) {
                    progressDialog.dismiss();
                    Toast.makeText(StatisticsActivity.this,"Time out",Toast.LENGTH_SHORT).show();
                } else {
                    // Same dispatch as in AcadamicYearTask, except that status "3" hands the
                    // message to getResultAcountType.
                    JSONObject object = new JSONObject(s);
                    status = object.optString("status");
                    String statusMsg = object.optString("statusmessage");
                    System.out.println("status : " + status);
                    System.out.println("statusMsg : " + statusMsg);
                    switch (status) {
                        case "0":
                            flag = 0;
                            break;
                        case "1":
                            flag = 1;
                            break;
                        case "2":
                            flag = 2;
                            break;
                        case "3":
                            flag = 3;
                            break;
                        case "4":
                            flag = 4;
                            break;
                        case "5":
                            flag = 5;
                            break;
                    }
                    // status 3 carries the data array in "statusmessage"
                    switch (flag) {
                        case 0:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            progressDialog.dismiss();
                            getResultAcountType(statusMsg);
                            break;
                        case 4:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            progressDialog.dismiss();
                            Toast.makeText(StatisticsActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }
                }
            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a blank Configuration that holds only the locale and applies it to the base context's
     * resources. No other field is copied from the current configuration.
     */
    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Configuration conf = new Configuration();
        // Configuration.setLocale exists from API 17. Older releases set the public locale field
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(myLocale);
        }else{
            conf.locale = myLocale;
        }
        getBaseContext().getResources().updateConfiguration(conf,getBaseContext().getResources().getDisplayMetrics());
    }
}
