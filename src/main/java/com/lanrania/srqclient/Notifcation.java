/*
 * Shows the signed-in client's notifications in a one-column list. onCreate checks for an active
 * network. With none, it shows an alert and fetches nothing. Otherwise it opens a progress dialog
 * and starts NotificationTask, which sends a GET carrying the clientId stored in the "clientdata"
 * preferences. onPostExecute closes the dialog and reads status and statusmessage from the JSON
 * reply. For status "1" it parses statusmessage into ClientsPojo items and binds them to the
 * RecyclerView; for "0", "2" and "3" it shows the message in an alert. Both the back icon and
 * system back restart MainActivity in a fresh task.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.NotificationListAdapter;
import com.lanrania.srqclient.global.GlobalDeclaration;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notifcation extends AppCompatActivity {
    /**
     * Replaced by a new list each time notificationListResult parses a reply, so the adapter only
     * ever holds that reply's items.
     */
    ArrayList<ClientsPojo> notificationList = new ArrayList<>();
    ImageView back;
    RecyclerView notification_recyclerView;
    /**
     * Written on the background thread by doInBackground and only returned from there, so
     * onPostExecute works from its argument, not this field.
     */
    String respRegData;
    /**
     * Both this and task stay null when onCreate finds no network, because only the network branch
     * assigns them.
     */
    ProgressDialog progressDialog;
    NotificationTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifcation);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intn = new Intent(getApplicationContext(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // MainActivity becomes the only screen and back will not return here.
                intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intn);

            }
        });

        notification_recyclerView = findViewById(R.id.notification_recyclerView);

        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        notification_recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        notification_recyclerView.setLayoutManager(gridLayoutManager);
        notification_recyclerView.setNestedScrollingEnabled(false);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active. In that case only the alert
        // appears, no request is made and the list stays empty.
        if(ni==null)
        {
            new AlertDialog.Builder(Notifcation.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check Internet Connection")
                    .setPositiveButton("OK", null)
                    .show();
        }
        else
        {
            // The dialog is indeterminate and is closed in onPostExecute or in onCancelled,
            // whichever runs.
            progressDialog = ProgressDialog.show(Notifcation.this, "", getResources().getString(R.string.pleasewait),true);
            task = new NotificationTask();
            task.execute();
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first, then MainActivity is restarted the same
        // way as from the back icon.
        super.onBackPressed();
        Intent intn = new Intent(getApplicationContext(),MainActivity.class);
        intn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intn);
    }

    public class NotificationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            HttpClient httpClient = new HttpClient();
            try {
                // If no clientId is stored, the default "" is appended, so the path ends at the
                // slash.
                String clientId = getSharedPreferences("clientdata", Context.MODE_PRIVATE).getString("clientId", "");

                String URI = "https://dev.client-portal.example/clientapi/notificationslist/" + clientId;
                System.out.println("req----- : " + URI);
                GetMethod method = new GetMethod(URI);
                int response = 0;

                // If executeMethod throws IOException, it is only logged and response stays 0. The
                // HTTP status is printed but never checked, and the body is read either way.
                try {
                    response = httpClient.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + response);

                // Whatever body comes back, whatever its status, is what onPostExecute parses.
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
            return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when reading the body throws, which is the null case onPostExecute
            // returns on.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // No response body when the request failed
            if (s == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                // optString yields "" for a missing key, so a reply without status matches no case
                // and the screen stays empty.
                String st = jsonObject.optString("status");
                String statusMsg = jsonObject.optString("statusmessage");
                switch (st) {

                    case "0":
                        toastDialog(statusMsg);
                        break;

                    // On status "1", statusmessage carries the notification list itself as JSON
                    // array text, not a message.
                    case "1":
                        MyLog.log("----------",statusMsg);
                        notificationListResult(statusMsg);
                        break;

                    case "2":
                        toastDialog(statusMsg);
                        break;

                    case "3":
                        toastDialog(statusMsg);
                        break;
                }
            } catch (JSONException e) {
                // A body that is not a JSON object is only logged. The dialog is already closed,
                // so the screen just stays empty.
                e.printStackTrace();
            }
        }


        @Override
        protected void onCancelled() {
            // When the task is cancelled, onCancelled runs instead of onPostExecute, so this is
            // the only place the dialog closes in that case.
            progressDialog.dismiss();
        }
    }

    /**
     * A fetch still running when the screen goes (a rotation, say) is cancelled, and its dialog
     * closed while the window is still there.
     */
    @Override
    protected void onDestroy() {
        GlobalDeclaration.release(progressDialog, task);
        super.onDestroy();
    }

    /**
     * Shows the message in a modal alert. setCancelable(false) ignores back and outside taps, so
     * only OK closes it.
     */
    private void toastDialog(String toast_message) {
        new AlertDialog.Builder(Notifcation.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(toast_message)
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    private void notificationListResult(String response) {
        // An empty statusmessage skips parsing entirely: no adapter is set and no empty-list alert
        // appears.
        if (!response.isEmpty()) {
            try {
                notificationList = new ArrayList<>();
                JSONArray jsonArr= new JSONArray(response);
                // getString throws JSONException if any element lacks notification, notificationId
                // or notificationDate. The catch below then drops the whole list, so nothing is
                // bound.
                for(int index = 0 ; index<jsonArr.length(); index++) {
                    JSONObject jsonObject = jsonArr.getJSONObject(index);
                    SharedPreferences prefs = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                    // Read anew for each element, but every item receives the same stored
                    // clientId.
                    String getClientId = prefs.getString("clientId", "");

                    ClientsPojo clientsPojo = new ClientsPojo();
                    clientsPojo.setNotificationcontent(jsonObject.getString("notification"));
                    clientsPojo.setNotificationId(jsonObject.getString("notificationId"));
                    clientsPojo.setNotificationTime(dateFormat(jsonObject.getString("notificationDate")));

                    clientsPojo.setClientId(getClientId);
                    notificationList.add(clientsPojo);

                }
                // The size is 0 only when the array itself was empty, for example "[]".
                if(notificationList.size() != 0) {
                    NotificationListAdapter notificationListAdapter = new NotificationListAdapter(Notifcation.this, notificationList);
                    notification_recyclerView.setAdapter(notificationListAdapter);
                }else{
                    toastDialog("You don't have any notifications");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String dateFormat(String response) {
        // The parse pattern expects a 24-hour time. With the output pattern, 14:05:00 becomes
        // 02:05 PM, preceded by day-month-year and two spaces. Both formats use the default time
        // zone, so the clock time is unchanged.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newSdf = new SimpleDateFormat("dd-MM-yyyy  hh:mm a");
        String currentTime = null;
        try {
            currentTime = newSdf.format(sdf1.parse(response));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return currentTime;

    }
}
