/*
 * Reads the integer "ret" field from a JSON response string. optInt returns 0 when the field is
 * missing or not numeric, and text that is not valid JSON leaves the initial -1.
 */
package com.sytanix.ynjz.face.parser;

import com.sytanix.ynjz.exception.FaceError;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadParser implements Parser<Integer> {

    @Override
    public Integer parse(String string) throws FaceError {
        Integer result = -1;
        JSONObject obj;
        try {
            obj = new JSONObject(string);
            result = obj.optInt("ret");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
