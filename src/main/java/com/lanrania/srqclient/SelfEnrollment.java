/*
 * Runs a sign-up screen where a new client enters trade and contact details, picks a main service
 * and an optional auditing add-on, sees totals with VAT and an optional promo-code discount, and
 * submits everything to the server. onCreate binds the views and listeners, checks for a network,
 * and starts ServiceInfoTask. Its reply goes to getServicesresult, which splits the services into
 * the two spinners. Choosing an entry computes charges and hands that service's rows to a table
 * adapter. The promo toggle and SelfEnrollmentTask read the shared public static totals, amount
 * lists and selected-row lists. These are reset on create, on back, on each spinner change and
 * after a successful submit, and a success reply's message is opened in PaymentGateWay as a
 * payment URL.
 */
package com.lanrania.srqclient;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.global.GlobalDeclaration;
import com.lanrania.srqclient.global.MyLog;
import com.lanrania.srqclient.global.PaymentGateWay;
import com.lanrania.srqclient.global.PreferenceUtils;
import com.lanrania.srqclient.global.TextDrawable;
import com.lanrania.srqclient.graphs.DefaultSpinner;
import com.lanrania.srqclient.pojo.AuditTableDataAdapter;
import com.lanrania.srqclient.pojo.ServicePackage;
import com.lanrania.srqclient.pojo.ServicesPackagesAdapter;
import com.lanrania.srqclient.pojo.ServicesPojo;
import com.lanrania.srqclient.pojo.TableData;
import com.lanrania.srqclient.pojo.TableDataAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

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

public class SelfEnrollment extends AppCompatActivity {

    /**
     * Contact and date inputs; auditing_fromdate and auditing_todate are filled only through the
     * date pickers below, as dd-MM-yyyy text, and all seven are read as plain strings when the
     * request parts are built.
     */
    AutoCompleteTextView tradename, email, mobilenumber, whatsappnumber, contactperson, auditing_fromdate, auditing_todate;
    /**
     * useWhatsapp copies the mobile number into whatsappnumber, for_auditing shows or hides the
     * auditing date row, and vat_check is forced on and disabled when the server reports a
     * non-zero VAT rate.
     */
    CheckBox useWhatsapp, for_auditing, vat_check;
    Button self_submit;
    /**
     * self_package lists the non-auditing services and auditingservices lists the services named
     * Auditing; both get their adapters only after getServicesresult has parsed a reply.
     */
    DefaultSpinner self_package, auditingservices;
    LinearLayout auditing_from_todate, servicesone_layout, servicetwo_layout;
    ImageView back;
    PreferenceUtils pref;
    /**
     * Shared by every task: each start shows a new dialog into this field, and each task dismisses
     * whatever dialog the field holds when it finishes or is cancelled.
     */
    ProgressDialog progressDialog;
    DatePickerDialog datePickerDialog;
    /**
     * Raw body of the most recent HTTP reply, written from each task's background thread just
     * before it is returned to onPostExecute.
     */
    String respRegData;
    RecyclerView services_recyclerView, auding_recyclerView;
    private SelfEnrollmentTask mAuthTask = null;
    /**
     * selfenroll_check is "1" or "0" for the WhatsApp checkbox and is sent as is;
     * selfenroll_premium holds the chosen main service id, and while it is empty the submit button
     * only shows a prompt.
     */
    String selfenroll_check = "", selfenroll_premium = "";
    /**
     * VAT rate as a percentage string, overwritten by the country vat of every parsed service, so
     * the last service in the reply decides it; "0" leaves the VAT checkbox untouched.
     */
    public static String selfenroll_vatValueIS = "0";
    /**
     * Filled by servicespackagesResponce from the premiums reply; it is static, so it keeps its
     * contents across instances of this screen until the next successful parse.
     */
    public static ArrayList<ServicePackage> servicepackagesList = new ArrayList<>();
    ArrayList<ServicesPojo> servicesList = new ArrayList<>();
    ArrayList<ServicesPojo> auditingservicesList = new ArrayList<>();
    /**
     * for_auditing_checkStatus is sent as selfenroll_isauditing and is set to "1" either by
     * ticking the box or by choosing an auditing service; checkedVat holds the unrounded VAT text
     * sent as selfenroll_vat; code is the country dial code of the last parsed service.
     */
    String for_auditing_checkStatus = "0", auditingName = "", auditingAmount = "", auditingServiceId = "", checkedVat = "", serviceCharge = "", auditingCharge = "", code = "";
    /**
     * Sum of the selected service charge and auditing charge before VAT, recomputed on each
     * spinner selection.
     */
    Double finalValue;
    TextView txt_vattotal, txt_vat, txt_total, installmentfirst;
    /**
     * Static so that code outside this instance can reach these views; total_amount, vat_amoutkey,
     * net_amount_key and totalamountagreedtopaynow are read back as text when the request is
     * built, so the request carries exactly what they display.
     */
    public static TextView total_amount, promocode_amount, promo_discount_amount, apply_promocode, vat_amoutkey, net_amount_key, totalamountagreedtopaynow, selected_service, selected_auditservice;
    EditText promocode;
    /**
     * ServicetotalAmount and AudittotalAmount are rebuilt from allAmountList and
     * auditallAmountList when a promo code is removed; CheckedServiceAmount and CheckedAuditAmount
     * are rebuilt from the two first-amount lists and feed the pay-now figure.
     */
    public static Double ServicetotalAmount = 0.0, AudittotalAmount = 0.0, vatAmount = 0.0, CheckedServiceAmount = 0.0, CheckedAuditAmount = 0.0;
    /**
     * Promo discount percentage as text; "0" means no code is applied, and it is reset to "0"
     * wherever the selection state is cleared.
     */
    public static String promocodeDiscount = "0";
    /**
     * Amount lists summed element by element when a promo code is removed; an empty list leaves
     * the matching total at its previous value instead of zeroing it.
     */
    public static ArrayList<Double> allAmountList = new ArrayList<>();
    public static ArrayList<Double> auditallAmountList = new ArrayList<>();
    public static ArrayList<Double> serviceFirsrAmountList = new ArrayList<>();
    public static ArrayList<Double> auditFirstCheckedAount = new ArrayList<>();
    /**
     * Selected table rows for the main service (ids, dates, amounts) and, below, for the auditing
     * service; each list is serialized with Gson into its own request part on submit and replaced
     * with a new empty list when its spinner changes.
     */
    public static ArrayList<TableData> mIDsSelectedServices = new ArrayList<>();
    public static ArrayList<TableData> mDatessSelectedServices = new ArrayList<>();
    public static ArrayList<TableData> mAmountsSelectedServices = new ArrayList<>();
    public static ArrayList<TableData> mIDsAuditSelectedServices = new ArrayList<>();
    public static ArrayList<TableData> mDatessAuditSelectedServices = new ArrayList<>();
    public static ArrayList<TableData> mAmountsAuditSelectedServices = new ArrayList<>();

