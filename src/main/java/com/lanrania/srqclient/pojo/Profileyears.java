/*
 * Holds one year string, which ProfileYearadapter shows as a spinner item.
 */
package com.lanrania.srqclient.pojo;

public class Profileyears {


    String year;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
