// Stand-in for the AdsMogo ad SDK's app-wide config values, which can't be had here.
package com.adsmogo.natives.model;

import java.util.ArrayList;

public class Extra {
    public int insc;
    public int adn;
    public int transitionResult;
    public int ib;
    public int ach;
    public int cn;
    public String inbis;
    public ArrayList<String> js_url = new ArrayList<String>();
    public int cycleTime;
    public int bai;
    public int locationOn;
    public int transition;
    public int improveClick;
    public int closeAdOn;
    public int adFirst;
    public String timestamp;
    public int version;
    public int SDKversion;
    public String packageName;
    public String bgColor;
    public String textColor;
    public boolean cl;
    public String br;
}
