// Stand-in for the AdsMogo ad SDK's ration (one ad network's share of the config), which can't be
// had here. The lowest priority number sorts first.
package com.adsmogo.natives.model;

public class Ration implements Comparable<Ration> {
    public int ate;
    public String nid;
    public int type;
    public boolean isS2s;
    public String name;
    public int weight;
    public int priority;
    public boolean testmodel;
    public String key;
    public int timeOut;

    @Override
    public int compareTo(Ration other) {
        return Integer.compare(priority, other.priority);
    }
}
