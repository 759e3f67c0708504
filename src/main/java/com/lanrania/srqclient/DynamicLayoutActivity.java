/*
 * Builds an invoice table in code after a timed wait. onCreate creates the progress dialog, finds
 * the table and calls startLoadData. startLoadData shows a spinner and runs LoadDataTask, which
 * sleeps two seconds on a worker thread. Back on the main thread the task hides the spinner and
 * calls loadData. loadData takes the array from a new Invoices object, puts the count in the
 * action bar title, and rebuilds the table from scratch: one header row, then for each invoice a
 * four-cell row followed by a one-pixel separator row.
 */
package com.lanrania.srqclient;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanrania.srqclient.dynamic.InvoiceData;
import com.lanrania.srqclient.dynamic.Invoices;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class DynamicLayoutActivity extends AppCompatActivity {
    /**
     * loadData empties this table before refilling it, so a second load replaces the rows instead
     * of adding to them.
     */
    private TableLayout mTableLayout;
    /**
     * Created once in onCreate and reused, so startLoadData must not run before onCreate has built
     * it.
     */
    ProgressDialog mProgressBar;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.tableformat);

            mProgressBar = new ProgressDialog(this);

            mTableLayout = (TableLayout) findViewById(R.id.tableInvoices);
            // Stretching every column spreads the four cells across the full table width.
            mTableLayout.setStretchAllColumns(true);
            startLoadData();
        }

    public void startLoadData() {
            // Not cancelable, so the spinner stays until LoadDataTask.onPostExecute hides it.
            mProgressBar.setCancelable(false);
            mProgressBar.setMessage("Fetching Invoices..");
            mProgressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressBar.show();

            LoadDataTask task = new LoadDataTask();
            // The 0 is passed to doInBackground, which does not read it.
            task.execute(0);
        }

    public void loadData() {
        // getDimension returns pixels already scaled for screen density, which is why text sizes
        // below use COMPLEX_UNIT_PX; the int cast truncates, so 13.5 px becomes 13.
        int smallTextFontSize = (int)getResources().getDimension(R.dimen.font_size_verysmall);
        int subTextFontSize = (int)getResources().getDimension(R.dimen.font_size_small);
        int textFontSize = (int)getResources().getDimension(R.dimen.font_size_medium);

        Invoices allInvoices = new Invoices();
        // An empty array gives the title "Invoices (0)" and a table holding only the header row.
        InvoiceData[] invoices = allInvoices.getInvoices();

        // Two-digit day, short month name, comma and four-digit year, with month names from the
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM, yyyy");
        // "0.00" always prints two decimals and at least one integer digit, so 5 prints as 5.00
        // and 0.5 as 0.50; rounding is half-even.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        int invoiceCount = invoices.length;


        getSupportActionBar().setTitle("Invoices (" + String.valueOf(invoiceCount) + ")");

        mTableLayout.removeAllViews();

        // Index -1 builds the header row
        for (int i = -1; i< invoiceCount; i++) {
            // invoice stays null for the header pass, so every read of an invoice field sits in a
            // branch taken only when i is 0 or more.
            InvoiceData invoice = null;
            if (i > -1) {
                invoice = invoices[i];
            } else {
                TextView textSpacer = new TextView(this);
                textSpacer.setText("");
            }

            TextView invoiceNumber = new TextView(this);

            invoiceNumber.setLayoutParams(new TableRow.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            invoiceNumber.setGravity(Gravity.LEFT);
            invoiceNumber.setPadding(5, 15, 0, 15);

            // Header cells use the larger subTextFontSize and grey backgrounds; data cells use
            // smallTextFontSize on lighter backgrounds.
            if ( i == -1 ) {
                invoiceNumber.setText("Inv.#");
                invoiceNumber.setBackgroundColor(Color.parseColor("#f0f0f0"));
                invoiceNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextFontSize);
            } else {
                invoiceNumber.setBackgroundColor(Color.parseColor("#f8f8f8"));
                invoiceNumber.setText(String.valueOf(invoice.invoiceNumber));
                invoiceNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextFontSize);
            }

            TextView invoiceDate = new TextView(this);

            if ( i == -1 ) {
                // In the header the date cell fills the width; in data rows it fills the height,
                // so its background covers the full row height next to the taller customer and
                // amount cells.
                invoiceDate.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                invoiceDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextFontSize);
            } else {
                invoiceDate.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
                invoiceDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextFontSize);
            }
            invoiceDate.setGravity(Gravity.LEFT);

            invoiceDate.setPadding(5, 15, 0, 15);

            if ( i == -1 ) {
                invoiceDate.setText("Date");
                invoiceDate.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                invoiceDate.setBackgroundColor(Color.parseColor("#ffffff"));
                invoiceDate.setTextColor(Color.parseColor("#000000"));
                invoiceDate.setText(sdf.format(invoice.invoiceDate));
            }

            // Stacks the customer name and, for data rows, the address beneath it in one table
            // cell.
            LinearLayout layoutCustomerSet = new LinearLayout(this);
            layoutCustomerSet.setOrientation(LinearLayout.VERTICAL);
            layoutCustomerSet.setPadding(0, 10, 0, 10);
            layoutCustomerSet.setBackgroundColor(Color.parseColor("#f8f8f8"));

            TextView customerName = new TextView(this);

            if ( i == -1 ) {
                customerName.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                customerName.setPadding(5, 5, 0, 5);
                customerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextFontSize);
            } else {
                customerName.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                customerName.setPadding(5, 0, 0, 5);
                customerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextFontSize);
            }
            customerName.setGravity(Gravity.TOP);


            if ( i == -1 ) {
                customerName.setText("Customer");
                customerName.setBackgroundColor(Color.parseColor("#f0f0f0"));
            } else {
                customerName.setBackgroundColor(Color.parseColor("#f8f8f8"));
                customerName.setTextColor(Color.parseColor("#000000"));
                // This overrides the smallTextFontSize set above, so a data row's customer name
                // ends up the same size as the header text.
                customerName.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextFontSize);
                customerName.setText(invoice.customerName);
            }
            layoutCustomerSet.addView(customerName);

            // Only data rows get the second, grey line with the customer address.
            if ( i > -1 ) {
                TextView customerAddress = new TextView(this);

                customerAddress.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                customerAddress.setGravity(Gravity.RIGHT);

                customerAddress.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextFontSize);

                customerAddress.setPadding(5, 1, 0, 5);
                customerAddress.setTextColor(Color.parseColor("#aaaaaa"));
                customerAddress.setBackgroundColor(Color.parseColor("#f8f8f8"));
                customerAddress.setText(invoice.customerAddress);

                layoutCustomerSet.addView(customerAddress);
            }

            // Right-aligned vertical stack holding the amount and, for data rows, a due line below
            // it.
            LinearLayout layoutAmountSet = new LinearLayout(this);
            layoutAmountSet.setOrientation(LinearLayout.VERTICAL);
            layoutAmountSet.setGravity(Gravity.RIGHT);
            layoutAmountSet.setPadding(0, 10, 0, 10);
            layoutAmountSet.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            TextView invoiceAmount = new TextView(this);
            if ( i == -1 ) {
                invoiceAmount.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                invoiceAmount.setPadding(5, 5, 1, 5);
                layoutAmountSet.setBackgroundColor(Color.parseColor("#f7f7f7"));
            } else {
                invoiceAmount.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                invoiceAmount.setPadding(5, 0, 1, 5);
                layoutAmountSet.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            invoiceAmount.setGravity(Gravity.RIGHT);

            if ( i == -1 ) {
                invoiceAmount.setText("Inv.Amount");
                invoiceAmount.setBackgroundColor(Color.parseColor("#f7f7f7"));
                invoiceAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTextFontSize);
            } else {
                invoiceAmount.setBackgroundColor(Color.parseColor("#ffffff"));
                invoiceAmount.setTextColor(Color.parseColor("#000000"));
                invoiceAmount.setText(decimalFormat.format(invoice.invoiceAmount));
                invoiceAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextFontSize);
            }
            layoutAmountSet.addView(invoiceAmount);


            if ( i > -1 ) {
                TextView invoiceDueAmount = new TextView(this);

                invoiceDueAmount.setLayoutParams(new TableRow.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                invoiceDueAmount.setGravity(Gravity.RIGHT);

                invoiceDueAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextFontSize);
                invoiceDueAmount.setPadding(2, 2, 1, 5);
                invoiceDueAmount.setTextColor(Color.parseColor("#00afff"));
                invoiceDueAmount.setBackgroundColor(Color.parseColor("#ffffff"));

                String amountDue = "";
                // new BigDecimal(0.01) is built from a double, so its exact value is slightly
                // above 0.01; compareTo equal to 1 means strictly greater. For example, 12.5 gives
                // "Due:12.50", while 0.01 or 0.00 leaves the due line empty.
                if ( invoice.amountDue.compareTo(new BigDecimal(0.01)) == 1 ) {
                    amountDue = ("Due:" + decimalFormat.format(invoice.amountDue)).trim();
                }

                invoiceDueAmount.setText(amountDue);

                layoutAmountSet.addView(invoiceDueAmount);
            }

            TableRow row = new TableRow(this);

            // Row ids are i + 1: 0 for the header and 1 to n for invoices; separator rows get no
            // id.
            row.setId(i + 1);

            TableLayout.LayoutParams tableRowParams =
                    new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

            tableRowParams.setMargins(0, 0, 0, 0);

            row.setPadding(0, 0, 0, 0);
            row.setLayoutParams(tableRowParams);

            row.addView(invoiceNumber);
            row.addView(invoiceDate);
            row.addView(layoutCustomerSet);
            row.addView(layoutAmountSet);

            if ( i > -1 ) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TableRow tr = (TableRow) v;
                    }
                });
            }
            // The same params object is already set on the row above and is passed again here.
            mTableLayout.addView(row, tableRowParams);

            if ( i > -1 ) {
                // Each data row, but not the header, is followed by a separator row.
                TableRow trSep = new TableRow(this);

                TableLayout.LayoutParams tableRowParamsSep =
                        new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);

                tableRowParamsSep.setMargins(0, 0, 0, 0);
                trSep.setLayoutParams(tableRowParamsSep);

                TextView tvSep = new TextView(this);
                TableRow.LayoutParams tableRowSep =
                        new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // Span 4 makes the single separator cell cover all four columns that each row
                // holds.
                tableRowSep.span = 4;

                tvSep.setLayoutParams(tableRowSep);
                tvSep.setBackgroundColor(Color.parseColor("#d9d9d9"));
                // A height of 1 pixel with the grey background draws a thin line between rows.
                tvSep.setHeight(1);

                trSep.addView(tvSep);
                mTableLayout.addView(trSep, tableRowParamsSep);
            }
        }
    }


    /**
     * Typed as Integer input, Integer progress and a String result; onPreExecute and
     * onProgressUpdate are empty.
     */
    class LoadDataTask extends AsyncTask<Integer /*> params*/, Integer /*> progress*/, String /*> param*/> {

        @Override
        protected void onPreExecute() {
        }

        // Called in Background thread
        @Override
        protected String doInBackground(Integer... integers) {
            try {
                // The only background work is this two-second sleep; an interrupt is logged and
                // the task still completes normally.
                Thread.sleep(2000);
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            }
            // onPostExecute ignores this text; only the fact that the task has finished matters.
            return "Task Completed.";
        }

        @Override
        protected void onPostExecute(String result) {
            // hide, unlike dismiss, keeps the dialog for reuse by a later startLoadData; loadData
            // runs here on the main thread because it creates and adds views.
            mProgressBar.hide();
            loadData();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }
}
