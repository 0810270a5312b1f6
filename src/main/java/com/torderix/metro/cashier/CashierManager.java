/*
 * Lazily created singleton that owns at most one WtPayPasswordBoardDialog and relays its input
 * events to a wtPWDCallBack. showPasswordBoardDialog dismisses any earlier dialog before building
 * and showing a new one. dissmissWTPassGuard dismisses the dialog and drops the singleton, so the
 * next getInstance builds a fresh manager with no dialog.
 */
package com.torderix.metro.cashier;

import android.content.Context;

import com.torderix.metro.cashier.widget.WtPayPasswordBoardDialog;

public class CashierManager {

    private static CashierManager instance;
    private WtPayPasswordBoardDialog mBoardDialog;
    private String wtPwdMd5;

    public static String WT_PUBLIC_KEY = "3081890281810092d9d8d04fb5f8ef9b8374f21690fd46fdbf49b40eeccdf416b4e" +
            "2ac2044b0cfe3bd67eb4416b26fd18c9d3833770a526fd1ab66a83ed969af742" +
            "38d6c900403fc498154ec74eaf420e7338675cad7f19332b4a56be4ff946b662" +
            "a3c2d217efbe4dc646fb742b8c62bfe8e25fd5dc59e7540695fa8b9cd5bfd9f9" +
            "2dfad009d230203010001";

    public static String WT_ECC_KEY = "747b270d5aed3b532cb041d4ef2a7be05371506f60020b7a787a8a8efbff399a|29b8ccdbbda0d775d3399a08bd738a60b7a377b108b41329c94ad85001e0b0f8";

    /**
     * Created on first call and recreated after dissmissWTPassGuard clears it.
     */
    public static CashierManager getInstance() {
        if (instance == null) {
            instance = new CashierManager();
        }
        return instance;
    }

    public void dissmissWTPassGuard() {
        if (mBoardDialog != null) {
            mBoardDialog.dismiss();
            mBoardDialog = null;
        }
        instance = null;
    }

    public void showPasswordBoardDialog(Context mContext, final wtPWDCallBack callback) {
        // Dismissing first keeps only one password board on screen, held by mBoardDialog.
        if (mBoardDialog != null) {
            mBoardDialog.dismiss();
            mBoardDialog = null;
        }
        mBoardDialog = new WtPayPasswordBoardDialog.Builder(mContext)
                .setInputListeren(new WtPayPasswordBoardDialog.OnInputPwListener() {
                    @Override
                    public void returnPassword(String sm, String sm4Final, String sm4Origin) {
                        // The callback's third argument receives sm and its fourth receives
                        // sm4Origin, with an empty error code.
                        callback.callBack(true, "", sm, sm4Origin);
                    }

                    @Override
                    public void inputError() {
                        // Error paths clear the entered digits, then report failure with the code
                        // "inputError", "ResetPwd" or "dismiss" and empty strings.
                        if (mBoardDialog != null) {
                            mBoardDialog.clearInputContent();
                        }
                        callback.callBack(false, "inputError", "", "");

                    }

                    @Override
                    public void clickResetPassword() {
                        if (mBoardDialog != null) {
                            mBoardDialog.clearInputContent();
                        }
                        callback.callBack(false, "ResetPwd", "", "");

                    }

                    @Override
                    public void dialogDismiss() {
                        // Only clears input; the caller gets no callback for this event.
                        if (mBoardDialog != null) {
                            mBoardDialog.clearInputContent();
                        }
                    }

                    @Override
                    public void clickClose() {
                        if (mBoardDialog != null) {
                            mBoardDialog.clearInputContent();
                        }

                        callback.callBack(false, "dismiss", "", "");
                    }
                }).create();
                mBoardDialog.show();

    }

    public interface wtPWDCallBack {
        void callBack(boolean paySuccess, String errorCode, String sm4FinalMode, String PwdMd5);
    }

 }
