/*
 * Plain holder for four string values, each read and written through its own getter and setter;
 * with no constructor, every field stays null until its setter is called.
 */
package com.lanrania.srqclient.graphs;

public class StatisticsPojo {
    String accountingyearid;
    String actype;
    String working_month;
    String accountyear;

    public String getAccountyear() {
        return accountyear;
    }

    public void setAccountyear(String accountyear) {
        this.accountyear = accountyear;
    }

    public String getAccountingyearid() {
        return accountingyearid;
    }

    public void setAccountingyearid(String accountingyearid) {
        this.accountingyearid = accountingyearid;
    }

    public String getActype() {
        return actype;
    }

    public void setActype(String actype) {
        this.actype = actype;
    }

    public String getWorking_month() {
        return working_month;
    }

    public void setWorking_month(String working_month) {
        this.working_month = working_month;
    }
}
