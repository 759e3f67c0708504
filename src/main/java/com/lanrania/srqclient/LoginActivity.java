/*
 * Runs the sign-in screen. A tap on the login button checks that both fields are filled and that a
 * network is active, then posts the credentials on a background task and branches on the JSON
 * reply's status field. A status of "1" passes the nested statusmessage to loginGetresult, which
 * saves the client, country, sales-person and plan fields to the "clientdata" preferences, fills
 * GlobalDeclaration.profileyearsList and opens MainActivity. The support link instead fetches a
 * country list, shows it in a spinner dialog and routes by the chosen country. Both tasks share
 * the progressDialog and respRegData fields, and the activity requests its runtime permissions on
 * creation.
 */
package com.lanrania.srqclient;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.PreferenceUtils;
import com.lanrania.srqclient.graphs.DefaultSpinner;
import com.lanrania.srqclient.pojo.ClientsPojo;
import com.lanrania.srqclient.pojo.CountryAdapter;
import com.lanrania.srqclient.pojo.Profileyears;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    EditText userName,password;
    Button logIn;
    TextView  forgotPassword,clickSupport,for_self_enrollment;
    Context context;
    PreferenceUtils preferenceUtils;
    /**
     * Shared by both tasks. Each click that starts a task stores a new dialog here, and the
     * finishing or cancelled task dismisses whatever dialog the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Raw body of the last response. Either task overwrites it from its worker thread.
     */
    String respRegData;
    /**
     * Held so onDestroy can pass a running login to GlobalDeclaration.release. It is reset to null
     * when the task finishes or is cancelled.
     */
    private LoginTask mAuthTask = null;
    /**
     * Unlike mAuthTask, this is not cleared on completion, so it keeps the last country task
     * started.
     */
    private GetCountryTask countryTask = null;
    /**
     * Rebuilt by getResultvat on each country fetch. Spinner positions index into it.
     */
    ArrayList<ClientsPojo> countryList = new ArrayList<>();

    /**
     * Set by the spinner selection. An empty name makes the confirm button ask for a choice
     * instead of navigating. The value persists across dialog openings, so a choice made in an
     * earlier dialog still counts.
     */
    String countryName = "";
    String countryId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Requests every entry of PERMISSIONS at once if any one is missing. No result callback is
        // overridden here, so the screen carries on whatever the user answers.
        if (!hasPermissions(LoginActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(LoginActivity.this, PERMISSIONS, PERMISSION_ALL);
        }





        preferenceUtils = new PreferenceUtils(this);
        userName = (EditText) findViewById(R.id.email);

        password = (EditText) findViewById(R.id.password);
        clickSupport = (TextView) findViewById(R.id.clickhere);
        forgotPassword = (TextView) findViewById(R.id.forgotPassword);
        for_self_enrollment = (TextView) findViewById(R.id.for_self_enrollment);


        logIn = (Button) findViewById(R.id.logIn);
        logIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,ForgotPassword.class);
                startActivity(intent);
            }
        });
        clickSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wait dialog opens before the fetch starts, and GetCountryTask closes it on
                // completion or cancellation.
                progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.pleasewait), true);
                countryTask = new GetCountryTask();
                countryTask.execute();
            }
        });
        for_self_enrollment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this,SelfEnrollment.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Checks run in order: empty user name, then empty password, then no active network, each
     * ending in a dialog. A LoginTask starts only when all three pass. Whitespace-only text is not
     * empty, so it passes. Example: user name "a" with an empty password shows the enter-password
     * dialog and sends nothing.
     */
    private void login() {
        if (userName.getText().toString().isEmpty()){
            toastDialog(getResources().getString(R.string.pleaseenterusername));
        }else if (password.getText().toString().isEmpty()){
            toastDialog(getResources().getString(R.string.pleaseenterpassword));
        }else{
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is connected, which is the only
            // case caught here.
            if(conMgr.getActiveNetworkInfo() == null) {
                // no network is available
                new AlertDialog.Builder(LoginActivity.this)
                        .setTitle(getResources().getString(R.string.app_name))
                        .setMessage(getResources().getString(R.string.checkinternetconnection))
                        .setPositiveButton(getResources().getString(R.string.ok), null)
                        .show();
            }else {
                MyLog.log("----net-----","-----------");
                progressDialog = ProgressDialog.show(LoginActivity.this, "", getResources().getString(R.string.pleasewait), true);
                // The field text is copied now, so edits made while the request runs do not change
                // what is sent.
                mAuthTask = new LoginTask(userName.getText().toString(),password.getText().toString());
                mAuthTask.execute((Void) null);
            }
        }
    }
    /**
     * Posts the credentials off the main thread and handles the reply on it. The body string, or
     * null on failure, is what links the two halves.
     */
    public class LoginTask extends AsyncTask<Void, Void, String> {

        private final String userName;
        private final String password;

        LoginTask(String userName,String password) {
            this.userName = userName;
            this.password = password;

        }

        @Override
        protected String doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            try {
                // Sends userName and password as two multipart string parts. The HTTP status code
                // is only printed, so an error page's body still reaches onPostExecute and is
                // parsed as JSON.
                PostMethod post = new PostMethod("https://dev.client-portal.example/clientapi/validateclient");
                Part[] parts = new Part[2];
                parts[0] = new StringPart("userName",userName);
                parts[1] = new StringPart("password",password);
                post.setRequestEntity(new MultipartRequestEntity(parts, post
                        .getParams()));

                int response = 0;
                // If execution throws here, null is returned and no body is read. Exceptions
                // from reading the body go to the outer catches, which return null too.
                try {
                    response = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);
                // The body is read once the call has completed, and the same string is kept in
                // respRegData.
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp "+post.getResponseBodyAsString());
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
            mAuthTask = null;
            // This closes whichever dialog the shared field holds now. If the support link started
            // a country fetch meanwhile, that newer dialog is the one closed.
            progressDialog.dismiss();
            // Null means the request or body read threw. The progress dialog is already closed,
            // and the connection message is shown.
            if (success == null) {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            try{
                // A body that is not a JSON object throws JSONException. The exception is only
                // printed, so the user sees no message.
                JSONObject jsonObject = new JSONObject(success);
                String status = jsonObject.optString("status");
                String statusmessage = jsonObject.optString("statusmessage");
                // optString gives "" when status is missing, and any value outside "0" to "3"
                // matches no case, so nothing is shown. "0" shows a fixed credentials message, "1"
                // continues the sign-in, and "2" and "3" show the server's own statusmessage.
                switch (status) {
                    case "0":
                        toastDialog(getResources().getString(R.string.validlogincredentials));
                        break;
                    case "1":
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.loggedinsuccessfully), Toast.LENGTH_SHORT).show();
                        // For status "1", statusmessage holds the client record as a JSON object
                        // string, not as display text.
                        loginGetresult(statusmessage);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
                        break;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            mAuthTask = null;
            progressDialog.dismiss();
        }
    }
    /**
     * Saves the signed-in client's data and opens MainActivity. An empty statusmessage does
     * nothing. Each getString throws on a missing key, and the catch then skips the rest. Puts
     * made before that key are staged but commit is never reached, so nothing is saved and
     * MainActivity does not open. empImage alone uses optString and may be absent.
     */
    private void loginGetresult(String statusmessage) {
        if (!statusmessage.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(statusmessage);
                SharedPreferences sharedPreferences = getSharedPreferences("clientdata", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("clientId", jsonObject.getString("clientId"));
                editor.putString("customerId", jsonObject.getString("customerId"));
                // The client's email goes under clientEmilID because the key emailId is used below
                // for the sales person's email.
                editor.putString("clientEmilID", jsonObject.getString("emailId"));
                editor.putString("contractstartdate", jsonObject.getString("contractstartdate"));
                editor.putString("contractenddate", jsonObject.getString("contractenddate"));
                editor.putString("clientprofilepic", jsonObject.getString("profilePicture"));
                editor.putString("ownerName", jsonObject.getString("ownerName"));
                editor.putString("tradeName", jsonObject.getString("tradeName"));
                editor.putString("mobileNumber1", jsonObject.getString("mobileNumber1"));
                editor.putString("mobileNumber2", jsonObject.getString("mobileNumber2"));

                JSONObject jsonObjectcountry = jsonObject.getJSONObject("country");
                editor.putString("countryId", jsonObjectcountry.getString("countryId"));
                editor.putString("countryIso", jsonObjectcountry.getString("countryIso"));
                editor.putString("timeZone", jsonObjectcountry.getString("timeZone"));
                editor.putString("countryName", jsonObjectcountry.getString("countryName"));
                editor.putString("countryCode", jsonObjectcountry.getString("countryCode"));
                editor.putString("standardCharacter", jsonObjectcountry.getString("standardCharacter"));
                editor.putString("currency", jsonObjectcountry.getString("currency"));
                JSONObject jsonObjectsalesPerson = jsonObject.getJSONObject("salesPerson");
                editor.putString("empId", jsonObjectsalesPerson.getString("empId"));
                editor.putString("empImage", jsonObjectsalesPerson.optString("empImage"));
                editor.putString("empName", jsonObjectsalesPerson.getString("empName"));
                editor.putString("mobileNo", jsonObjectsalesPerson.getString("mobileNo"));
                editor.putString("companyPhoneNo", jsonObjectsalesPerson.getString("companyPhoneNo"));
                editor.putString("emailId", jsonObjectsalesPerson.getString("emailId"));
                editor.putString("status", jsonObjectsalesPerson.getString("status"));
                editor.putString("gender", jsonObjectsalesPerson.getString("gender"));
                editor.putString("address", jsonObjectsalesPerson.getString("address"));
                editor.putString("premiumid", jsonObject.getString("premiumid"));
                editor.putString("premium_name", jsonObject.getString("premium_name"));
                editor.putString("premium_uploads", jsonObject.getString("premium_uploads"));
                editor.putString("premium_storage", jsonObject.getString("premium_storage"));
                editor.putString("premium_sales", jsonObject.getString("premium_sales"));
                editor.putString("taxProfileView", jsonObject.getString("taxProfileView"));
                // The whole client JSON string is kept under this key, not only the profile years.
                editor.putString("profileyearsList", statusmessage);
                // commit writes synchronously. If the profileyears array is missing after this
                // point, the saved preferences and client ID stay in place, but MainActivity is
                // not opened.
                editor.commit();
                preferenceUtils.setClientID(jsonObject.getString("clientId"));
                JSONArray jsonArray_year = jsonObject.getJSONArray("profileyears");
                // A fresh list replaces the old one before filling, so a second sign-in does not
                // append to the first one's years. An entry without a year gets an empty string.
                GlobalDeclaration.profileyearsList = new ArrayList<>();
                for (int i= 0;i<jsonArray_year.length();i++){
                    JSONObject jsonObject_year = jsonArray_year.getJSONObject(i);
                    Profileyears profileyears = new Profileyears();
                    profileyears.setYear(jsonObject_year.optString("year"));
                    GlobalDeclaration.profileyearsList.add(profileyears);
                }
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    /**
     * Fetches the country list for the support flow with a GET. It returns null for any exception
     * during the request or the body read, the same way LoginTask does.
     */
    public class GetCountryTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            HttpClient httpClient = new HttpClient();
            try {
                GetMethod post=new GetMethod("https://dev.client-portal.example/api/country");
                int response = 0;
                try {
                    response = httpClient.executeMethod(post);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);
                respRegData = post.getResponseBodyAsString();
                System.out.println("response data after otp "+post.getResponseBodyAsString());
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
            if (success == null) {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            try{
                JSONObject jsonObject = new JSONObject(success);
                String status = jsonObject.optString("status");
                String statusmessage = jsonObject.optString("statusmessage");
                // Here status "0" means the list arrived, the reverse of the login reply, where
                // "0" is a credentials failure. Other statuses do nothing beyond closing the wait
                // dialog.
                switch (status) {
                    case "0":
                        MyLog.log("----------",statusmessage);
                        // statusmessage is expected to be a JSON array string of country objects.
                        getResultvat(statusmessage);
                        break;
                    case "1":

                        break;
                    case "2":

                        break;
                    case "3":

                        break;
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();
        }
    }

    /**
     * A request still running when the screen goes (a rotation, say) is cancelled, and its dialog
     * closed while the window is still there.
     */
    @Override
    protected void onDestroy() {
        GlobalDeclaration.release(progressDialog, mAuthTask, countryTask);
        super.onDestroy();
    }

    private void toastDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();

    }
    /**
     * Parses the country array into countryList and, if it has any entries, shows a dialog with a
     * spinner over them. Entries missing a field get empty strings. A parse failure is printed and
     * no dialog appears, and an empty array also shows nothing.
     */
    private void getResultvat(String success) {
        try{
            countryList = new ArrayList<>();
            JSONArray jSONArray = new JSONArray(success);
            for(int i=0;i<jSONArray.length();i++){
                JSONObject jsonObject = jSONArray.getJSONObject(i);
                ClientsPojo clientsPojo = new ClientsPojo();
                clientsPojo.setCountry(jsonObject.optString("countryName"));
                clientsPojo.setCountryId(jsonObject.optString("countryId"));
                clientsPojo.setCountryCode(jsonObject.optString("countryCode"));
                countryList.add(clientsPojo);
            }
            if (countryList.size() != 0) {
                final Dialog dialog = new Dialog(LoginActivity.this);
                dialog.setContentView(R.layout.countrylistspinner);
                DefaultSpinner country_spinner = (DefaultSpinner) dialog.findViewById(R.id.country_spinner);
                country_spinner.setPrompt(getResources().getString(R.string.selectcountry));
                country_spinner.setAdapter(new CountryAdapter(LoginActivity.this, countryList));
                // A selection writes the country code and ID to preferences at once, before the
                // user confirms. Cancelling the dialog does not undo them.
                country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        ClientsPojo clientsPojo = countryList.get(position);
                        countryName = clientsPojo.getCountry();
                        countryId = clientsPojo.getCountryId();
                        preferenceUtils.setCountryCode(clientsPojo.getCountryCode());
                        preferenceUtils.setCountryID(countryId);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                Button yes_country = (Button) dialog.findViewById(R.id.yes_country);
                yes_country.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no country chosen, the prompt is shown and the dialog still closes,
                        // since cancel runs after every branch. A name equal to OMAN in any letter
                        // case opens SelfEnrollment, and any other name opens BeforeLoginSupport.
                        if (countryName.isEmpty()){
                            toastDialog(getResources().getString(R.string.pleaseslectcountry));
                        }else if (countryName.equalsIgnoreCase("OMAN")){
                            Intent i = new Intent(LoginActivity.this, SelfEnrollment.class);
                            LoginActivity.this.startActivity(i);
                        }else{
                            Intent i = new Intent(LoginActivity.this, BeforeLoginSupport.class);
                            LoginActivity.this.startActivity(i);
                        }
                        dialog.cancel();
                    }
                });
                Button cancel_country = (Button) dialog.findViewById(R.id.cancel_country);
                cancel_country.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The list is requested as a whole in onCreate and checked entry by entry by hasPermissions.
     */
    int PERMISSION_ALL = 1;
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
    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * array skips the check and returns true.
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
}
