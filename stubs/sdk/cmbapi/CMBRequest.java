/*
 * Stand-in for China Merchants Bank's pay SDK (cmbapi, cmbapi-release.aar), which no registry
 * serves. Replaces its CMBRequest: what is sent to the bank's app or H5 page.
 */
package cmbapi;

public class CMBRequest {
    public String requestData;
    public String CMBJumpAppUrl;
    public String CMBH5Url;
}
