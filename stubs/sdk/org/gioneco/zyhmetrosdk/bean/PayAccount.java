// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its PayAccount: a signed pay method of the user (locked, active = default).
package org.gioneco.zyhmetrosdk.bean;

public class PayAccount {
    private String payMethod;
    private String payMethodName;
    private boolean locked;
    private boolean active;

    public PayAccount(String payMethod, String payMethodName) {
        this.payMethod = payMethod;
        this.payMethodName = payMethodName;
    }

    public String getPayMethod() { return payMethod; }
    public boolean getLocked() { return locked; }
    public boolean getActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
