/*
 * Holds the three entries of Alipay's pay answer map as strings, without parsing result or
 * checking resultStatus.
 */
package com.torderix.payability.entity;

import java.util.Map;

/**
 * Alipay's payV2 answer: resultStatus ("9000" paid, "6001" cancelled…), result and memo.
 */
public class AlipayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null map leaves every getter returning null, as does any key the map lacks.
     */
    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