    /**
     * Row lists built while parsing; each parsed service gets a fresh list, so every ServicesPojo
     * keeps its own rows and these fields end up pointing at the last service's rows.
     */
    ArrayList<TableData> servicesListTable1 = new ArrayList<>();
    ArrayList<TableData> auditingservicesListTable2 = new ArrayList<>();
    /**
     * firstinstallment_priceAll is the first-installment service price plus the auditing price
     * plus rounded VAT; includingVatIS is finalValue plus rounded VAT.
     */
    Double firstinstallment_priceAll,includingVatIS;
    String firstinstallment_priceSer = "",firstinstallment_priceAuditing = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_enrollment);
        // Gives the country id that ServiceInfoTask appends to its request path.
        pref = new PreferenceUtils(this);
        auditingName = "";
        auditingAmount = "";
        // These totals are static and outlive any single activity instance, so they are zeroed
        // here to keep figures from an earlier visit out of the new screen.
        ServicetotalAmount = 0.0;
        AudittotalAmount = 0.0;
        vatAmount = 0.0;
        CheckedServiceAmount = 0.0;
        CheckedAuditAmount = 0.0;
        promocodeDiscount = "0";
        back = (ImageView) findViewById(R.id.img_back);
        self_submit = (Button) findViewById(R.id.self_submit);
        tradename = (AutoCompleteTextView) findViewById(R.id.tradenme);
        email = (AutoCompleteTextView) findViewById(R.id.email_id);
        mobilenumber = (AutoCompleteTextView) findViewById(R.id.mobile_number);
        whatsappnumber = (AutoCompleteTextView) findViewById(R.id.whatsappnumber);
        contactperson = (AutoCompleteTextView) findViewById(R.id.contact_person);
        useWhatsapp = (CheckBox) findViewById(R.id.use_whatsappno);
        for_auditing = (CheckBox) findViewById(R.id.for_auditing);
        self_package = (DefaultSpinner) findViewById(R.id.package_premium);
        auditingservices = (DefaultSpinner) findViewById(R.id.auditingservices);
        auditing_from_todate = (LinearLayout) findViewById(R.id.auditing_from_todate);
        auditing_fromdate = (AutoCompleteTextView) findViewById(R.id.auditing_fromdate);
        auditing_todate = (AutoCompleteTextView) findViewById(R.id.auditing_todate);
        vat_check = (CheckBox) findViewById(R.id.vat_check);
        txt_vattotal = (TextView) findViewById(R.id.txt_vattotal);
        txt_vat = (TextView) findViewById(R.id.txt_vat);
        txt_total = (TextView) findViewById(R.id.txt_total);
        installmentfirst= (TextView) findViewById(R.id.installmentfirst);
        promocode = (EditText) findViewById(R.id.promocode);
        promocode_amount = (TextView) findViewById(R.id.promocode_amount);
        promo_discount_amount = (TextView) findViewById(R.id.promo_discount_amount);
        apply_promocode = (TextView) findViewById(R.id.apply_promocode);
        servicesone_layout = (LinearLayout) findViewById(R.id.servicesone_layout);
        servicetwo_layout = (LinearLayout) findViewById(R.id.servicetwo_layout);
        selected_service = (TextView) findViewById(R.id.selected_service);
        selected_auditservice = (TextView) findViewById(R.id.selected_auditservice);
        total_amount = (TextView) findViewById(R.id.total_amount);
        vat_amoutkey = (TextView) findViewById(R.id.vat_amoutkey);
        net_amount_key = (TextView) findViewById(R.id.net_amount_key);
        totalamountagreedtopaynow = (TextView) findViewById(R.id.totalamountagreedtopaynow);

        // The gesture listener is a field initializer, so it already exists when onCreate runs and
        // can be passed here.
        mGestureDetector = new GestureDetector(SelfEnrollment.this, simpleOnGestureListener);

        services_recyclerView = (RecyclerView) findViewById(R.id.services_recyclerView);
        // A one-column grid behaves as a vertical list; with nested scrolling off, the list does
        // not take scroll gestures itself and moves with the surrounding layout.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        services_recyclerView.addItemDecoration(new DividerItemDecoration(SelfEnrollment.this, DividerItemDecoration.VERTICAL));
        services_recyclerView.setLayoutManager(mLayoutManager);
        services_recyclerView.setNestedScrollingEnabled(false);

        auding_recyclerView = (RecyclerView) findViewById(R.id.auding_recyclerView);
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(this, 1);
        auding_recyclerView.addItemDecoration(new DividerItemDecoration(SelfEnrollment.this, DividerItemDecoration.VERTICAL));
        auding_recyclerView.setLayoutManager(mLayoutManager2);
        auding_recyclerView.setNestedScrollingEnabled(false);

        // New list objects rather than clear(), so any holder of the old references keeps its old
        // contents while this screen starts empty.
        servicesListTable1 = new ArrayList<>();
        auditingservicesListTable2 = new ArrayList<>();
            allAmountList = new ArrayList<>();
            auditallAmountList = new ArrayList<>();
            serviceFirsrAmountList = new ArrayList<>();
            auditFirstCheckedAount = new ArrayList<>();
            mIDsSelectedServices = new ArrayList<>();
            mDatessSelectedServices = new ArrayList<>();
            mAmountsSelectedServices = new ArrayList<>();
            mIDsAuditSelectedServices = new ArrayList<>();
            mDatessAuditSelectedServices = new ArrayList<>();
            mAmountsAuditSelectedServices = new ArrayList<>();
        promocodeDiscount = "0";
        // The back image repeats the onBackPressed reset and also zeroes the numeric totals before
        // returning to LoginActivity.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServicetotalAmount = 0.0;
                AudittotalAmount = 0.0;
                vatAmount = 0.0;
                CheckedServiceAmount = 0.0;
                CheckedAuditAmount = 0.0;
                promocodeDiscount = "0";
                servicesListTable1 = new ArrayList<>();
                auditingservicesListTable2 = new ArrayList<>();
                allAmountList = new ArrayList<>();
                auditallAmountList = new ArrayList<>();
                serviceFirsrAmountList = new ArrayList<>();
                auditFirstCheckedAount = new ArrayList<>();
                mIDsSelectedServices = new ArrayList<>();
                mDatessSelectedServices = new ArrayList<>();
                mAmountsSelectedServices = new ArrayList<>();
                mIDsAuditSelectedServices = new ArrayList<>();
                mDatessAuditSelectedServices = new ArrayList<>();
                mAmountsAuditSelectedServices = new ArrayList<>();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK drops every activity in the task, so
                // LoginActivity becomes the only screen and back will not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // This listener copies the bare mobile number; onCheckboxClicked, if the layout binds it
        // to the same box, writes the number with the dial code in front instead.
        useWhatsapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    selfenroll_check = "1";
                    whatsappnumber.setText(mobilenumber.getText().toString());
                } else {
                    selfenroll_check = "0";
                    whatsappnumber.setText("");
                }
            }
        });
        // The link toggles on its own text: when it reads "Remove", the discount is undone and
        // totals are recomputed locally; otherwise a non-empty code is sent to the server through
        // ApplyPromocodeTask.
        apply_promocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apply_promocode.getText().toString().equalsIgnoreCase("Remove")) {
                    promocodeDiscount = "0";
                    promocode_amount.setText("");
                    promo_discount_amount.setText("");
                    // Rebuilds the totals from the per-row amount lists rather than reversing the
                    // discount, so rounding from the earlier discounted figures cannot carry over.
                    if (auditallAmountList.size() != 0) {
                        AudittotalAmount = 0.0;
                        for (int i = 0; i < auditallAmountList.size(); i++) {
                            AudittotalAmount = AudittotalAmount + auditallAmountList.get(i);
                        }
                    }
                    if (allAmountList.size() != 0) {
                        ServicetotalAmount = 0.0;
                        for (int i = 0; i < allAmountList.size(); i++) {
                            ServicetotalAmount = ServicetotalAmount + allAmountList.get(i);
                        }
                    }
                    // Example: a service total of 1000 and an audit total of 500 with VAT "5" show
                    // 1500.0, VAT 75.0 and net 1575.0. The VAT label shows the unrounded value,
                    // while the net uses the value rounded by GlobalDeclaration.df.
                    total_amount.setText(String.valueOf(ServicetotalAmount + AudittotalAmount));
                    vatAmount = ServicetotalAmount + AudittotalAmount;
                    double vatamt = ((vatAmount / 100) * ParseDouble(selfenroll_vatValueIS));
                    vat_amoutkey.setText(String.valueOf(vatamt));
                    Double checkedVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(vatamt)));
                    net_amount_key.setText(String.valueOf(vatAmount + checkedVat));

                    // Pay-now is based on the first amounts only. Example: first amounts 300 and
                    // 200 give 500, VAT at "5" adds 25.0, and net is 525.0, before the returnVAT
                    // deduction for the discount, which is now "0".
                    Double checkedServiceAmount =0.0,checkedAuditAmount =0.0;
                    if (serviceFirsrAmountList.size()!=0){
                        for (int i = 0; i < serviceFirsrAmountList.size(); i++) {
                            checkedServiceAmount = checkedServiceAmount + serviceFirsrAmountList.get(i);
                        }
                    }

                    if (auditFirstCheckedAount.size()!=0){
                        for (int i = 0; i < auditFirstCheckedAount.size(); i++) {
                            checkedAuditAmount = checkedAuditAmount + auditFirstCheckedAount.get(i);
                        }
                    }
                    CheckedAuditAmount = checkedAuditAmount;
                    CheckedServiceAmount = checkedServiceAmount;
                    Double totalAmount = CheckedServiceAmount + CheckedAuditAmount;
                    double vatAmount = ((totalAmount / 100) * ParseDouble(selfenroll_vatValueIS));
                    Double vatamt1 = Double.valueOf(GlobalDeclaration.df(String.valueOf(vatAmount)));
                    double netAmoutIS = totalAmount + vatamt1;
                    double returnVATIS =
                            GlobalDeclaration.returnVAT(String.valueOf(netAmoutIS), promocodeDiscount);
                    // The pay-now label is formatted with df; ApplyPromocodeTask later parses this
                    // same text back with Double.valueOf.
                    totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf(netAmoutIS - returnVATIS)));

                    // Restores the label so the next tap sends a code again.
                    apply_promocode.setText("Apply");
                } else {
                    // An empty code only shows a toast; otherwise the progress dialog is shown
                    // first and the task dismisses it in onPostExecute or onCancelled.
                    if (promocode.getText().toString().isEmpty()) {
                        GlobalDeclaration.globalToast(SelfEnrollment.this, getResources().getString(R.string.promocode));
                    } else {
                        progressDialog = ProgressDialog.show(SelfEnrollment.this, "", getResources().getString(R.string.pleasewait), true);
                        new SelfEnrollment.ApplyPromocodeTask().execute((Void) null);
                    }
                }
            }
        });

        auditing_fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker opens on today's date, read fresh on every click into the mYear,
                // mMonth and mDay fields.
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(SelfEnrollment.this, android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1; month and day
                                // are zero-padded, so monthOfYear 2 and day 5 become "03" and
                                // "05", giving 05-03- followed by the year.
                                String month = String.valueOf(monthOfYear + 1);
                                if (month.length() < 2)
                                    month = "0" + month;

                                String day = String.valueOf(dayOfMonth);
                                if (day.length() < 2)
                                    day = "0" + day;
                                auditing_fromdate.setText(day + "-" + (month) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });

        // Same picker and format as the from-date, writing into auditing_todate.
        auditing_todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog datePickerDialog = new DatePickerDialog(SelfEnrollment.this, android.R.style.Theme_Holo_Light_Dialog,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                String month = String.valueOf(monthOfYear + 1);
                                if (month.length() < 2)
                                    month = "0" + month;
                                String day = String.valueOf(dayOfMonth);
                                if (day.length() < 2)
                                    day = "0" + day;
                                auditing_todate.setText(day + "-" + (month) + "-" + year);
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.getWindow()
                        .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePickerDialog.show();
            }
        });

        self_package.setPrompt(getResources().getString(R.string.selectservice));
        // position indexes servicesList directly, which holds because the spinner's adapter was
        // built from that same list. Example: charge "1000", no auditing charge (empty, so 0), VAT
        // "5" gives VAT 50.0 and total 1050.0. A first installment of "400" then shows 450.0.
        self_package.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ServicesPojo service = servicesList.get(position);
                servicesone_layout.setVisibility(View.VISIBLE);
                selfenroll_premium = service.getServiceId();

                serviceCharge = service.getAmount();
                firstinstallment_priceSer = service.getFirstinstallment_price();
                // Uses the auditing charge currently held, so the order of the two selections does
                // not change finalValue; before any auditing choice auditingCharge is "", which
                // ParseDouble turns into 0.
                finalValue = ParseDouble(serviceCharge) + ParseDouble(auditingCharge);
                double vatAmount = ((finalValue / 100) * ParseDouble(selfenroll_vatValueIS));
                txt_vattotal.setText(String.valueOf(vatAmount));
                // The field keeps the unrounded VAT text for the request, while the local Double
                // shadows it with the df-rounded value used in the sums.
                checkedVat = String.valueOf(vatAmount);
                Double checkedVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(vatAmount)));
                includingVatIS = finalValue + checkedVat;
                firstinstallment_priceAll= ParseDouble(firstinstallment_priceSer) +
                        ParseDouble(firstinstallment_priceAuditing)
                + checkedVat;
                installmentfirst.setText("Total Amount to be Paid on 1st Installment :"+firstinstallment_priceAll);
                txt_total.setText(String.valueOf(includingVatIS));
                selected_service.setText(service.getServiceName());
                // A new service brings new table rows, so its earlier selections and
                // ServicetotalAmount are dropped before the adapter is given the new rows.
                allAmountList = new ArrayList<>();
                serviceFirsrAmountList = new ArrayList<>();
                mIDsSelectedServices = new ArrayList<>();
                mDatessSelectedServices = new ArrayList<>();
                mAmountsSelectedServices = new ArrayList<>();
                ServicetotalAmount = 0.0;
                services_recyclerView.setAdapter(new TableDataAdapter(SelfEnrollment.this, service.getTableList()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        auditingservices.setPrompt(getResources().getString(R.string.addonservices));
        auditingservices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Mirrors the main-service handler for the auditing side; choosing an entry alone
                // sets for_auditing_checkStatus to "1", whatever the auditing checkbox shows.
                ServicesPojo service = auditingservicesList.get(position);
                servicetwo_layout.setVisibility(View.VISIBLE);
                for_auditing_checkStatus = "1";
                auditingServiceId = service.getServiceId();
                auditingCharge = service.getAmount();
                firstinstallment_priceAuditing = service.getFirstinstallment_price();
                finalValue = ParseDouble(serviceCharge) + ParseDouble(auditingCharge);
                double vatAmount = ((finalValue / 100) * ParseDouble(selfenroll_vatValueIS));
                txt_vattotal.setText(String.valueOf(vatAmount));
                checkedVat = String.valueOf(vatAmount);
                Double checkedVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(vatAmount)));
                includingVatIS = finalValue + checkedVat;
                firstinstallment_priceAll= ParseDouble(firstinstallment_priceSer) +
                        ParseDouble(firstinstallment_priceAuditing)
                        + checkedVat;
                installmentfirst.setText("Total Amount to be Paid on 1st Installment :"+firstinstallment_priceAll);
                txt_total.setText(String.valueOf(includingVatIS));
                selected_auditservice.setText(service.getServiceName());
                // Clears the auditing-side selections and AudittotalAmount so rows from a
                // previously chosen auditing service are not sent.
                auditallAmountList = new ArrayList<>();
                auditFirstCheckedAount=new ArrayList<>();
                mIDsAuditSelectedServices = new ArrayList<>();
                mDatessAuditSelectedServices = new ArrayList<>();
                mAmountsAuditSelectedServices = new ArrayList<>();
                AudittotalAmount = 0.0;
                auding_recyclerView.setAdapter(new AuditTableDataAdapter(SelfEnrollment.this, service.getTableList()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only unchecking has an effect: it empties checkedVat, so selfenroll_vat goes out empty,
        // and zeroes the shown VAT. Checking again restores nothing until a spinner selection
        // recomputes it.
        vat_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!vat_check.isChecked()) {
                    checkedVat = "";
                    txt_vattotal.setText("0.00");
                }
            }
        });
        // Fields are checked in order and the first empty one stops submission with a dialog; the
        // auditing choice, its dates and the promo code are optional here.
        self_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tradename.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Trade Name");
                } else if (email.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Email ID");
                } else if (mobilenumber.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Mobile Number");
                } else if (whatsappnumber.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Whatsapp Number");
                } else if (contactperson.getText().toString().isEmpty()) {
                    toastDialog("Please Enter Contact Person");
                } else if (selfenroll_premium.isEmpty()) {
                    toastDialog("Please Select Service");
                } else {
                    MyLog.log("----net-----", "-----------");
                    progressDialog = ProgressDialog.show(SelfEnrollment.this, "", getResources().getString(R.string.pleasewait), true);
                    new SelfEnrollmentTask().execute((Void) null);
                }
            }
        });

        // Without an active network the services are never fetched, so both spinners stay without
        // adapters and submission stays blocked by the empty selfenroll_premium.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo ActiveNetwork = connectivityManager.getActiveNetworkInfo();
        if (ActiveNetwork == null) {
            new AlertDialog.Builder(SelfEnrollment.this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Please Check Internet Connection")
                    .setPositiveButton("OK", null)
                    .show();
        } else {
            progressDialog = ProgressDialog.show(SelfEnrollment.this, "", getResources().getString(R.string.pleasewait), true);
            new ServiceInfoTask().execute();
        }
        // A click listener rather than a checked-change listener, so only user taps toggle the
        // date row and the flag.
        for_auditing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (for_auditing.isChecked()) {
                    for_auditing_checkStatus = "1";
                    auditing_from_todate.setVisibility(View.VISIBLE);
                } else {
                    for_auditing_checkStatus = "0";
                    auditing_from_todate.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Handles only the WhatsApp box; the copied number carries the country dial code parsed from
     * the services reply, which is "" until that reply arrives.
     */
    public void onCheckboxClicked(View view) {
        boolean checked = ((CheckBox) view).isChecked();
        switch (view.getId()) {
            case R.id.use_whatsappno:
                if (checked) {
                    selfenroll_check = "1";
                    whatsappnumber.setText(code + mobilenumber.getText().toString());
                } else {
                    selfenroll_check = "0";
                    whatsappnumber.setText("");
                }
                break;
        }
    }


    /**
     * Shows a modal alert with the app name as title; it cannot be dismissed by back or an outside
     * tap, only by its OK button.
     */
    private void toastDialog(String message) {
        new AlertDialog.Builder(SelfEnrollment.this)
                .setTitle(getResources().getString(R.string.app_name))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), null)
                .show();
    }

    /**
     * super.onBackPressed() runs first; the static lists and discount are then replaced, and
     * LoginActivity is started as the only screen of a fresh task.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        promocodeDiscount = "0";
        servicesListTable1 = new ArrayList<>();
        auditingservicesListTable2 = new ArrayList<>();
        allAmountList = new ArrayList<>();
        auditallAmountList = new ArrayList<>();
        serviceFirsrAmountList = new ArrayList<>();
        auditFirstCheckedAount = new ArrayList<>();
        mIDsSelectedServices = new ArrayList<>();
        mDatessSelectedServices = new ArrayList<>();
        mAmountsSelectedServices = new ArrayList<>();
        mIDsAuditSelectedServices = new ArrayList<>();
        mDatessAuditSelectedServices = new ArrayList<>();
        mAmountsAuditSelectedServices = new ArrayList<>();
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Expects the reply's statusmessage to be a JSON array of package objects; optString turns
     * missing keys into "", and a parse error part-way leaves the list holding only the entries
     * read before it.
     */
    private void servicespackagesResponce(String response) {
        if (!response.isEmpty()) {
            try {
                servicepackagesList = new ArrayList<>();
                JSONArray jsonarray = new JSONArray(response);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    ServicePackage sp = new ServicePackage();
                    sp.setPremium_name(jsonobject.optString("premium_name"));
                    sp.setPremiumid(jsonobject.optString("premiumid"));
                    sp.setPremium_storagem(jsonobject.optString("premium_storage"));
                    sp.setPremium_price(jsonobject.optString("premium_price"));
                    sp.setPremium_sales(jsonobject.optString("premium_sales"));
                    sp.setPremium_uploads(jsonobject.optString("premium_uploads"));
                    servicepackagesList.add(sp);
                }
                int listsize = servicepackagesList.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Splits the array by serviceName: entries named Auditing (any case) go to
     * auditingservicesList and all others to servicesList. getString throws on a missing key, and
     * optJSONArray gives null for a missing table_data, so its length call throws. Either way the
     * outer catch ends the parse before any adapter is set.
     */
    private void getServicesresult(String result) {
        if (!result.isEmpty()) {
            try {
                promocodeDiscount = "0";
                servicesList = new ArrayList<>();
                auditingservicesListTable2 = new ArrayList<>();
                servicesListTable1 = new ArrayList<>();
                JSONArray jsonarray = new JSONArray(result);
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    ServicesPojo sp = new ServicesPojo();
                    // The two branches test the same name with opposite results, so each element
                    // lands in exactly one list.
                    if (!jsonobject.getString("serviceName").equalsIgnoreCase("Auditing")) {
                        sp.setServiceName(jsonobject.getString("serviceName"));
                        sp.setServiceId(jsonobject.getString("serviceId"));
                        JSONObject country = jsonobject.getJSONObject("country");
                        sp.setCountryId(country.getString("countryId"));
                        sp.setCountryName(country.getString("countryName"));
                        sp.setCountryIso(country.getString("countryIso"));
                        sp.setCurrency(country.getString("currency"));
                        sp.setVat(country.getString("vat"));
                        sp.setFirstinstallment_price(country.optString("firstinstallment_price"));
                        sp.setAmount(jsonobject.getString("amount"));
                        sp.setStatus(jsonobject.getString("status"));

                        // Overwritten by every element, so the VAT rate and dial code come from
                        // the last service in the reply.
                        selfenroll_vatValueIS = country.optString("vat");
                        code = country.getString("countryCode");

                        JSONArray jsonArray = jsonobject.optJSONArray("table_data");
                        servicesListTable1 = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject jsonobject2 = jsonArray.optJSONObject(j);
                                TableData tableData = new TableData();
                                tableData.setSerid(jsonobject2.optString("serid"));
                                tableData.setDate(jsonobject2.optString("date"));
                                tableData.setAmount(jsonobject2.optString("amount"));
                                servicesListTable1.add(tableData);
                            }
                        }
                        sp.setTableList(servicesListTable1);
                        servicesList.add(sp);
                    }
                    if (jsonobject.getString("serviceName").equalsIgnoreCase("Auditing")) {
                        ServicesPojo sp2 = new ServicesPojo();
                        JSONObject country2 = jsonobject.getJSONObject("country");
                        sp2.setServiceName(jsonobject.getString("serviceName"));
                        sp2.setServiceId(jsonobject.getString("serviceId"));
                        sp2.setCountryId(country2.getString("countryId"));
                        sp2.setCountryName(country2.getString("countryName"));
                        sp2.setCountryIso(country2.getString("countryIso"));
                        sp2.setCurrency(country2.getString("currency"));
                        sp2.setVat(country2.getString("vat"));
                        sp2.setFirstinstallment_price(country2.optString("firstinstallment_price"));

                        sp2.setAmount(jsonobject.getString("amount"));
                        sp2.setStatus(jsonobject.getString("status"));
                        selfenroll_vatValueIS = country2.optString("vat");
                        code = country2.getString("countryCode");

                        // Unlike servicesList, auditingservicesList is not replaced at the start
                        // of this method, so each call appends to the entries already there.
                        JSONArray jsonArray2 = jsonobject.optJSONArray("table_data");
                        auditingservicesListTable2 = new ArrayList<>();
                        if (jsonArray2.length() > 0) {
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                JSONObject jsonobject2 = jsonArray2.optJSONObject(j);
                                TableData td = new TableData();
                                td.setSerid(jsonobject2.optString("serid"));
                                td.setDate(jsonobject2.optString("date"));
                                td.setAmount(jsonobject2.optString("amount"));
                                auditingservicesListTable2.add(td);

                            }
                        }
                        sp2.setTableList(auditingservicesListTable2);
                        auditingservicesList.add(sp2);
                    }
                }
                // Adapters are only set for non-empty lists, so a reply without auditing services
                // leaves that spinner without entries.
                if (servicesList.size() != 0) {
                    self_package.setAdapter(new ServicesPackagesAdapter(this, servicesList));
                }
                if (auditingservicesList.size() != 0) {
                    auditingservices.setAdapter(new ServicesPackagesAdapter(this, auditingservicesList));
                }
                // The test is on text, so any rate string other than exactly "0", such as "0.00",
                // also locks the box checked and disabled and shows that rate.
                if (!selfenroll_vatValueIS.equalsIgnoreCase("0")) {
                    vat_check.isChecked();
                    vat_check.setChecked(true);
                    vat_check.setEnabled(false);
                    txt_vat.setText(selfenroll_vatValueIS);
                }
                // Draws the dial code inside the mobile field on its left, with padding growing by
                // 24 pixels per character; a three-character code gets 72.
                mobilenumber.setCompoundDrawablesWithIntrinsicBounds(new TextDrawable(code), null, null, null);
                mobilenumber.setCompoundDrawablePadding(24 * code.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the whole enrollment as a multipart form; a null result means the request itself
     * failed, and any other body is parsed in onPostExecute.
     */
    public class SelfEnrollmentTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient mHttpclient = new HttpClient();
            try {
                String post_url = "https://dev.portal.example/api/selfenrolls";
                System.out.println("req----- : " + post_url);
                PostMethod mPost = new PostMethod(post_url);
                Gson gson = new Gson();
                Log.d("===mIDsSelectedServices===", "====" + gson.toJson(mIDsSelectedServices));
                Log.d("===mDatessSelectedServices===", "====" + gson.toJson(mDatessSelectedServices));
                Log.d("===mAmountsSelectedServices===", "====" + gson.toJson(mAmountsSelectedServices));
                Log.d("===mIDsAuditSelectedServices===", "====" + gson.toJson(mIDsAuditSelectedServices));
                Log.d("===mDatessAuditSelectedServices===", "====" + gson.toJson(mDatessAuditSelectedServices));
                Log.d("===mAmountsAuditSelectedServices===", "====" + gson.toJson(mAmountsAuditSelectedServices));
                Log.d("===self_totalpay===", "====" + gson.toJson(mIDsSelectedServices));

                // Every displayed amount is read as its label text, so the request carries exactly
                // the rounded or unrounded figures on screen; the selected-row lists go as JSON
                // arrays.
                Part[] parts = {
                        new StringPart("selfenroll_tradename", tradename.getText().toString()),
                        new StringPart("selfenroll_emailid", email.getText().toString()),
                        new StringPart("selfenroll_phone", code + "-" + mobilenumber.getText().toString()),
                        new StringPart("selfenroll_contactperson", contactperson.getText().toString()),
                        new StringPart("selfenroll_whatsappno", whatsappnumber.getText().toString()),
                        new StringPart("selfenroll_check", selfenroll_check),
                        new StringPart("selfenroll_isauditing", for_auditing_checkStatus),
                        new StringPart("selfenroll_vat", checkedVat),
                        new StringPart("selfenroll_premium", selfenroll_premium),
                        new StringPart("auditing_fromdate", auditing_fromdate.getText().toString()),
                        new StringPart("auditing_todate", auditing_todate.getText().toString()),
                        new StringPart("selfenroll_promocode", promocode.getText().toString()),
                        new StringPart("selfenroll_payment", totalamountagreedtopaynow.getText().toString()),
                        new StringPart("promoco", gson.toJson(mIDsSelectedServices)),
                        new StringPart("promocodate", gson.toJson(mDatessSelectedServices)),
                        new StringPart("promocoamount", gson.toJson(mAmountsSelectedServices)),
                        new StringPart("promocodes", gson.toJson(mIDsAuditSelectedServices)),
                        new StringPart("promocodesdate", gson.toJson(mDatessAuditSelectedServices)),
                        new StringPart("promocodesamount", gson.toJson(mAmountsAuditSelectedServices)),
                        new StringPart("self_totalpay", total_amount.getText().toString()),
                        new StringPart("self_vatlpay", vat_amoutkey.getText().toString()),
                        new StringPart("self_netlpay", net_amount_key.getText().toString()),
                };
                mPost.setRequestEntity(new MultipartRequestEntity(parts, mPost.getParams()));
                // Only an IOException from executeMethod yields null and the connection toast; the
                // HTTP status code is just printed, and the body is returned whatever the status.
                int response = 0;
                try {
                    response = mHttpclient.executeMethod(mPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);

                respRegData = mPost.getResponseBodyAsString();
                System.out.println("response data after otp " + mPost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mAuthTask = null;
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(SelfEnrollment.this, getResources().getString(R.string.checkinternetconnection), Toast.LENGTH_SHORT).show();
                return;
            }
            // A body that is not a JSON object raises JSONException, which is caught here, so the
            // user sees nothing beyond the dismissed dialog.
            try {
                JSONObject json = new JSONObject(result);
                String status = json.optString("status");
                String statusmessage = json.optString("statusmessage");
                // "1" means success and statusmessage is the payment page address; "0", "2", "3"
                // and "4" show statusmessage in a dialog, and any other status is ignored.
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        // Stores statusmessage under totalAmount in the "global" preferences
                        // together with fixed uniqueId and clientID strings; commit writes
                        // synchronously before the screen changes.
                        SharedPreferences.Editor editor = getSharedPreferences("global", MODE_PRIVATE).edit();
                        editor.putString("uniqueId", "123");
                        editor.putString("totalAmount", statusmessage);
                        editor.putString("clientID", "123456");
                        editor.commit();
                        // The totals and lists are cleared before PaymentGateWay opens; this
                        // activity is not finished, so returning from payment shows it again with
                        // the form fields still filled.
                        ServicetotalAmount = 0.0;
                        AudittotalAmount = 0.0;
                        vatAmount = 0.0;
                        CheckedServiceAmount = 0.0;
                        CheckedAuditAmount = 0.0;
                        promocodeDiscount = "0";
                        allAmountList = new ArrayList<>();
                        auditallAmountList = new ArrayList<>();
                        serviceFirsrAmountList = new ArrayList<>();
                        auditFirstCheckedAount = new ArrayList<>();
                        mIDsSelectedServices = new ArrayList<>();
                        mDatessSelectedServices = new ArrayList<>();
                        mAmountsSelectedServices = new ArrayList<>();
                        mIDsAuditSelectedServices = new ArrayList<>();
                        mDatessAuditSelectedServices = new ArrayList<>();
                        mAmountsAuditSelectedServices = new ArrayList<>();
                        MyLog.log("===========pay URL==", statusmessage);
                        Intent viewIntent = new Intent(SelfEnrollment.this, PaymentGateWay.class);
                        viewIntent.putExtra("attach_url", statusmessage);
                        startActivity(viewIntent);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
                        break;
                    case "4":
                        toastDialog(statusmessage);
                        break;
                }
            } catch (JSONException e) {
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
     * Fetches the premium package list with a GET; on status "1" its statusmessage is parsed by
     * servicespackagesResponce, and "0", "2" and "3" show the message.
     */
    public class getServicesPack extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient mHttpclient = new HttpClient();
            try {
                String post_url = "https://dev.portal.example/api/premiums";
                GetMethod mPost = new GetMethod(post_url);
                int response = 0;
                try {
                    response = mHttpclient.executeMethod(mPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);

                respRegData = mPost.getResponseBodyAsString();
                System.out.println("response data after otp " + mPost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // A failed request only dismisses the dialog, with no message to the user.
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String status = json.optString("status");
                String statusmessage = json.optString("statusmessage");
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        servicespackagesResponce(statusmessage);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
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

    /**
     * Requests the services for the stored country id; on status "1" statusmessage holds the
     * services array as a JSON string for getServicesresult.
     */
    public class ServiceInfoTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient mHttpclient = new HttpClient();
            try {
                String post_url = "https://dev.portal.example/api/services/"+pref.getCountryID();
                Log.d("===api==", post_url);
                GetMethod mPost = new GetMethod(post_url);
                int response = 0;
                try {
                    response = mHttpclient.executeMethod(mPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);

                respRegData = mPost.getResponseBodyAsString();
                System.out.println("response data after otp " + mPost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String status = json.optString("status");
                String statusmessage = json.optString("statusmessage");
                // A reply that is not JSON is caught below and leaves both spinners empty.
                Log.d("===responce==", "====" + statusmessage);
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        getServicesresult(statusmessage);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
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


    /**
     * Sends the entered code as a one-part multipart form; the reply decides the discount, and the
     * totals are recomputed from the figures on screen.
     */
    public class ApplyPromocodeTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient mHttpclient = new HttpClient();
            try {
                String post_url = "https://dev.portal.example/api/promocode/";
                System.out.println("req----- : " + post_url + promocode.getText().toString());
                PostMethod mPost = new PostMethod(post_url);
                Part[] parts = {
                        new StringPart("promocode", promocode.getText().toString())
                };
                mPost.setRequestEntity(new MultipartRequestEntity(parts, mPost.getParams()));
                int response = 0;
                try {
                    response = mHttpclient.executeMethod(mPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);

                respRegData = mPost.getResponseBodyAsString();
                System.out.println("response data after otp " + mPost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            mAuthTask = null;
            progressDialog.dismiss();
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String status = json.optString("status");
                String statusmessage = json.optString("statusmessage");
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        try {
                            // statusmessage is itself a JSON object with type and Amount; only the
                            // type "Percentage" changes anything, and any other type leaves the
                            // totals alone and the link still reading "Apply".
                            JSONObject jsonObject = new JSONObject(statusmessage);
                            String type = jsonObject.optString("type");
                            if (type.equalsIgnoreCase("Percentage")) {
                                // The label and discount change before the figures are parsed, so
                                // if the pay-now text cannot be parsed, the inner catch leaves
                                // "Remove" showing with the old totals.
                                apply_promocode.setText("Remove");
                                promocodeDiscount = jsonObject.optString("Amount");
                                promocode_amount.setText("Discount " + promocodeDiscount + " % ");
                                // Two bases are discounted: the full total from the static sums
                                // and the pay-now figure parsed back from its label, each reduced
                                // by returnVAT of itself and the percentage.
                                Double intotal = ServicetotalAmount + AudittotalAmount;
                                Double temp = Double.valueOf(totalamountagreedtopaynow.getText().toString());
                                Double returnVAT = GlobalDeclaration.returnVAT(String.valueOf(temp), promocodeDiscount);
                                totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf(temp - returnVAT)));
                                double returnVATIS =
                                        GlobalDeclaration.returnVAT(String.valueOf(intotal), promocodeDiscount);
                                total_amount.setText(GlobalDeclaration.df(String.valueOf(intotal - returnVATIS)));
                                // VAT and net are recomputed from the discounted total text, so
                                // they follow the discount rather than the original amounts.
                                vat_amoutkey.setText(GlobalDeclaration.df(String.valueOf(GlobalDeclaration.returnVAT(total_amount.getText().toString(),
                                        selfenroll_vatValueIS))));
                                double total = Double.valueOf(total_amount.getText().toString()) +
                                        GlobalDeclaration.returnVAT(total_amount.getText().toString(), selfenroll_vatValueIS);
                                net_amount_key.setText(GlobalDeclaration.df(String.valueOf(total)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
                        break;
                    case "4":
                        toastDialog(statusmessage);
                        break;
                }
            } catch (JSONException e) {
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
     * Empty or null text gives 0, a number gives its value and anything unparsable gives -1. So
     * "12.5" gives 12.5, while "abc" quietly takes 1 off any sum it joins.
     */
    double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch (Exception e) {
                return -1;   // marks an unparsable value
            }
        } else return 0;
    }

    /**
     * mYear, mMonth and mDay carry today's date from a click into the DatePickerDialog it builds.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    private GestureDetector mGestureDetector;
    /**
     * Fetches a payment address with a GET to a fixed test endpoint. On status "1", it opens
     * PaymentGateWay with that address, the same way a successful enrollment does.
     */
    public class PaymentURLTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            HttpClient mHttpclient = new HttpClient();
            try {
                String post_url = "http://123.portal.example/api/testpay";
                Log.d("===api==", post_url);
                GetMethod mPost = new GetMethod(post_url);
                int response = 0;
                try {
                    response = mHttpclient.executeMethod(mPost);
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                System.out.println("Response : " + response);

                respRegData = mPost.getResponseBodyAsString();
                System.out.println("response data after otp " + mPost.getResponseBodyAsString());
                return respRegData;
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // A failed request only dismisses the dialog, the same as in the other fetch tasks.
            if (result == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(result);
                String status = json.optString("status");
                String statusmessage = json.optString("statusmessage");
                Log.d("===responce==", "====" + statusmessage);
                switch (status) {
                    case "0":
                        toastDialog(statusmessage);
                        break;
                    case "1":
                        MyLog.log("===========pay URL==", statusmessage);
                        Intent viewIntent = new Intent(SelfEnrollment.this, PaymentGateWay.class);
                        viewIntent.putExtra("attach_url", statusmessage);
                        startActivity(viewIntent);
                        break;
                    case "2":
                        toastDialog(statusmessage);
                        break;
                    case "3":
                        toastDialog(statusmessage);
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

    /* Reports every single tap as handled. */
    private GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            return true;
        }
    };
}
