/*
 * Publishes the app's preview channel on the Android TV home screen, fills it with cards from the
 * launcher endpoint, and turns links from those cards and from search suggestions back into
 * playback. checkAddMainChannel makes sure a channel row exists; if none does, it inserts one and
 * saves its id under MAINCHANNEL_KEY. It then calls checkMainChannel, which fetches the card list
 * with Volley and rebuilds the preview programs against that saved id. processProgram parses the
 * resulting deep links. setSchedule arms an hourly alarm whose receiver reruns checkAddMainChannel
 * on the shared executor, so the cards refresh each hour.
 */
package com.norsato.activities;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.tv.TvContract;
import android.net.Uri;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player2.Endpoints;
import com.altevel.obsfucated.request.ApiException;
import com.altevel.obsfucated.popup.ClickRouter;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.Codec;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import androidx.tvprovider.media.tv.Channel;
import androidx.tvprovider.media.tv.ChannelLogoUtils;
import androidx.tvprovider.media.tv.PreviewProgram;
import androidx.tvprovider.media.tv.TvContractCompat;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import vn.galvalix.vtvgotv.R;

public class SChannelTV {
    /**
     * Deep links are built as SCHEME + "://" + APPS_LAUNCH_HOST + "/" + path, and processProgram
     * matches the first path segment against these path constants.
     */
    public static final String APPS_LAUNCH_HOST = "mediaapp.example";
    public static final String PLAY_CHANNEL_ACTION_PATH = "playchannel";
    public static final String PLAY_PROGRAM_ACTION_PATH = "playProgram";
    public static final String PLAY_VOD_ACTION_PATH = "playVOD";
    public static final String PLAY_SEARCH_ACTION_PATH = "search_result";
    public static final String SCHEME = "mediaapp";
    public static final int SCHEDULE_REQUESTCODE = 19901001;
    /**
     * Holds the inserted channel id as a decimal string, for example "42"; checkMainChannel reads
     * it back with a default of "0".
     */
    public static final String MAINCHANNEL_KEY = "mainHomeChannel";
    /**
     * Holds the ids of the last inserted preview programs joined by "|" with a trailing separator,
     * for example "12|13|", or "" when the response had no items.
     */
    public static final String MAINCHANNELPROGRAMS_KEY = "mainHomeChannelPrograms";

    /**
     * Columns read by the channel-existence query in checkAddMainChannel, from which
     * Channel.fromCursor builds each row.
     */
    public static final String[] CHANNELS_PROJECTION;
    static {
        CHANNELS_PROJECTION = new String[] {
                "_id",
                "display_name",

                "browsable"
        };
    }

    // Preview channel that opens the app's channel deep link
    public static Channel.Builder buildMainChannel(String programName) {
        // Returns the builder unbuilt, so the same setup serves both the first insert and the
        // later rename with the server title. Its app link has only one path segment
        // ("playchannel"), and processProgram acts only on two-segment paths.
        Channel.Builder channel = new Channel.Builder();
        channel
            .setDisplayName(programName)
            .setType("TYPE_PREVIEW")
            .setInternalProviderId("channelIdChannelsGO")
            .setAppLinkIntentUri(Uri.parse(SCHEME+"://"+APPS_LAUNCH_HOST+"/"+PLAY_CHANNEL_ACTION_PATH));

        return channel;
    }
    /**
     * Any channel row visible to this app counts as the main channel; only when the query finds
     * none is a new channel inserted, and both paths end in checkMainChannel. Every exception is
     * printed and swallowed, so a failed run just waits for the next alarm or launch.
     */
    public static void checkAddMainChannel(Context context) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();

