// Stand-in for the AdsMogo ad SDK's parsed config, which can't be had here.
package com.adsmogo.natives.config;

import com.adsmogo.natives.model.Extra;
import com.adsmogo.natives.model.Ration;

import java.util.ArrayList;

public class AdsMogoNativeConfigData {
    private Extra extra;
    private ArrayList<Ration> rationList;
    private String countryCode;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public ArrayList<Ration> getRationList() {
        return rationList;
    }

    public void setRationList(ArrayList<Ration> rationList) {
        this.rationList = rationList;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
