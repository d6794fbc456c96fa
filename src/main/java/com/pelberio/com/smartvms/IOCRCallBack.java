/*
 * Receives a raw OCR response string, and implementations may throw JSONException while parsing
 * it.
 */
package com.pelberio.com.smartvms;

import org.json.JSONException;

public interface IOCRCallBack {
    void getOCRCallBackResult(String response) throws JSONException;
}
