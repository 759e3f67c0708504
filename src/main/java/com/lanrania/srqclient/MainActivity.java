/*
 * Serves as the dashboard after login. It requests runtime permissions, offers a power-manager
 * settings screen once so push notifications can arrive, loads the client's profile picture and
 * gives each drawer row a screen to open. When a network is present, one shared progress dialog
 * covers two background calls: one fetches notifications and counts the "created" ones into a
 * badge, and the other checks whether the client is still active and sends them to login if not.
 * If no FCM token is stored yet, it fetches one and posts it, storing it only when the server
 * answers status 1. It also rebuilds the shared profile-year list from stored JSON.
 */
package com.lanrania.srqclient;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.lanrania.srqclient.ClientIndividual.BaharinCompletedClientIndividual;
import com.lanrania.srqclient.ClientIndividual.UaeCompletedClientIndividual;
import com.lanrania.srqclient.activitys.LanguageActivity;
import com.lanrania.srqclient.global.ChangePassword;
import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.PreferenceUtils;
import com.lanrania.srqclient.graphs.StatisticsActivity;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.Profileyears;
import com.lanrania.srqclient.pushnotifications.PrefManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * Rebuilt from scratch by notificationListResult and holds only the entries whose
     * notificationStatus is "created"; its size decides whether the badge is shown.
     */
    ArrayList<ClientsPojo> notificationList = new ArrayList<>();
    public DrawerLayout mDrawerLayout;
    TextView txt_home, txt_support;
    public RelativeLayout ri_myprofile, ri_uploaddocuments, ri_rinewcontacat, ri_mytaxprofile, ri_contactus, ri_aboutus, ri_tax_calculator;
    RelativeLayout salesUploads, purchaseUploads, ri_paymentoptions, ri_keyrelation, ri_statistics, ri_acounts, ri_vat, ri_language,ri_logout;
    /**
     * Bound to the view with id ri_mytaxprofile, so it is the same view as ri_mytaxprofile below.
     * The listener set there replaces the one set on this field, and both open MyTaxProfile.
     */
    public RelativeLayout ri_taxinvoice;
    ImageView menu;
    public RelativeLayout mDrawerList;
    TextView notification_count, myOrd;
    PreferenceUtils pref;

    /**
     * Written by all three background tasks on their worker threads. Each task passes its own
     * result to onPostExecute through the return value, and nothing here reads this field back.
     */
    String respRegData;
    /**
     * Created only when a network is present at start-up. Both start-up tasks dismiss it, so
     * whichever finishes or is cancelled first closes it for both.
     */
    ProgressDialog progressDialog;
    /**
     * Kept in fields so onDestroy can hand both running tasks to GlobalDeclaration.release.
     */
    NotificationTask notificationTask;
    GetClientStatusTask clientStatusTask;
    ImageView notification, clientProfilePic;

    PrefManager prefManager;

    /**
     * Request code passed with the permission request.
     */
    int PERMISSION_ALL = 1;
    /**
     * hasPermissions checks every entry, so one permission that is not granted is enough to make
     * onCreate request the whole array again.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_MEDIA_LOCATION
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pref = new PreferenceUtils(MainActivity.this);

        // This check runs on every creation, so the request repeats until every listed permission
        // is granted.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        prefManager = new PrefManager(this);

        // The flag is cleared only inside Allow. If no intent in POWERMANAGER_INTENTS resolves to
        // an activity, nothing is shown and the flag stays set, so the loop runs again on the next
        // creation.
        if (prefManager.IsFirstTimeDashboard()) {
            for (Intent i : PrefManager.POWERMANAGER_INTENTS)
                if (getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {

                    // The dialog cannot be cancelled and has only one button, so Allow is its only
                    // way out.
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.alert_light_frame)
                            .setTitle("Tax Portal Client")
                            .setMessage("Please Allow Permission to get Push Notifications")
                            .setIcon(R.drawable.loggg)
                            .setCancelable(false)
                            .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    prefManager.setFirstTimeDashboard(false);
                                    // Opens the intent that matched; the loop variable is captured
                                    // by the listener.
                                    startActivity(i);
                                }
                            })
                            .show();

                    // Stops at the first intent that resolves, so at most one dialog is shown per
                    // creation.
                    break;
                }
        }


        notification = findViewById(R.id.notification);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        notification_count = findViewById(R.id.notification_count);
        // Hidden until notificationListResult finds at least one "created" notification.
        notification_count.setVisibility(View.GONE);

        clientProfilePic = findViewById(R.id.client_profile_pic);

        SharedPreferences sp2 = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        String clientId = sp2.getString("clientId", "");
        String clientProfilePicName = sp2.getString("clientprofilepic", "");
        String urlp = "https://dev.taxportal.example/resources/";
        // The picture URL is the base, then the client id, a slash and the stored file name; for
        // example id "42" and name "p.jpg" give base + "42/p.jpg".
        String ImgUrl = urlp + clientId + "/" + clientProfilePicName;
        // Glide shows a half-size thumbnail first, caches both the original and the resized image
        // on disk, and falls back to the logo drawable if the load fails.
        Glide.with(this)
                .load(ImgUrl)
                .thumbnail(0.5f)
                .error(R.drawable.loggg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(clientProfilePic);

        menu = findViewById(R.id.menu);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This listener is attached only to the menu view, so the switch always takes the
                // menu case and toggles the drawer.
                int id = v.getId();

                switch (id) {
                    case R.id.menu:

                        if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                            mDrawerLayout.closeDrawer(mDrawerList);
                        } else {
                            mDrawerLayout.openDrawer(mDrawerList);
                        }
                        break;

                }
            }
        });
        // A null active network means there is no connection. In that case only the dialog is
        // shown: neither task runs, the badge stays hidden and the client status is not checked.
        if (((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null) {

            new android.app.AlertDialog.Builder(MainActivity.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage(getResources().getString(R.string.checkinternetconnection))
                    .setPositiveButton(getResources().getString(R.string.ok), null)
                    .show();

        } else {
            // The four-argument show creates an indeterminate spinner that stays up until one of
            // the tasks dismisses it.
            progressDialog = ProgressDialog.show(MainActivity.this, "", getResources().getString(R.string.pleasewait), true);
            notificationTask = new NotificationTask();
            // AsyncTask.execute uses the default serial executor, so the notification call
            // finishes before the status check starts.
            notificationTask.execute(); //notification api call
            clientStatusTask = new GetClientStatusTask();
            clientStatusTask.execute();
        }

        ri_taxinvoice = findViewById(R.id.ri_mytaxprofile);
        ri_taxinvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.getApplicationContext(), MyTaxProfile.class);
                startActivity(intent);
            }
        });

        ri_keyrelation = findViewById(R.id.ri_keyrelation);
        ri_keyrelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this.getApplicationContext(), KeyRelationshipManager.class);
                startActivity(intent);
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), Notifcation.class);
                startActivity(i);
            }
        });

        ri_paymentoptions = findViewById(R.id.ri_paymentoptions);
        ri_paymentoptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), PaymentOptions.class);
                startActivity(i);
            }
        });

        ri_language = findViewById(R.id.ri_language);
        ri_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(MainActivity.this.getApplicationContext(), LanguageActivity.class);
                startActivity(i);
            }
        });

        ri_vat = findViewById(R.id.ri_vat);
        ri_vat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), ChangePassword.class);
                startActivity(i);
            }
        });

        // Starts a new MainActivity over this one without flags, so the new instance runs onCreate
        // again, including its network calls.
        txt_home = findViewById(R.id.txt_home);
        txt_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), MainActivity.class);
                startActivity(i);
            }
        });

        // Opens the same StatisticsActivity as the statistics row.
        ri_acounts = findViewById(R.id.ri_acounts);
        ri_acounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), StatisticsActivity.class);
                startActivity(i);
            }
        });

        txt_support = findViewById(R.id.txt_support);
        txt_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), Support.class);
                startActivity(i);
            }
        });

        ri_contactus = findViewById(R.id.ri_contactus);
        ri_contactus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), ContactUs.class);
                startActivity(i);
            }
        });

        ri_mytaxprofile = findViewById(R.id.ri_mytaxprofile);
        ri_mytaxprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), MyTaxProfile.class);
                startActivity(i);
            }
        });

        ri_myprofile = findViewById(R.id.ri_myprofile);
        ri_myprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses the profile screen from the stored countryName, ignoring case. UAE opens
                // UaeCompletedClientIndividual; BAHRAIN, KSA, OMAN, KUWAIT and QATAR open
                // BaharinCompletedClientIndividual. Any other value, including a missing one,
                // opens nothing, and because the names are distinct, at most one screen is
                // started.
                SharedPreferences sp = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                sp.edit();
                String clientcountryName = sp.getString("countryName", "");

                if (clientcountryName.equalsIgnoreCase("UAE")) {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), UaeCompletedClientIndividual.class);
                    startActivity(i);
                }
                if (clientcountryName.equalsIgnoreCase("BAHRAIN")) {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), BaharinCompletedClientIndividual.class);
                    startActivity(i);
                }
                if (clientcountryName.equalsIgnoreCase("KSA")) {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), BaharinCompletedClientIndividual.class);
                    startActivity(i);
                }
                if (clientcountryName.equalsIgnoreCase("OMAN")) {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), BaharinCompletedClientIndividual.class);
                    startActivity(i);
                }
                if (clientcountryName.equalsIgnoreCase("KUWAIT")) {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), BaharinCompletedClientIndividual.class);
                    startActivity(i);
                }
                if (clientcountryName.equalsIgnoreCase("QATAR")) {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), BaharinCompletedClientIndividual.class);
                    startActivity(i);
                }
            }
        });

        ri_rinewcontacat = findViewById(R.id.ri_rinewcontacat);
        ri_rinewcontacat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), RenewContract.class);
                startActivity(i);
            }
        });

        salesUploads = findViewById(R.id.ri_salesuploads);
        salesUploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), SalesUploads.class);
                startActivity(i);
            }
        });

        purchaseUploads = findViewById(R.id.ri_purchaseuploads);
        purchaseUploads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), PurchasesUploads.class);
                startActivity(i);
            }
        });

        ri_uploaddocuments = findViewById(R.id.ri_uploaddocuments);
        ri_uploaddocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), UploadDocuments.class);
                startActivity(i);
            }
        });

        ri_aboutus = findViewById(R.id.ri_aboutus);
        ri_aboutus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), AboutUs.class);
                startActivity(i);
            }
        });

        // Logout clears the clientdata preferences, including clientId, countryName and
        // profileyearsList, and the PreferenceUtils data, then starts LoginActivity as the only
        // activity of a cleared task.
        ri_logout = findViewById(R.id.ri_logout);
        ri_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences lp = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = lp.edit();
                editor.clear();
                editor.clear().apply();
                editor.commit();
                PreferenceUtils.remove_data(MainActivity.this);
                Intent i = new Intent(MainActivity.this.getApplicationContext(), LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        });

        ri_tax_calculator = findViewById(R.id.ri_tax_calculator);
        ri_tax_calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), VATCalculator.class);
                startActivity(i);
            }
        });

        ri_statistics = findViewById(R.id.ri_statistics);
        ri_statistics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this.getApplicationContext(), StatisticsActivity.class);
                startActivity(i);
            }
        });


        // An empty stored value means no token has been confirmed by the server yet, so a token is
        // fetched and sent only in that case.
        pushNotification =  pref.getPushNotification();
        Log.d("pushNotification===11=", pushNotification);
        if (pushNotification.isEmpty()) {
            MyLog.log("======Alex=======", "==========in");

            // The token arrives asynchronously, and the listener runs after onCreate has returned.
            // token must be assigned before TokenSendtoServer is started, because its background
            // thread reads that field.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.w("===token==", "Fetching FCM registration token failed", task.getException());
                                return;
                            }
                            // Get new FCM registration token
                            token = task.getResult();

                            // Reads the stored value again in case it was set while the fetch was
                            // running.
                            pushNotification = pref.getPushNotification();

                            Log.d("pushNotification====", pushNotification);

                            if (pref.getPushNotification().isEmpty()) {
                                System.out.println("send token to server===========" + token);
                                // Started only when the value is still empty, so a token the
                                // server has already accepted is not posted again.
                                new TokenSendtoServer().execute();
                            }

                            Log.d("token=========", token);

                        }
                    });


        }

        // Runs synchronously during onCreate, so GlobalDeclaration.profileyearsList is rebuilt
        // before either background call returns.
        profileyearsresponce();

    }

    /**
     * Posts the stored clientId as a multipart form to the active-client endpoint and hands the
     * raw body to onPostExecute. There, only status "2" leads to any action: its statusmessage is
     * parsed as JSON, and any clientstatus other than "active" sends the user to LoginActivity in
     * a cleared task.
     */
    public class GetClientStatusTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            int statuscode = 0;
            String regUrl = "";
            try {
                SharedPreferences sp2 = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = sp2.getString("clientId", "");

                System.out.println("req----- : https://dev.taxportal.example/api/activeclient/" + clientId);

                regUrl = "https://dev.taxportal.example/api/activeclient";
                PostMethod method = new PostMethod(regUrl);

                Part[] parts = {
                        new StringPart("clientId", clientId)
                };

                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

                try {
                    // An IOException here is caught in place, so statuscode stays 0 and the code
                    // still goes on to read the body. The status code is only printed, so a body
                    // returned with any HTTP code reaches onPostExecute.
                    statuscode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statuscode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached only when the outer catch blocks run, for example when reading the body
            // throws.
            return null;
        }

        @Override
        protected void onPostExecute(final String success) {

            progressDialog.dismiss();
            // no response body when the request failed
            if (success == null) {
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(success);
                String status = jsonObj.optString("status");
                String status_message = jsonObj.optString("statusmessage");
                MyLog.log("----------", status_message);

                // Turns the status string into an int. optString returns "" for a missing key, so
                // a missing or unknown status leaves -1, which matches no case and does nothing.
                int stats = -1;
                switch (status) {

                    case "0":
                        stats = 0;
                        break;
                    case "1":
                        stats = 1;
                        break;
                    case "2":
                        stats = 2;
                        break;
                    case "3":
                        stats = 3;
                        break;
                    case "4":
                        stats = 4;
                        break;
                    case "5":
                        stats = 5;
                        break;
                }

                switch (stats) {

                    case 0:

                        break;
                    case 1:

                        break;
                    case 2:

                        // Example: status "2" with statusmessage holding the JSON text of an
                        // object whose clientstatus is "blocked" leads to the login screen;
                        // "Active" in any letter case keeps the user here.
                        MyLog.log("----------", status_message);
                        try {
                            // statusmessage must itself be JSON text. If it cannot be parsed, the
                            // exception is caught and the user stays on this screen.
                            JSONObject jsonObject = new JSONObject(status_message);
                            String status_mesg = jsonObject.optString("clientstatus");

                            // A missing clientstatus gives "", which is not "active", so it also
                            // leads to login.
                            if (!status_mesg.equalsIgnoreCase("active")) {
                                Intent intent = new Intent(MainActivity.this.getApplicationContext(), LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                    case 3:

                        break;
                    case 4:

                        break;
                    case 5:
                        break;

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();


        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the dashboard directly: it always asks first, and No only dismisses
        // the dialog.
        new android.app.AlertDialog.Builder(MainActivity.this).setIcon(android.R.drawable.alert_light_frame)
                .setTitle(getResources().getString(R.string.exit))
                .setMessage(getResources().getString(R.string.doyouwanttoLogout)).setIcon(R.drawable.srqlogo)
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    // Yes clears the same stored data as the logout drawer entry and, like it,
                    // starts LoginActivity in a cleared task.
                    public void onClick(DialogInterface arg0, int arg1) {
                        SharedPreferences sp = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.clear();
                        editor.clear().apply();
                        editor.commit();
                        PreferenceUtils.remove_data(MainActivity.this);
                        Intent i = new Intent(MainActivity.this.getApplicationContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), null).show();

    }

    /**
     * The two start-up calls still running when the screen goes (a rotation, say) are cancelled,
     * and their dialog closed while the window is still there.
     */
    @Override
    protected void onDestroy() {
        GlobalDeclaration.release(progressDialog, notificationTask, clientStatusTask);
        super.onDestroy();
    }

    /**
     * Set in the Firebase callback, read by TokenSendtoServer on its worker thread, and stored by
     * its onPostExecute when the status is 1.
     */
    String token = "";
    /**
     * Copy of the stored push token, used to decide whether a new token must be fetched and sent.
     */
    String pushNotification = "";

    /**
     * Posts clientId and the fetched FCM token as a multipart form. doInBackground turns the HTTP
     * outcome into either the response body or one of the labels "server error", "No Internet" or
     * "time out". onPostExecute shows a toast for a label, or parses the body and stores the token
     * only for status 1.
     */
    public class TokenSendtoServer extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... args) {

            HttpClient client = new HttpClient();
            int statuscode = 0;
            String regUrl = "";
            try {

                System.out.println("URL========== :https://dev.taxportal.example/api/updateclientfcm");
                regUrl = "https://dev.taxportal.example/api/updateclientfcm";
                PostMethod method = new PostMethod(regUrl);

                SharedPreferences sp = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = sp.getString("clientId", "");

                Part[] parts = {
                        new StringPart("clientId", clientId),
                        new StringPart("fcmToken", token)
                };
                method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));

                try {
                    statuscode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statuscode);
                // Mapping from the HTTP result: 200 returns the body; 400, 403, 404 and 500 give
                // "server error"; any other code gives "No Internet". That includes 0, which is
                // left when executeMethod threw, for example because the connection was refused.
                if (statuscode == 200) {
                    respRegData = method.getResponseBodyAsString();
                    System.out.println("response data after otp " + method.getResponseBodyAsString());
                    return respRegData;
                } else if (statuscode == 400) {
                    respRegData = "server error";
                } else if (statuscode == 403) {
                    respRegData = "server error";
                } else if (statuscode == 404) {
                    respRegData = "server error";
                } else if (statuscode == 500) {
                    respRegData = "server error";
                } else {
                    respRegData = "No Internet";
                }
                // The catch blocks below set the label only in the field; after any of them the
                // method returns null.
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

            return null;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);

            Log.e("Response======token====", "" + success);
            try {
                if (success.equals("No Internet")) {
                    Toast.makeText(MainActivity.this, "No internet", Toast.LENGTH_SHORT).show();
                } else if (success.equals("server error")) {

                    Toast.makeText(MainActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
                } else if (success.equals("time out")) {

                    Toast.makeText(MainActivity.this, "Time out", Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject mdetails = new JSONObject(success);
                    String status = mdetails.optString("status");
                    String status_messsage = mdetails.optString("status_messsage");
                    System.out.println("status : " + status);
                    System.out.println("status_messsage : " + status_messsage);

                    // Unknown or missing status strings leave -1, which matches no case, so the
                    // stored token is left unchanged.
                    int stats = -1;
                    switch (status) {

                        case "0":

                            stats = 0;
                            break;
                        case "1":

                            stats = 1;
                            break;
                        case "2":

                            stats = 2;
                            break;
                        case "3":

                            stats = 3;
                            break;
                    }

                    switch (stats) {
                        case 0:
                            // Storing "" keeps the stored value empty, so the next onCreate
                            // fetches the token and sends it again. Only status 1 stores it and
                            // stops the resending.
                            pref.setPushNotification("");
                            break;
                        case 1:
                            pref.setPushNotification(token);
                            break;
                        case 2:
                            pref.setPushNotification("");
                            break;
                        case 3:
                            pref.setPushNotification("");
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
        }
    }

    /**
     * Sends a GET request with clientId appended to the notification-list path and hands the raw
     * body to onPostExecute. Only status "1" is acted on: its statusmessage, which is expected to
     * be JSON array text, goes to notificationListResult to fill the list and the badge.
     */
    public class NotificationTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            HttpClient client = new HttpClient();
            int statuscode = 0;
            String regUrl = "";
            try {
                SharedPreferences sp = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                String clientId = sp.getString("clientId", "");

                System.out.println("req----- : https://dev.taxportal.example/clientapi/notificationslist/" + clientId);

                regUrl = "https://dev.taxportal.example/clientapi/notificationslist/" + clientId;
                GetMethod method = new GetMethod(regUrl);

                try {
                    // As in the status task, a caught IOException leaves statuscode at 0, and the
                    // body is still read and returned without checking the code.
                    statuscode = client.executeMethod(method);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statuscode);
                respRegData = method.getResponseBodyAsString();
                System.out.println("response data after otp " + method.getResponseBodyAsString());
                return respRegData;

            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(final String success) {

            progressDialog.dismiss();
            // no response body when the request failed
            if (success == null) {
                return;
            }
            try {
                // This default is 0, not -1, so an unknown status falls into case 0, which does
                // nothing, just as the other statuses do.
                int status = 0;

                JSONObject jsonObject = new JSONObject(success);
                String sta = jsonObject.optString("status");
                String sta_mesg = jsonObject.optString("statusmessage");

                switch (sta) {
                    case "0":
                        status = 0;
                        break;
                    case "1":
                        status = 1;
                        break;
                    case "2":
                        status = 2;
                        break;
                    case "3":
                        status = 3;
                        break;
                }
                switch (status) {
                    case 0:

                        break;
                    case 1:
                        MyLog.log("----------", sta_mesg);
                        notificationListResult(sta_mesg);
                        break;
                    case 2:
                        break;

                    case 3:
                        break;
                    default:
                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();


        }
    }

    private void notificationListResult(String result) {
        // An empty message leaves the list and badge untouched, so the badge stays hidden.
        if (!result.isEmpty()) {

            try {
                // Replaced on each call, so notifications from an earlier call are not kept.
                notificationList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(result);
                // This local count hides the TextView field of the same name, which is why the
                // code below reaches the view through this.
                int notification_count = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Example: three entries with statuses "created", "read" and "CREATED" give a
                    // count of 2 and a list of two items, because the match ignores case.
                    JSONObject c = jsonArray.getJSONObject(i);
                    SharedPreferences sp2 = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
                    String client_id = sp2.getString("clientId", "");

                    ClientsPojo clientsPojo = new ClientsPojo();

                    // getString throws when a key is missing. The catch below then ends the loop
                    // before the badge is updated, so the badge keeps its previous state while the
                    // list holds only the entries added so far.
                    String notificationStatus = c.getString("notificationStatus");
                    MyLog.log("notificationStatus===========", notificationStatus);
                    if (notificationStatus.equalsIgnoreCase("created")) {
                        notification_count = notification_count + 1;
                        MyLog.log("notificationCount===========", String.valueOf(notification_count));
                        clientsPojo.setNotificationcontent(c.getString("notification"));
                        clientsPojo.setNotificationId(c.getString("notificationId"));
                        clientsPojo.setNotificationTime(c.getString("notificationDate"));
                        clientsPojo.setClientId(client_id);
                        notificationList.add(clientsPojo);
                    }
                }

                // The count and the list size grow together, so both are equal at this point.
                if (this.notificationList.size() != 0) {
                    this.notification_count.setVisibility(View.VISIBLE);
                    this.notification_count.setText(String.valueOf(notification_count));
                } else {
                    this.notification_count.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp to "dd-MM-yyyy" in the default locale, dropping
     * the time of day. Input that does not parse gives null.
     */
    private String dateFormat(String time) {
        Date date = null;
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat fmtOut = new SimpleDateFormat("dd-MM-yyyy");

        try {

            date = fmt.parse(time);

            return fmtOut.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false as soon as one permission is not granted. It returns true when every
     * permission is granted, when the array is empty, and when the context or the array is null.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds GlobalDeclaration.profileyearsList from the stored "profileyearsList" JSON, which
     * is an object with a "profileyears" array. Each element becomes one Profileyears in the same
     * order, and a missing year becomes "". Two elements give a list of two. If the stored text is
     * empty, or parsing fails before the new list is created, the previous shared list stays in
     * place. If parsing fails part-way through, the list keeps only the entries added so far.
     */
    private void profileyearsresponce() {

        SharedPreferences pref_sharedPrefs = getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        String profile_years = pref_sharedPrefs.getString("profileyearsList","");

        if(!profile_years.isEmpty()){
            try{
                JSONObject mdetails = new JSONObject(profile_years);
                JSONArray yearsArray = mdetails.getJSONArray("profileyears");

                GlobalDeclaration.profileyearsList = new ArrayList<>();

                for (int i = 0; i < yearsArray.length(); i++) {
                    JSONObject c = yearsArray.getJSONObject(i);
                    Profileyears profileyears = new Profileyears();
                    profileyears.setYear(c.optString("year"));
                    GlobalDeclaration.profileyearsList.add(profileyears);
                }
            }catch(Exception e){e.printStackTrace();}
        }
    }
}
