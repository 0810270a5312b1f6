/*
 * Stand-in for China Merchants Bank's pay SDK (cmbapi). Replaces its CMBResponse: respCode 0 means
 * paid or signed.
 */
package cmbapi;

public class CMBResponse {
    public int respCode;

    public CMBResponse(int respCode) {
        this.respCode = respCode;
    }
}
