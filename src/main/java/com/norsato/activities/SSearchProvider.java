/*
 * Answers search suggestion queries by calling a public search endpoint synchronously and turning
 * its JSON "data" array into a MatrixCursor of suggestion columns. query hands the first selection
 * argument to getSuggestions. That method builds a fresh Volley queue, blocks on a RequestFuture
 * for up to 10 seconds, adds one row per result and stops the queue. Each row's intent data id has
 * the "<type>.<id>" form that SChannelTV.processProgram splits under playchannel. The write and
 * type methods do nothing.
 */
package com.norsato.activities;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.altevel.obsfucated.player2.Endpoints;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SSearchProvider extends android.content.ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {


            // Only the first selection argument is used; uri, projection, selection and sortOrder
            // are ignored.
            return getSuggestions(selectionArgs[0]);

    }


    private Cursor getSuggestions(String query) {
        // The query is lowercased before encoding, so "News" and "news" request the same URL.
        query = query.toLowerCase();
        // Invoke server to find list of suggested items based on query
        new StringBuilder().append("query ").append(query);
        String[] columns = new String[]{
                "_id",
                SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
                SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_TEXT_2_URL,
                SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID

        };

        MatrixCursor cursor = new MatrixCursor(columns);
        // A new queue is made for each query and stopped in the finally block, so no queue
        // outlives the call.
        RequestQueue queue = Volley.newRequestQueue(getContext());
        RequestFuture<JSONObject> future = RequestFuture.newFuture();
        String baseUrl;
        String url;

        try {
            baseUrl = Endpoints.getSearchPublicUrl();
            url = baseUrl + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            url = Endpoints.getSearchPublicUrl() + query;
        }

        JSONObject params = new JSONObject();
        // The future serves as both the success and the error listener, so get() below either
        // returns the JSON or throws ExecutionException.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, params, future, future);
        queue.add(request);

        try {
            // Blocks the calling thread for up to 10 seconds. A timeout, network error or bad JSON
            // ends up in the catches below, and the cursor is returned with whatever rows were
            // added.
            JSONObject response = future.get(10, TimeUnit.SECONDS);
            // Row ids start at 1 because of the pre-increment, for example three results get ids
            // 1, 2 and 3.
            int id = 0;
            if (response.has("data")) {
                JSONArray data = response.getJSONArray("data");
                for (int i = 0; i < data.length(); ++i) {
                    JSONObject p = data.getJSONObject(i);
                    // An item missing "type", "title", "info", "image" or "id" throws
                    // JSONException. That stops the loop, and the rows already added are kept.
                    int type = p.getInt("type");

                    cursor.addRow(new String[]{
                            "" + ++id,
                            "" + type,
                            p.getString("title"),
                            p.getString("info"),
                            "https://google.com",
                            p.getString("image"),
                            type + "." + p.getString("id")
                    });
                }
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            queue.stop();
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues contentvalues, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