            cursor = resolver.query(TvContractCompat.Channels.CONTENT_URI, CHANNELS_PROJECTION, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // The first row that yields a Channel ends the search: programs are refreshed
                    // and the method returns, while the finally block still closes the cursor.
                    Channel channel = Channel.fromCursor(cursor);
                    if (channel != null) {
                        checkMainChannel(context);
                        return;
                    }

                } while (cursor.moveToNext());
            }

            // Reached when the cursor is null or empty; the name "Programs" stays until a response
            // carrying a non-empty "title" renames the channel.
            Channel.Builder mainChannel = buildMainChannel("Programs");

            // Insert, logo and browsable request go through DeviceInfo2.currentActivity rather
            // than the passed context. If that field is null, the exception lands in the catch
            // below and no channel or pref is written.
            Uri channelsUri = DeviceInfo2.currentActivity.getContentResolver().insert(TvContractCompat.Channels.CONTENT_URI, mainChannel.build().toContentValues());

            // parseId reads the last path segment of the returned row URI, for example a URI
            // ending in "/channel/42" gives 42.
            long channelId = ContentUris.parseId(channelsUri);
            Bitmap bitmap = BitmapFactory.decodeResource(DeviceInfo2.currentActivity.getResources(), R.mipmap.ic_launcher);
            ChannelLogoUtils.storeChannelLogo(DeviceInfo2.currentActivity, channelId, bitmap);
            TvContractCompat.requestChannelBrowsable(DeviceInfo2.currentActivity, channelId);
            // The id must be saved before checkMainChannel runs, because its response handler
            // reads it to attach the programs.
            AppUtils.putPref(context, MAINCHANNEL_KEY, "" + channelId);
            checkMainChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * Sends a GET to the launcher URL. The response is handled on Volley's delivery thread, where
     * it rebuilds the preview programs of the saved channel and renames the channel from the
     * response.
     */
    public static void checkMainChannel(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            String payload = "curl -X GET '" +  Endpoints.getLauncherUrl() + "'";
        }

        StringRequest getRequest = new StringRequest(Request.Method.GET,
                Endpoints.getLauncherUrl(),
                new Response.Listener<String>()
                {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        PlaybackUtils.logDebug("checkMainChannel=>"+response);
                        // With no saved id, the lookup uses channel 0, finds no row, and the
                        // response is dropped.
                        long mainChannelId = Long.parseLong(AppUtils.getPref(context, MAINCHANNEL_KEY, "0"));
                        if (!isChannelValid(context, mainChannelId)) {
                            return;
                        }
                        try {
                            ContentResolver resolver = context.getContentResolver();

                            // Deleting before inserting makes each refresh replace the card set
                            // rather than append to it. A failure after this point leaves the
                            // channel empty until the next successful run.
                            resolver.delete(TvContractCompat.PreviewPrograms.CONTENT_URI, null, null);

                            JSONObject root = new JSONObject(response);

                            // A response without a "data" array throws into the outer catch, so
                            // neither the program-id pref nor the channel name is updated.
                            JSONArray data = root.getJSONArray("data");

                            String programIds = "";

                            for (int i =0; i< data.length(); ++i) {
                                JSONObject item = data.getJSONObject(i);

                                // This line and the "image" lookup sit outside the per-item try. A
                                // missing key aborts the whole refresh, including items after it,
                                // whereas an empty "_id" only falls back to "id".
                                String internalProviderId = item.getString("_id");
                                if (internalProviderId.isEmpty()) {
                                    internalProviderId = item.getString("id");
                                }
                                PlaybackUtils.logDebug("internalProviderId=>"+ internalProviderId);

                                PreviewProgram.Builder builder = new PreviewProgram.Builder();
                                String imageLauncher = item.getString("image");
                                // "description" is optional; missing or empty values become a
                                // single space.
                                String description = item.has("description")?item.getString("description"):"";
                                if (description.isEmpty()) {
                                    description= " ";
                                }
                                try {
                                    String encode = Codec.encode(item.toString().getBytes());
                                    String intentUrl = SCHEME+"://"+ APPS_LAUNCH_HOST+'/'+"playProgram" + '/'
                                            + URLEncoder.encode(encode, "UTF-8");
                                    PlaybackUtils.logDebug("imageLauncher=>" + imageLauncher);
                                    PlaybackUtils.logDebug("imageLauncher=>" + intentUrl);
                                    Uri posterUri = Uri.parse(imageLauncher);

                                    builder
                                            .setChannelId(mainChannelId)
                                            .setType(TvContract.PreviewPrograms.TYPE_CLIP)
                                            .setTitle(item.getString("title"))
                                            .setDescription(description)
                                            .setPosterArtUri(posterUri)
                                            .setIntentUri(Uri.parse(intentUrl))
                                            .setInternalProviderId(internalProviderId);
                                    // The returned row URI's last segment is the program id
                                    // collected for MAINCHANNELPROGRAMS_KEY.
                                    Uri programsUri = resolver.insert(TvContractCompat.PreviewPrograms.CONTENT_URI, builder.build().toContentValues());
                                    long programsId = ContentUris.parseId(programsUri);
                                    programIds += programsId+"|";
                                } catch (Exception e) {
                                    PlaybackUtils.logDebug("checkMainChannel=>3" + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            AppUtils.putPref(context, MAINCHANNELPROGRAMS_KEY, programIds);
                            // getString throws when "title" is absent, which skips the rename
                            // after the program ids are already saved.
                            String title = root.getString("title");
                            if (title != null && title.length() > 0) {
                                Channel.Builder mainChannel = buildMainChannel("" + title);
                                try {
                                    // Overwrites the channel row with a freshly built builder, so
                                    // its display name becomes the server title while the type,
                                    // provider id and app link stay the same.
                                    resolver.update(TvContractCompat.buildChannelUri(mainChannelId), mainChannel.build().toContentValues(), null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            PlaybackUtils.logDebug("checkMainChannel=>2" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        error.printStackTrace();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
                return super.getHeaders();
            }
        };
        // With a backoff multiplier of 1 the retry keeps the 15 s timeout, so a dead server
        // reaches the error listener after about 30 s.
        getRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                15000, //after 15s the request will time out
                1, //number of retry attempts before error is thrown
                1f));

        // Caching is off so each hourly refresh fetches the current list rather than a stored
        // reply.
        getRequest.setShouldCache(false);

        getRequestQueue(context).add(getRequest);
    }

    private static RequestQueue requestQueue;

    /**
     * The queue is created once, on the application context so it does not hold an activity. The
     * method is synchronized because the main thread and alarm executor threads can both call it.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * True only when a query for that channel URI returns at least one row; a null cursor or any
     * exception gives false.
     */
    private static boolean isChannelValid(Context context, long channelId) {
        Uri channelUri = TvContractCompat.buildChannelUri(channelId);
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(channelUri, new String[] {
                    "_id",
            }, null, null, null);
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Accepts only two-segment paths: "playProgram/<encoded item>", "search_result/<query>" or
     * "playchannel/<type>.<id>" (a search suggestion).
     * Everything else is ignored. A decode failure is printed and dropped.
     */
    public static void processProgram(Uri intentData) {
        List<String> pathSegment = intentData.getPathSegments();
        if (pathSegment != null && pathSegment.size() == 2) {
            if (pathSegment.get(0).equals(PLAY_PROGRAM_ACTION_PATH)) {
                try {
                    // The segment arrives already URL-decoded from getPathSegments, so
                    // Codec.decode gets the string that Codec.encode produced when the card was
                    // built.
                    String dataStr = new String(Codec.decode(pathSegment.get(1)));
                    ClickRouter.dispatch(new JsonWrapper(dataStr));
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }
            else if (pathSegment.get(0).equals(PLAY_SEARCH_ACTION_PATH)) {
                PlaybackUtils.openSearchTarget(pathSegment.get(1));
            }
            else if (pathSegment.get(0).equals(PLAY_CHANNEL_ACTION_PATH)) {
                // a global-search suggestion, "<type>.<id>" (SSearchProvider): 1 a channel, else a title
                String[] item = pathSegment.get(1).split("\\.", 2);
                // The split limit of 2 keeps any further dots inside the id, for example "1.ab.c"
                // plays channel "ab.c", while "2.ab" goes to playMovie.
                if (item[0].equals("1")) {
                    PlaybackUtils.playChannel(item[1]);
                } else {
                    PlaybackUtils.playMovie(item[1], "", 0);
                }
            }
        }
    }

    /**
     * The first alarm fires one hour from now and then repeats hourly, waking the device. Using
     * the same request code with FLAG_UPDATE_CURRENT yields a matching PendingIntent, so calling
     * this on every plain launch replaces the alarm instead of stacking copies.
     */
    public static void setSchedule(Context context) {
        Calendar firstAlarm = Calendar.getInstance();
        firstAlarm.add(Calendar.HOUR, 1);
        Intent alarm = new Intent(context, SChannelTVAlarm.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, 192837, alarm, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.RTC_WAKEUP, firstAlarm.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pending);
    }

    /**
     * A static pool of 10 threads is created at class load. Once SHomeActivity.onDestroy shuts it
     * down it stays shut for the rest of the process, and the alarm receiver then skips its work.
     */
    private static final ExecutorService executor;
    public static final int N_THREADS = 10;
    static {
        executor = Executors.newFixedThreadPool(
                N_THREADS);
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
