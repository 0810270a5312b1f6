// Stand-in for the Zhengzhou metro ride-code SDK (org.gioneco.zyhmetrosdk aar), which no registry serves.
// Replaces its Contract: a pay method the SDK offers for signing.
package org.gioneco.zyhmetrosdk.bean;

public class Contract {
    private String payMethod;
    private String payMethodName;

    public Contract(String payMethod, String payMethodName) {
        this.payMethod = payMethod;
        this.payMethodName = payMethodName;
    }

    public String getPayMethod() { return payMethod; }
    public String getPayMethodName() { return payMethodName; }
}
