/*
 * Stand-in for China Merchants Bank's pay SDK (cmbapi). Replaces its CMBEventHandler.
 */
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse resp);
}
