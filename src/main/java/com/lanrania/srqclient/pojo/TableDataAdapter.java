/*
 * Lists TableData rows, each with an id, date, amount and checkbox, and keeps the enrollment
 * totals held in SelfEnrollment's static lists and views in step with them. Each bind records a
 * row's amount once and preselects row 0. It then recomputes, from those shared lists, the
 * all-rows total, its VAT and net amount, and the pay-now total for the selected rows. A checkbox
 * click adds or removes the row's id, date and amount entries and recomputes pay-now. Binding
 * writes SelfEnrollment's views directly, so those views must exist before the RecyclerView binds.
 */
package com.lanrania.srqclient.pojo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanrania.srqclient.R;
import com.lanrania.srqclient.SelfEnrollment;
import com.lanrania.srqclient.global.GlobalDeclaration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TableDataAdapter extends RecyclerView.Adapter<TableDataAdapter.MyviewHolder> {
    private Context context;
    /**
     * The caller's list, kept by reference: getItemCount and every bind read it directly, so its
     * order decides which row is position 0 and therefore which row is preselected.
     */
    private List<TableData> earningList;
    // Positions bound so far: a row bound again (scrolling, a notify) is not listed again.
    private Set<Integer> boundPositions = new HashSet<>();
    private static final String TAG = "TableDataAdapter";
    public TableDataAdapter(Context context, List<TableData> earningList) {
        this.context = context;
        this.earningList = earningList;
    }

    @Override
    public MyviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tabledataadapter, null);

        return new MyviewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyviewHolder holder, final int position) {

       final TableData details = earningList.get(position);

        holder.serid.setText(details.getSerid());

            holder.date.setText(details.getDate());

        holder.amount.setText(details.getAmount());

        // Set.add returns true only for a position not yet in the set, so firstBind is true at
        // most once per position for this adapter instance.
        boolean firstBind = boundPositions.add(position);
        if(firstBind){
            // The amount must be numeric text, because Double.valueOf throws on null or
            // non-numeric input and the bind then fails. Every row that gets bound adds here,
            // whether it is selected or not.
            SelfEnrollment.allAmountList.add(Double.valueOf(details.getAmount()));
        }
        // Row 0 is always preselected. On its first bind its id, date and amount go into the three
        // selection lists as three separate TableData objects, each holding just one field.
        if(position == 0 && firstBind){
           holder.for_check.setChecked(true);
            holder.for_check.isChecked();
            // Row 0's amount goes into serviceFirsrAmountList, the list the pay-now total at the
            // end of this method sums, so that total includes it from the first bind.
            SelfEnrollment.serviceFirsrAmountList.add(Double.valueOf(details.getAmount()));
            TableData idData = new TableData();
            idData.setChooseser(details.getSerid());

            TableData dateData = new TableData();
            dateData.setDate(details.getDate());

            TableData amountData = new TableData();
            amountData.setAmount(details.getAmount());

            SelfEnrollment.mIDsSelectedServices.add(idData);
            SelfEnrollment.mDatessSelectedServices.add(dateData);
            SelfEnrollment.mAmountsSelectedServices.add(amountData);
        }else {
            // A recycled holder shows whether the row it now holds is selected.
            TableData selected = new TableData();
            selected.setChooseser(details.getSerid());
            // contains goes through TableData.equals, so it finds the row only if that equality
            // matches on the chooseser id alone; a row never selected shows unchecked.
            holder.for_check.setChecked(SelfEnrollment.mIDsSelectedServices.contains(selected));
        }


        double audittotalAmount = 0;
        // AudittotalAmount is assigned inside the loop, so when auditallAmountList is empty it
        // keeps whatever value it had before rather than dropping to 0.
        if(SelfEnrollment.auditallAmountList.size() != 0) {
           for (int i = 0; i < SelfEnrollment.auditallAmountList.size(); i++) {
               audittotalAmount += SelfEnrollment.auditallAmountList.get(i);
               SelfEnrollment.AudittotalAmount = audittotalAmount;
           }
       }


        double totalAmount = 0;
        // Same for allAmountList: rows of 100 and 50 give a ServicetotalAmount of 150, and an
        // empty list leaves the previous total in place.
        if(SelfEnrollment.allAmountList.size() != 0) {
            for (int j = 0; j < SelfEnrollment.allAmountList.size(); j++) {
                totalAmount += SelfEnrollment.allAmountList.get(j);
                SelfEnrollment.ServicetotalAmount = totalAmount;
            }
        }

        // Shows the all-rows total plus the audit total through GlobalDeclaration.df; for example,
        // 150 + 30 passes the string 180.0.
        SelfEnrollment.total_amount.setText(GlobalDeclaration.df(String.valueOf(SelfEnrollment.ServicetotalAmount
                + SelfEnrollment.AudittotalAmount)));

        // A View holds one click listener, so the listener on a recycled holder is replaced here;
        // the new one captures this bind's position and details.
        holder.for_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The first row always stays selected
               if(position == 0){
                   holder.for_check.setChecked(true);
                   holder.for_check.isChecked();

               }else {
                   // CompoundButton toggles its state before calling the listener, so isChecked
                   // here is the state after the click: true means the row was just selected.
                   if (holder.for_check.isChecked()) {


                       SelfEnrollment.serviceFirsrAmountList.add(Double.valueOf(details.getAmount()));
                       TableData idData = new TableData();
                       idData.setChooseser(details.getSerid());

                       TableData dateData = new TableData();
                       dateData.setDate(details.getDate());

                       TableData amountData = new TableData();
                       amountData.setAmount(details.getAmount());
                       SelfEnrollment.mIDsSelectedServices.add(idData);
                       SelfEnrollment.mDatessSelectedServices.add(dateData);
                       SelfEnrollment.mAmountsSelectedServices.add(amountData);
                       double serviceTotalAmount = 0;
                       double auditAmount = 0;
                       // Pay-now is rebuilt from both selected-amount lists rather than adjusted
                       // by this row's amount, so it equals whatever the lists hold at click time.
                       if (SelfEnrollment.serviceFirsrAmountList.size() != 0) {
                           for (int i = 0; i < SelfEnrollment.serviceFirsrAmountList.size(); i++) {
                               serviceTotalAmount += SelfEnrollment.serviceFirsrAmountList.get(i);
                           }
                       }

                       if (SelfEnrollment.auditFirstCheckedAount.size() != 0) {
                           for (int i = 0; i < SelfEnrollment.auditFirstCheckedAount.size(); i++) {
                               auditAmount += SelfEnrollment.auditFirstCheckedAount.get(i);
                           }
                       }
                       SelfEnrollment.CheckedAuditAmount = auditAmount;


                       SelfEnrollment.CheckedServiceAmount = serviceTotalAmount;
                       double sum = serviceTotalAmount + auditAmount;
                       // VAT is a percentage of the selected sum: a sum of 200 with
                       // selfenroll_vatValueIS 5 gives 200 / 100 * 5 = 10. A null or empty rate
                       // parses to 0, giving no VAT; an unparsable one parses to -1, giving minus
                       // one hundredth of the sum.
                       double vat = sum / 100 * ParseDouble(SelfEnrollment.selfenroll_vatValueIS);
                       // The round trip through df makes pay-now add the VAT as df rounds it, not
                       // the raw double.
                       Double roundedVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(vat)));
                       SelfEnrollment.promocode_amount.setText("Discount " + SelfEnrollment.promocodeDiscount+" %  ");
                       // Pay-now is the gross (sum plus rounded VAT, 210 in the example above)
                       // minus what GlobalDeclaration.returnVAT derives from that gross and
                       // promocodeDiscount, formatted by df.
                       SelfEnrollment.totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf((sum + roundedVat) - GlobalDeclaration.returnVAT(String.valueOf(sum +roundedVat), SelfEnrollment.promocodeDiscount))));

                   } else {
                       // List.remove(Object) drops only the first entry equal to this Double, so
                       // with two selected rows of the same amount one entry stays, and the total
                       // falls by exactly one amount.
                       SelfEnrollment.serviceFirsrAmountList.remove(Double.valueOf(details.getAmount()));
                       TableData idData = new TableData();
                       idData.setChooseser(details.getSerid());

                       TableData dateData = new TableData();
                       dateData.setDate(details.getDate());

                       TableData amountData = new TableData();
                       amountData.setAmount(details.getAmount());
                       SelfEnrollment.mIDsSelectedServices.remove(idData);
                       SelfEnrollment.mDatessSelectedServices.remove(dateData);
                       SelfEnrollment.mAmountsSelectedServices.remove(amountData);
                       double serviceTotalAmount = 0;
                       double auditAmount = 0;
                       if (SelfEnrollment.serviceFirsrAmountList.size() != 0) {

                           for (int i = 0; i < SelfEnrollment.serviceFirsrAmountList.size(); i++) {
                               serviceTotalAmount += SelfEnrollment.serviceFirsrAmountList.get(i);
                           }

                       }
                       if (SelfEnrollment.auditFirstCheckedAount.size() != 0) {
                           for (int i = 0; i < SelfEnrollment.auditFirstCheckedAount.size(); i++) {
                               auditAmount += SelfEnrollment.auditFirstCheckedAount.get(i);

                           }
                       }
                       SelfEnrollment.CheckedAuditAmount = auditAmount;
                       SelfEnrollment.CheckedServiceAmount = serviceTotalAmount;
                       double sum = serviceTotalAmount + auditAmount;
                       double vat = sum / 100 * ParseDouble(SelfEnrollment.selfenroll_vatValueIS);
                       Double roundedVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(vat)));
                       SelfEnrollment.promocode_amount.setText("Discount " + SelfEnrollment.promocodeDiscount+" %  ");
                       SelfEnrollment.totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf((sum + roundedVat) - GlobalDeclaration.returnVAT(String.valueOf((sum + roundedVat)), SelfEnrollment.promocodeDiscount))));
                   }
               }
            }
        });

        // These figures use the all-rows and audit totals, not the selection: with 180 and a rate
        // of 5, VAT is 9 and the net shown is 189.
        SelfEnrollment.vatAmount = SelfEnrollment.ServicetotalAmount + SelfEnrollment.AudittotalAmount;
        double totalVat = SelfEnrollment.vatAmount /100 * ParseDouble(SelfEnrollment.selfenroll_vatValueIS);
        SelfEnrollment.vat_amoutkey.setText(GlobalDeclaration.df(String.valueOf(totalVat)));
        Double roundedTotalVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(totalVat)));
        SelfEnrollment.net_amount_key.setText(GlobalDeclaration.df(String.valueOf(SelfEnrollment.vatAmount + roundedTotalVat)));


        // The pay-now calculation from the click handler runs again on every bind, so row 0's
        // preselected amount reaches the total without a click; unlike the click path, this leaves
        // promocode_amount's text alone.
        double serviceTotalAmount = 0;
        double auditAmount = 0;
        if (SelfEnrollment.serviceFirsrAmountList.size() != 0) {

            for (int i = 0; i < SelfEnrollment.serviceFirsrAmountList.size(); i++) {
                serviceTotalAmount += SelfEnrollment.serviceFirsrAmountList.get(i);
            }

        }
        if (SelfEnrollment.auditFirstCheckedAount.size() != 0) {
            for (int i = 0; i < SelfEnrollment.auditFirstCheckedAount.size(); i++) {
                auditAmount += SelfEnrollment.auditFirstCheckedAount.get(i);

            }
        }
        SelfEnrollment.CheckedAuditAmount = auditAmount;
        SelfEnrollment.CheckedServiceAmount = serviceTotalAmount;
        double sum = serviceTotalAmount + auditAmount;
        double vat = sum / 100 * ParseDouble(SelfEnrollment.selfenroll_vatValueIS);
        Double roundedVat = Double.valueOf(GlobalDeclaration.df(String.valueOf(vat)));
        SelfEnrollment.totalamountagreedtopaynow.setText(GlobalDeclaration.df(String.valueOf((sum + roundedVat) - GlobalDeclaration.returnVAT(String.valueOf((sum + roundedVat)), SelfEnrollment.promocodeDiscount))));
    }

    @Override
    public int getItemCount() {
        return earningList.size();
    }

    /**
     * Looks up the id, date and amount TextViews and the checkbox once per inflated row; the id
     * goes in the view whose id is instalments.
     */
    public class MyviewHolder extends RecyclerView.ViewHolder {
        TextView serid, date, amount;
        CheckBox for_check;


        public MyviewHolder(View itemView) {
            super(itemView);
            serid = (TextView) itemView.findViewById(R.id.instalments);
            date = (TextView) itemView.findViewById(R.id.date);
            amount = (TextView) itemView.findViewById(R.id.amount);
            for_check = itemView.findViewById(R.id.for_check);
        }
    }
    /**
     * Turns the VAT rate string into a number: 12.5 gives 12.5, null or empty gives 0, and any
     * parse failure gives -1.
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

    
    private String getAge(int year, int month, int day){
        Calendar dob = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dob.set(year, month, day);

        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
            age--;
        }

        return String.valueOf(age);
    }

    private String dateFormat(String fromDate){
        SimpleDateFormat outputFormat2 = new SimpleDateFormat("yyyy-mm-dd");
        SimpleDateFormat outputFormat3 = new SimpleDateFormat("mm-dd-yyyy");
        String  changedate;
        try {
            changedate = outputFormat3.format(outputFormat2.parse(fromDate));

        } catch (ParseException e1) {
            e1.printStackTrace();
            changedate = null;
        }
        return changedate;
    }

    private String[] stringSplit(String string) {

        return string.split(",");

    }


    private Drawable getImage(String url)  {

        return null;


    }

}
