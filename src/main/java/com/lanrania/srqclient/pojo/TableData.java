package com.lanrania.srqclient.pojo;

import java.util.Objects;

/**
 * One instalment row. Equal by value over all four fields, so a freshly built row holding one
 * field removes the matching entry from a list. Gson sends the field names as keys and drops nulls.
 */
public class TableData {

    String serid, date, amount, chooseser;

    public String getSerid() {
        return serid;
    }

    public void setSerid(String serid) {
        this.serid = serid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChooseser() {
        return chooseser;
    }

    public void setChooseser(String chooseser) {
        this.chooseser = chooseser;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TableData)) return false;
        TableData t = (TableData) o;
        return Objects.equals(serid, t.serid) && Objects.equals(date, t.date)
                && Objects.equals(amount, t.amount) && Objects.equals(chooseser, t.chooseser);
    }

    @Override
    public int hashCode() {
        return Objects.hash(serid, date, amount, chooseser);
    }
}
