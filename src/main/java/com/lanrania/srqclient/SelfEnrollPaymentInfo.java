package com.lanrania.srqclient;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.lanrania.srqclient.pojo.PaymentPojo;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SelfEnrollPaymentInfo extends AppCompatActivity {

    /**
     * Only dbAmount, currencyUnique and country start as ""; the other Strings on this line start
     * as null, because each initializer applies to a single declarator.
     */
    String clientId,salesPersonId, uniqueId, divideInstallAmount,respRegData,dbAmount = "",currencyUnique = "",country = "";
    ImageView img_back;
    private int mYear, mMonth, mDay,mHour,mMinute;
    Spinner spinner_mode, spinner_mode1, spinner_mode2, spinner_mode3, spinner_mode4, spinner_mode5, spinner_mode6,
            spinner_mode7, spinner_mode8, spinner_mode9, spinner_mode10, spinner_mode11, spinner_mode12;
    /**
     * Index 0 of each mode array is the prompt text, not a payment mode; `number` offers no card
     * option.
     */
    String[] number = {"Select Mode of Payment", "Cash", "Cheque", "Wire Transfer"};

    /**
     * Both gateway arrays add "Credit/Debit Card" as index 4 after the three modes in `number`.
     */
    String[] oneTimepaymentgateway = {"Select Mode of Payment", "Cash", "Cheque", "Wire Transfer", "Credit/Debit Card"};
    String[] installmentpaymentgateway = {"Select Mode of Payment", "Cash", "Cheque", "Wire Transfer", "Credit/Debit Card"};


    /**
     * All of these start as "" rather than null, so string calls on them are safe before the user
     * enters anything.
     */
    String total_Amount = "", onetime = "", installment = "", onespinner1 = "", installspinner2 = "", installspinner3 = "", installspinner4 = "",
            installspinner5 = "",  installspinner6 = "",  installspinner7 = "",  installspinner8 = "",  installspinner9 = "",  installspinner10 = "",  installspinner11 = "",  installspinner12 = "", installspinner13 = "";

    /**
     * These Doubles start as null, so unboxing one before it is assigned throws a
     * NullPointerException.
     */
    Double twoDigit, totalServicesAmount, checkInstallmentAmount,forvalidationtotalamount;
    Double a = 0.0, b = 0.0, c = 0.0, d = 0.0, e = 0.0, f = 0.0, g = 0.0, h = 0.0, i = 0.0, j = 0.0, k = 0.0, l = 0.0;
    int install;
    CheckBox check_single, check_installment;
    RelativeLayout R_check1,R_check2;
    LinearLayout L_C1,l1, l2, l3, l4, l5, l6, l7, l8, l9, l10, l11, l12;
    EditText amount1, bankname1,  noofinstalls1, noofinstalls2, noofinstalls3, noofinstalls4, noofinstalls5, noofinstalls6, date1, transaction1, installdate1, installdate2, installdate3, installdate4, installdate5,
            installdate6, installdate7, installdate8, installdate9, installdate10, installdate11, installdate12, installamount1, installamount2, installamount3,
            installamount4, installamount5, installamount6, installamount7, installamount8, installamount9, installamount10, installamount11,
            installamount12, installbankname1, installbankname2, installbankname3, installbankname4, installbankname5, installbankname6, installbankname7,
            installbankname8, installbankname9, installbankname10, installbankname11, installbankname12, transactioninstall1, transactioninstall2,
            transactioninstall3, transactioninstall4, transactioninstall5, transactioninstall6, transactioninstall7, transactioninstall8, transactioninstall9,
            transactioninstall10, transactioninstall11, transactioninstall12;
    Button submit1, submit2;
    TextView totalAmuntView, headarTitle, txt_save, txt_cash, txt_cheque;
    DatePickerDialog datePickerDialog;
    ProgressDialog progressDialog;
    DecimalFormat formatter;
    CountDownTimer countDownTimer;
    /**
     * Stays null until a payment task is created.
     */
    private PaymentInfoTask paymentInfoTask = null;
    List<PaymentPojo> paymentList = new ArrayList<>();
    List<String> chequeList = new ArrayList<>();
    String chequeValidorNot="";
   String forTwoDigittotal_Amount="";//for 2 decimal
}
