/*
 * Turns JSON or XML text into an indented form for the log. JSON is parsed with org.json and XML
 * goes through an identity XSLT transform. When the text is empty, a fixed notice replaces it;
 * when it does not parse, the original text comes back unchanged.
 */
package com.torderix.metro.logger.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Pretty-prints JSON and XML log messages (indented); a text that does not parse is logged as it
 * is.
 */
public class MsgParamsUtil {

    /**
     * Number of spaces per nesting level; {"a":1} becomes three lines with "a" indented by two
     * spaces.
     */
    private static final int JSON_INDENT = 2;

    public static String buildJsonMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return "Empty/Null json content";
        }
        String trimmed = json.trim();
        try {
            // Only text that opens with { or [ is parsed, so plain text returns as given without
            // an exception.
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(JSON_INDENT);
            }
            if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(JSON_INDENT);
            }
        } catch (JSONException ignored) {
        }
        // On parse failure or a non-JSON start, the untrimmed input is returned.
        return json;
    }

    public static String buildXmlMessage(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return "Empty/Null xml content";
        }
        try {
            Source input = new StreamSource(new StringReader(xml));
            StreamResult output = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets the indent width to two for transformers that read this property; others ignore
            // it.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(input, output);
            // Adds a line break after the first '>', so the first tag stands on its own line above
            // the rest.
            return output.getWriter().toString().replaceFirst(">", ">\n");
        } catch (Exception e) {
            return xml;
        }
    }
}
