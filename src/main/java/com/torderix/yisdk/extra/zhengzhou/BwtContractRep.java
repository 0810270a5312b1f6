/*
 * Wraps the merged contract list so it serializes as an object with a contractList field.
 */
package com.torderix.yisdk.extra.zhengzhou;

import java.util.ArrayList;

public class BwtContractRep {

  public ArrayList<BwtContract> contractList;
}
