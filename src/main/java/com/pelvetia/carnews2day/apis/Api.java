/*
 * Sends form-encoded POST requests to the backend on a background AsyncTask and hands the parsed
 * JSON back on the main thread through an Answer callback. post turns name/value pairs into a
 * URL-encoded body and starts a new Request. Request writes the body, reads the normal or the
 * error stream, and parses the text. success reads the status field of whatever reached the
 * callback, so callers branch on it inside onAnswer.
 */
package com.pelvetia.carnews2day.apis;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.pelvetia.carnews2day.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the backend. Each request is a form POST to base_url + action, sent off the main
 * thread; its JSON answer (status, status_code, status_desc, results) is handed to the Answer on
 * the main thread. A request that fails answers status "failed" with the error as status_desc.
 */
public class Api {

    /**
     * Runs on the main thread with either the server's object or the built failure object; a
     * JSONException it throws is logged by Request and goes no further.
     */
    public interface Answer {
        void onAnswer(JSONObject answer) throws JSONException;
    }

    /**
     * params are names and values in turn; a null value is left out, and a name may repeat.
     */
    public static void post(Context context, String action, Answer answer, String... params) {
        StringBuilder body = new StringBuilder();
        // The bound i + 1 < length walks whole pairs only, so a trailing name with no value is
        // dropped: ("a","1","b") gives "a=1".
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) {
                continue;
            }
            // The separator goes only between kept pairs, so skipping a null value never leaves a
            // leading or doubled "&".
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(params[i])).append('=').append(encode(params[i + 1]));
        }
        // The action is appended straight to base_url, with no separator added in between.
        new Request(context.getString(R.string.base_url) + action, body.toString(), answer).execute();
    }

    /**
     * optString gives "" for a missing status, so an answer without one counts as a failure.
     */
    public static boolean success(JSONObject answer) {
        return "success".equals(answer.optString("status"));
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported by the platform, so the catch only turns the checked
            // exception into an unchecked one.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An AsyncTask can be executed only once, which is why post builds a fresh Request for every
     * call.
     */
    static class Request extends AsyncTask<Void, Void, JSONObject> {
        String url, body;
        Answer answer;

        Request(String url, String body, Answer answer) {
            this.url = url;
            this.body = body;
            this.answer = answer;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // 10 s to connect and 30 s for each read; a timeout is an IOException and ends in
                // the failed answer.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(30000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // For status 400 and above the error stream is read, so a JSON error body from the
                // server is still parsed and its status_desc reaches the caller.
                InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Raw bytes are collected and decoded once at the end, so a multi-byte UTF-8
                // character split across two reads stays whole.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    text.write(buffer, 0, n);
                }
                in.close();
                connection.disconnect();
                // A body that is not a JSON object, such as an HTML error page, throws
                // JSONException and falls into the failed answer.
                return new JSONObject(text.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                Log.e("api " + url, e.toString());
                JSONObject failed = new JSONObject();
                // put with a non-null name and a String value does not throw; the catch is there
                // only because JSONException is checked.
                try {
                    failed.put("status", "failed");
                    failed.put("status_desc", e.toString());
                } catch (JSONException ignored) {
                }
                return failed;
            }
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // onPostExecute runs on the main thread, so the Answer may touch views directly.
                answer.onAnswer(result);
            } catch (JSONException e) {
                Log.e("api " + url, e.toString());
            }
        }
    }
}
