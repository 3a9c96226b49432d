/*
 * Holds two public strings, Data and ID, which can also be read and written through plain getters
 * and setters.
 */
package com.crystal.wallethr.timeattendance.ui.fragments.request;

public class DataModel {
    public String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String ID;

}
