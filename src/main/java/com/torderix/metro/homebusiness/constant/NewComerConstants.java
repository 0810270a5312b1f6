/*
 * Codes for the home newcomer-gift and equity-center floats and the newcomer-gift dialog; each
 * value equals its field name.
 */
package com.torderix.metro.homebusiness.constant;

public interface NewComerConstants {

    //干预类新人有礼、新人有礼入口FLOAT
    String MSX_HOME_FLOAT_NEWCOMER_GIFT = "MSX_HOME_FLOAT_NEWCOMER_GIFT";
    //干预类权益中心入口FLOAT
    String MSX_HOME_FLOAT_EQUITYCENTER = "MSX_HOME_FLOAT_EQUITYCENTER";
    //干预类新人有礼Dialog
    String MSX_HOME_DIALOG_NEWCOMER_GIFT = "MSX_HOME_DIALOG_NEWCOMER_GIFT";
}
