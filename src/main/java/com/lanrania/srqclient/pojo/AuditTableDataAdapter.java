/*
 * Binds audit payment rows (id, date, amount, checkbox) into a RecyclerView and keeps running
 * totals in static lists and fields of SelfEnrollment, also writing that class's total, VAT, net
 * and pay-now text views. Each row's first bind adds its amount to auditallAmountList. Every bind
 * then recomputes the audit and service totals, their VAT and net amount, and the pay-now figure
 * from the checked amounts. Row 0 is checked on its first bind and cannot be unchecked. Clicking
 * the box on any other row adds or removes matching entries in the selection lists and recomputes
 * the pay-now figure with VAT and the promo-code discount.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.SelfEnrollment;
import com.lanrania.srqclient.global.GlobalDeclaration;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AuditTableDataAdapter extends RecyclerView.Adapter<AuditTableDataAdapter.MyviewHolder> {

    private Context context;
    /**
     * Held by reference; positions index into this list.
     */
    private List<TableData> earningList;
    // Positions bound so far: a row bound again (scrolling, a notify) is not listed again.
    private Set<Integer> boundPositions = new HashSet<>();
    private static final String TAG = AuditTableDataAdapter.class.getSimpleName();


    public AuditTableDataAdapter(Context context, List<TableData> earningList) {
        this.context = context;
        this.earningList = earningList;

    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_* attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabledataadapter, null);
        MyviewHolder viewHolder = new MyviewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, final int position) {
        final TableData details = earningList.get(position);

        holder.serid.setText(details.getSerid());
        holder.date.setText(details.getDate());
        holder.amount.setText(details.getAmount());
        // Only a row's first bind appends its amount, so binding the same row again leaves the
        // total as it is. Double.valueOf throws if the amount text is not a number.
        boolean firstBind = boundPositions.add(position);
        if(firstBind)
        {
            SelfEnrollment.auditallAmountList.add(Double.valueOf(details.getAmount()));
        }

        // Row 0 is checked on its first bind, and its amount, id, date and amount entries are
        // added to the selection lists.
        if(position==0 && firstBind)
        {

            holder.for_check.setChecked(true);
            if(holder.for_check.isChecked())
            {
                SelfEnrollment.auditFirstCheckedAount.add(Double.valueOf(details.getAmount()));
                // Three separate TableData objects each carry one field, so the id, date and
                // amount lists hold parallel single-field entries.
                TableData tableData=new TableData();
                tableData.setChooseser(details.getSerid());
                TableData tableDate=new TableData();
                tableDate.setDate(details.getDate());
                TableData tableamount=new TableData();
                tableamount.setAmount(details.getAmount());
                SelfEnrollment.mIDsAuditSelectedServices.add(tableData);
                SelfEnrollment.mDatessAuditSelectedServices.add(tableDate);
                SelfEnrollment.mAmountsAuditSelectedServices.add(tableamount);
            }
        }
        else
        {
            // A recycled holder shows whether the row it now holds is selected.
            TableData tableData=new TableData();
            tableData.setChooseser(details.getSerid());
            // contains uses TableData.equals, so a new object with only the id set must compare
            // equal to the stored entry for the box to show checked.
            holder.for_check.setChecked(SelfEnrollment.mIDsAuditSelectedServices.contains(tableData));
        }
        // Sums the whole audit list, e.g. 100.0 and 50.5 give 150.5; the static total is written
        // only inside the loop, so an empty list leaves AudittotalAmount at its previous value.
        double auditTotal=0;
        if(SelfEnrollment.auditallAmountList.size()!=0)
        {
            for(int i=0;i<SelfEnrollment.auditallAmountList.size();i++)
            {
                auditTotal+=SelfEnrollment.auditallAmountList.get(i);
                SelfEnrollment.AudittotalAmount=auditTotal;
            }
        }
        // Same summing for service amounts, which this adapter reads but never adds to.
        double serviceTotal=0;
        if(SelfEnrollment.allAmountList.size()!=0)
        {
            for(int i=0;i<SelfEnrollment.allAmountList.size();i++)
            {
                serviceTotal+=SelfEnrollment.allAmountList.get(i);
                SelfEnrollment.ServicetotalAmount=serviceTotal;
            }
        }

        double total_amount_all=SelfEnrollment.ServicetotalAmount+SelfEnrollment.AudittotalAmount;
        // Shown unformatted, e.g. 150.5 + 200.0 appears as "350.5".
        SelfEnrollment.total_amount.setText(String.valueOf(total_amount_all));

     // A new listener replaces the old one on each bind, so a recycled holder's box acts on the
     // row it now shows; position and details are captured at bind time.
     holder.for_check.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

             // By the time onClick runs the box has already toggled, so row 0 is set back to
             // checked and no totals change.
             if(position==0)
             {
                 // the first row always stays selected
                 holder.for_check.setChecked(true);
                 return;
             }
             else
                 {
                 // isChecked already reflects the new state after the click.
                 if (holder.for_check.isChecked()) {
                     SelfEnrollment.auditFirstCheckedAount.add(Double.valueOf(details.getAmount()));
                     TableData tableData=new TableData();
                     tableData.setChooseser(details.getSerid());
                     TableData tableDate=new TableData();
                     tableDate.setDate(details.getDate());
                     TableData tableamount=new TableData();
                     tableamount.setAmount(details.getAmount());
                     SelfEnrollment.mIDsAuditSelectedServices.add(tableData);
                     SelfEnrollment.mDatessAuditSelectedServices.add(tableDate);
                     SelfEnrollment.mAmountsAuditSelectedServices.add(tableamount);
                 }
                     else
                     {
                         // A boxed Double selects remove(Object) rather than remove(int), and only
                         // the first equal value goes, so of two rows with the same amount one
                         // entry is removed.
                         SelfEnrollment.auditFirstCheckedAount.remove(Double.valueOf(details.getAmount()));
                         TableData tableData=new TableData();
                         tableData.setChooseser(details.getSerid());
                         TableData tableDate=new TableData();
                         tableDate.setDate(details.getDate());
                         TableData tableamount=new TableData();
                         tableamount.setAmount(details.getAmount());
                         SelfEnrollment.mIDsAuditSelectedServices.remove(tableData);
                         SelfEnrollment.mDatessAuditSelectedServices.remove(tableDate);
                         SelfEnrollment.mAmountsAuditSelectedServices.remove(tableamount);
                     }
                }
         // Checked sums are rebuilt from the full lists after every change, not adjusted one entry
         // at a time.
         double CheckedServiceAmountSum=0.0;
         if(SelfEnrollment.serviceFirsrAmountList.size()!=0)
         {
             for (int i=0;i<SelfEnrollment.serviceFirsrAmountList.size();i++)
             {
                 CheckedServiceAmountSum+=SelfEnrollment.serviceFirsrAmountList.get(i);
             }
         }
         double CheckedAuditAmountSum=0.0;
         if(SelfEnrollment.auditFirstCheckedAount.size()!=0)
         {
             for (int j=0;j<SelfEnrollment.auditFirstCheckedAount.size();j++)
             {
                 CheckedAuditAmountSum+=SelfEnrollment.auditFirstCheckedAount.get(j);
             }
         }
         SelfEnrollment.CheckedAuditAmount=CheckedAuditAmountSum;
         SelfEnrollment.CheckedServiceAmount=CheckedServiceAmountSum;
         double amountbeforevat=CheckedServiceAmountSum+CheckedAuditAmountSum;

         // VAT is the checked total times the rate string as a percentage, e.g. 200.0 at "15"
         // gives 2.0*15 = 30.0; ParseDouble turns a missing rate into 0.
         double vatvalue=  amountbeforevat/100*ParseDouble(SelfEnrollment.selfenroll_vatValueIS);
         // English symbols make the output use '.' whatever the device locale, so Double.valueOf
         // can parse it back; "##.###" keeps at most three decimals, e.g. 30.12345 becomes
         // "30.123".
         DecimalFormat df=new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
         String vatString = df.format(vatvalue);
         Double vatValueNew=Double.valueOf(vatString);
         double totalvalueafterexemption=amountbeforevat+vatValueNew;
         // The pay-now figure is the VAT-inclusive total minus what GlobalDeclaration.returnVAT
         // returns for that total and SelfEnrollment.promocodeDiscount.
         double amountafterserviceexemption=  GlobalDeclaration.returnVAT(String.valueOf(totalvalueafterexemption),(SelfEnrollment.promocodeDiscount));

         SelfEnrollment. promocode_amount.setText("Discount "+SelfEnrollment.promocodeDiscount+" %  ");
         SelfEnrollment. totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf(totalvalueafterexemption-amountafterserviceexemption)));

         }});


        // vatAmount holds the pre-VAT grand total; e.g. 200.0 at rate 15 gives totalVat 30.0 and a
        // net of "230.0".
        SelfEnrollment.vatAmount=SelfEnrollment.ServicetotalAmount+SelfEnrollment.AudittotalAmount;
        double totalVat=((SelfEnrollment.vatAmount)/100)*ParseDouble(SelfEnrollment.selfenroll_vatValueIS);

        // This field shows the unrounded VAT, while the net amount below adds the value rounded to
        // three decimals.
        SelfEnrollment.vat_amoutkey.setText(String.valueOf(totalVat));
        DecimalFormat df=new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String totalVatString = df.format(totalVat);
        Double totalvatAmountiS=Double.valueOf(totalVatString);
        SelfEnrollment. net_amount_key.setText(String.valueOf(SelfEnrollment.vatAmount+totalvatAmountiS));


        // Same pay-now calculation as the click handler, run on every bind so the figure includes
        // row 0's initial check.
        double CheckedServiceAmountSum=0.0;
        if(SelfEnrollment.serviceFirsrAmountList.size()!=0)
        {
            for (int i=0;i<SelfEnrollment.serviceFirsrAmountList.size();i++)
            {
                CheckedServiceAmountSum+=SelfEnrollment.serviceFirsrAmountList.get(i);
            }
        }
        double CheckedAuditAmountSum=0.0;
        if(SelfEnrollment.auditFirstCheckedAount.size()!=0)
        {
            for (int j=0;j<SelfEnrollment.auditFirstCheckedAount.size();j++)
            {
                CheckedAuditAmountSum+=SelfEnrollment.auditFirstCheckedAount.get(j);
            }
        }
        SelfEnrollment.CheckedAuditAmount=CheckedAuditAmountSum;
        SelfEnrollment.CheckedServiceAmount=CheckedServiceAmountSum;
        double amountbeforevat=CheckedServiceAmountSum+CheckedAuditAmountSum;
        double vatvalue=  amountbeforevat/100*ParseDouble(SelfEnrollment.selfenroll_vatValueIS);
        DecimalFormat df2=new DecimalFormat("##.###", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String vatString = df2.format(vatvalue);
        Double vatValueNew=Double.valueOf(vatString);
        double totalvalueafterexemption=amountbeforevat+vatValueNew;
        double amountafterserviceexemption=GlobalDeclaration.returnVAT(String.valueOf(totalvalueafterexemption),(SelfEnrollment.promocodeDiscount));
        SelfEnrollment.  totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf(totalvalueafterexemption-amountafterserviceexemption)));



    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /**
     * Looks up the four row views once per holder; the id text goes into the R.id.instalments
     * view.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView serid,date,amount ;
        CheckBox for_check;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            serid = (TextView) itemView.findViewById(R.id.instalments);
            date = (TextView) itemView.findViewById(R.id.date);
            amount = (TextView) itemView.findViewById(R.id.amount);
            for_check=(CheckBox)itemView.findViewById(R.id.for_check);

        }
    }

    private Drawable getImage(String didName) {
        return null;
    }
    /**
     * Null or empty input gives 0, so a missing VAT rate adds no VAT.
     */
    double ParseDouble(String strNumber) {
        if (strNumber != null && strNumber.length() > 0) {
            try {
                return Double.parseDouble(strNumber);
            } catch(Exception e) {
                return -1;	// marks an unparsable value
            }
        }
        else return 0;
    }
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dob.set(year, month, day);
        int age = today.get(Calendar.YEAR)-dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }
        return String.valueOf(age);
    }

    private String dateFormat(String date)
    {
        SimpleDateFormat currentFormat = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("mm-dd-yyyy");
        String reformattedStr = null;
        try {
            reformattedStr = requiredFormat.format(currentFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reformattedStr;

    }
    private String[] stringSplit(String str)
    {
        return str.split(",");
    }


}
