/*
 * The constructor parses both values once; an absent key leaves its field null.
 */
package com.elrovik.greenspeed.service.alipay;

/**
 * Alipay's result string: resultStatus={9000};memo={...};result={...}.
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(String rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
    }

    private static String valueOf(String rawResult, String key) {
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        // Example: in resultStatus={9000};result={ok} the status ends at }; giving 9000, while
        // result, last, has no }; after it, so the final } ends it, giving ok.
        int end = rawResult.indexOf("};", start);
        return rawResult.substring(start, end < 0 ? rawResult.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
