package com.torderix.metro.uikit.vercode;

/**
 * What a verification-code field offers: its number of cells, the colours of the cell lines and
 * a listener of the code as it is typed and once every cell is filled.
 */
public interface VerificationAction {

    void setFigures(int figures);

    /** @param colorRes colour resource of the line under the current cell */
    void setBottomSelectedColor(int colorRes);

    /** @param colorRes colour resource of the line under the other cells */
    void setBottomNormalColor(int colorRes);

    void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener);

    interface OnVerificationCodeChangedListener {

        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
