/*
 * Binds PaymentPojo records to rows of the activitypaymentlist layout and, for pending payments of
 * clients whose stored country is Oman, offers a pay button that starts an online payment session.
 * The mode of payment chooses which of the cheque, bank and transaction blocks show, and a pending
 * status gets a red, white-text label. A pay tap copies that row's payment id and amount into
 * adapter fields, shows a progress dialog and runs ClientPaymentTask, which posts those two values
 * with the client id from the clientdata preferences as a multipart form. Back on the main thread
 * the task dismisses the dialog and either opens ClientPaymentGateWay with the returned status
 * message or shows that message as a toast.
 */
package com.lanrania.srqclient.pojo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.ClientIndividual.ClientPaymentGateWay;
import com.lanrania.srqclient.R;
import com.lanrania.srqclient.global.GlobalDeclaration;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientPaymentListAdapter extends RecyclerView.Adapter<ClientPaymentListAdapter.MyviewHolder> {
    private static final String TAG = "ClientPaymentListAdapter";
    public String addString = "";
    public int row_index = 0;
    public static String ProcedureLocation;
    double markedprice;
    double price, diff, dis;
    /**
     * amount and payment_id are written by a pay tap and then read by ClientPaymentTask on its
     * background thread; respRegData keeps the last response body.
     */
    String amount="",payment_id="", respRegData;
    private ArrayList<String> item_disabilities;
    /**
     * Shown by a pay tap and dismissed by ClientPaymentTask in onPostExecute or onCancelled, so it
     * must be assigned before the task runs.
     */
    ProgressDialog progressDialog;
    private Context context;
    /**
     * Backing list; its size is the row count and each position indexes one payment.
     */
    private List<PaymentPojo> earningList;

    public ClientPaymentListAdapter(Context context, List<PaymentPojo> earningList) {
        this.context = context;
        this.earningList = earningList;
    }


    @NonNull
    @Override
    public ClientPaymentListAdapter.MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A single layout serves every row, so viewType is ignored.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activitypaymentlist, null);
        return new ClientPaymentListAdapter.MyviewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(@NonNull ClientPaymentListAdapter.MyviewHolder holder, int position) {
        final PaymentPojo details = earningList.get(position);
        addString="";
        // The due date fills both the pay_date and dueDate views.
        holder.pay_date.setText(details.getDueDate());
        holder.status.setText(details.getStatus());
        holder.amount.setText(details.getAmount());
        holder.modeOfPayment.setText(details.getModeOfPayment());
        holder.dueDate.setText(details.getDueDate());
        // Mode matching is exact and case-sensitive. Any other mode hides all three layouts.
        if (details.getModeOfPayment().equals("Cheque")){
            // Each branch sets all three visibilities, so a recycled row never keeps blocks shown
            // for its previous mode.
            holder.transaction_layout.setVisibility(View.GONE);
            holder.chequeNo_layout.setVisibility(View.VISIBLE);
            holder.bankName_layout.setVisibility(View.VISIBLE);
            holder.chequeNo.setText(details.getChequeNo());
            holder.bankName.setText(details.getBankName());
        }else if (details.getModeOfPayment().equals("Wire Transfer")){
            holder.transaction_layout.setVisibility(View.VISIBLE);
            holder.chequeNo_layout.setVisibility(View.GONE);
            holder.bankName_layout.setVisibility(View.VISIBLE);
            holder.bankName.setText(details.getBankName());
            holder.transactionId.setText(details.getTransactionNo());
        }else {
            holder.transaction_layout.setVisibility(View.GONE);
            holder.chequeNo_layout.setVisibility(View.GONE);
            holder.bankName_layout.setVisibility(View.GONE);
        }
        // This is the same "clientdata" file the payment task reads the client id from.
        SharedPreferences countryPref = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor country_editor = countryPref.edit();
        // A missing countryName reads as an empty string, which fails the Oman test and hides the
        // pay block.
        String country= countryPref.getString("countryName","");
        // Online payment is only offered for pending payments of clients in Oman
        if (details.getStatus().equalsIgnoreCase("Pending")&& country.equalsIgnoreCase("OMAN")){
            holder.payment_amount.setVisibility(View.VISIBLE);
            holder.pay_btn_amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The task takes no parameters and reads these adapter fields, so they are set
                    // before execute(); a later tap overwrites them with its own row's values.
                    payment_id = details.getPaymentId();
                    amount = details.getAmount();
                    // Indeterminate dialog with no title and the pleasewait text.
                    progressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.pleasewait), true);
                    new ClientPaymentTask().execute();
                }
            });
        }else {
            holder.payment_amount.setVisibility(View.GONE);
        }
        // Pending matches in any case here, so PENDING also gets the red background, white text
        // and 5-pixel padding.
        if (details.getStatus().equalsIgnoreCase("Pending")){
            holder.status.setBackgroundResource(R.drawable.btn_red_bg);
            holder.status.setTextColor(Color.WHITE);
            holder.status.setPadding(5, 5, 5, 5);
            holder.status.setText(details.getStatus());
        }else{
            // Removing the background and setting black text undo the pending style on a row
            // recycled from a pending payment.
            holder.status.setBackground(null);
            holder.status.setTextColor(Color.BLACK);
        }

    }

    @Override
    public int getItemCount() {
        // One row per payment in the list.
        return earningList.size();
    }

    /**
     * Finds the row views once at creation, including the three detail blocks, the pay block and
     * its button.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        EditText discount;
        CheckBox vat_reg_check;

        RelativeLayout viewLayout,chequeNo_layout,bankName_layout,transaction_layout,payment_amount;
        TextView status,amount,modeOfPayment,chequeNo,transactionId,bankName,dueDate,pay_date;
        Button pay_btn_amount;

        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            chequeNo_layout = itemView.findViewById(R.id.cheque_layout);
            bankName_layout = itemView.findViewById(R.id.bank_layout);
            transaction_layout = itemView.findViewById(R.id.transaction_layout);
            status = itemView.findViewById(R.id.status);
            amount = itemView.findViewById(R.id.amount);
            modeOfPayment = itemView.findViewById(R.id.modeOfPayment);
            chequeNo = itemView.findViewById(R.id.chequeNo);
            transactionId = itemView.findViewById(R.id.transactionId);
            bankName = itemView.findViewById(R.id.bankName);
            dueDate = itemView.findViewById(R.id.dueDate);
            pay_date = itemView.findViewById(R.id.pay_date);
            payment_amount = itemView.findViewById(R.id.payment_amount);
            pay_btn_amount = itemView.findViewById(R.id.pay_btn_amount);
        }
    }


    /**
     * Year difference, reduced by one when today's day of the year is before the birth day's; for
     * example, a difference of 18 with today on day 10 and the birth day on day 300 returns 17.
     * Months passed to set are zero-based.
     */
    private String getAge(int year,int month,int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if(today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }
        return String.valueOf(age);
    }



    private String dateFormat(String date){
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat targetFormat = new SimpleDateFormat("mm-dd-yyyy");
        // Left null if parse throws, so the method returns null after printing the trace.
        String formattedDate = null;
        try {
            Date date1 = originalFormat.parse(date);
            formattedDate = targetFormat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }


    private Drawable getImage(String imagename) {
        return null;
    }

    /**
     * Splits on commas; String.split drops trailing empty strings, so "p,q,," gives two elements.
     */
    private String[] stringSplit(String splitdata){
        return splitdata.split(",");
    }


    /**
     * Sends the payment-session request off the main thread and handles the reply on it, reading
     * payment_id, amount and progressDialog from the enclosing adapter.
     */
    public class ClientPaymentTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // Reads the same clientdata preferences file as onBindViewHolder; a missing clientId
            // gives an empty string, which is still sent.
            SharedPreferences clientPref = context.getSharedPreferences("clientdata", Context.MODE_PRIVATE);
            final String clientEmailId = clientPref.getString("clientEmilID", "");
            final String clientId = clientPref.getString("clientId", "");
            HttpClient httpClient = new HttpClient();
            try {
                System.out.println("req----- : https://dev.portal.example/api/createpaymentsession");
                System.out.println("clientId----- : clientId==" + clientId);
                System.out.println("payment_id----- : payment_id==" + payment_id);
                System.out.println("amount----- : amount==" + amount);
                PostMethod httppost = new PostMethod("https://dev.portal.example/api/createpaymentsession");
                // The request is a multipart form with three text parts: clientId, payment_id and
                // amount.
                Part[] parts = {
                        new StringPart("clientId",clientId),
                        new StringPart("payment_id",payment_id),
                        new StringPart("amount",amount)
                };
                httppost.setRequestEntity(new MultipartRequestEntity(parts, httppost.getParams()));
                // statusCode stays 0 if executeMethod throws an IOException; the code is only
                // printed, so the body is read and returned whatever the status.
                int statusCode = 0;
                try {
                    statusCode = httpClient.executeMethod(httppost);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("Response : " + statusCode);
                respRegData = httppost.getResponseBodyAsString();
                System.out.println("response data after otp "+httppost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached only when an HttpException or IOException escapes the request block;
            // onPostExecute then just closes the dialog.
            return null;
        }

        @Override
        protected void onPostExecute(final String responseData) {
            // Dismissed before any check, so the dialog closes on every outcome, including a null
            // result.
            progressDialog.dismiss();
            if (responseData == null) {
                return;
            }
            // A body that is not a JSON object makes the constructor throw JSONException, which is
            // printed, and nothing else is shown to the user.
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // optString returns an empty string for a missing key, so a reply without a status
                // takes the toast branch, possibly with empty text.
                String status = jsonObject.optString("status");
                String statusMessage = jsonObject.optString("statusmessage");
                // Only the text 1 counts as success, and a numeric 1 also passes because optString
                // turns it into that text; a reply with status 1 and statusmessage X opens the
                // gateway with X as attach_url, while status 0 shows X as a toast.
                if (status.equals("1")) {
                    Intent intent = new Intent(context, ClientPaymentGateWay.class);
                    intent.putExtra("attach_url", statusMessage);
                    context.startActivity(intent);
                }else {
                    GlobalDeclaration.globalToast(context, statusMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Cancelling the task skips onPostExecute, so the dialog has to be closed here too.
            progressDialog.dismiss();
        }
    }

}
