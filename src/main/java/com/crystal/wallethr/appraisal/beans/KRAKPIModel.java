/*
 * Wraps a list of KRA items behind a getter and setter; through Gson it maps to the key
 * krAitemModels.
 */
package com.crystal.wallethr.appraisal.beans;

import java.io.Serializable;
import java.util.List;

public class KRAKPIModel implements Serializable {
    public List<KRAitemModel> krAitemModels;

    public List<KRAitemModel> getKrAitemModels() {
        return krAitemModels;
    }

    public void setKrAitemModels(List<KRAitemModel> krAitemModels) {
        this.krAitemModels = krAitemModels;
    }
}
