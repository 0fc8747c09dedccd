/*
 * Routes incoming push data and queues short-lived marquee messages for periodic display.
 * processMessage handles only command-type payloads. Marquee commands get text, an absolute expiry
 * and an optional target, then join a shared static queue. Other commands go to the current
 * activity. pullMarquee is polled and hands out at most one marquee per _marqueeDelay window,
 * pruning expired entries and rotating the queue so entries take turns. clickCommand turns a
 * command's target into navigation.
 */
package com.velrilio.push;

import com.altevel.obsfucated.base.BaseActivity;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.player.PlayerActivity;
import com.altevel.obsfucated.player.MovieDetailActivity;
import com.altevel.obsfucated.player.TrackingUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;

import java.util.Map;
import java.util.Vector;

public class MyFirebaseMessagingService {
    public static final String CMD_HOME = "HOME";
    public static final String CMD_MENU = "MENU";
    public static final String CMD_CHANNEL_DETAIL = "CHANNEL_DETAIL";
    public static final String CMD_MOVIE_DETAIL = "MOVIE_DETAIL";
    public static final String CMD_CLIP_DETAIL = "CLIP_DETAIL";
    public static final String CMD_PERSONAL = "PERSONAL";
    public static final String CMD_CHARGE = "CHARGE";
    private static Vector<JsonWrapper> _listMarquee = new Vector<>();
    /**
     * Time of the last pull that returned a marquee; starting at 0 lets the first pullMarquee call
     * pass the delay check.
     */
    private static long _lastPull = 0;
    public static int _marqueeSequence = 1;
    /**
     * 5 * 60 * 1000 = 300000 ms, so at most one marquee is handed out per five minutes.
     */
    public static int _marqueeDelay = 5*60*1000;
    

    public static final int TYPE_OFFINE = 3;
    public static final int TYPE_COMMAND = 4;

    /**
     * Expects a "target" object holding "screen" and "id"; a command without a target does
     * nothing, and a screen value matching no constant falls through every branch and is ignored.
     */
    public static void clickCommand(JsonWrapper cmd){
        JsonWrapper target = cmd.getJson("target");
        if (target == null) return;
        String screen = target.getString("screen");
        String id = target.getString("id");
        if(screen.equals(CMD_HOME)){
            PlaybackUtils.gotoHome("");
        }else if(screen.equals(CMD_MENU)){
            PlaybackUtils.gotoHome(id);
        }else if(screen.equals(CMD_CHANNEL_DETAIL)){
            PlayerActivity.setFrom("popup");
            PlaybackUtils.playChannel(id);
        }else if(screen.equals(CMD_MOVIE_DETAIL)){
            MovieDetailActivity.setFrom("popup");
            PlaybackUtils.playMovie(id, cmd.has("contextString")?cmd.getString("contextString"):"", cmd.has("episode")?cmd.getInt("episode"):0);
        }else if(screen.equals(CMD_CLIP_DETAIL)){
            PlaybackUtils.playClip(id, "", 0);
        }else if(screen.equals(CMD_PERSONAL)){
            PlaybackUtils.openProfileOnStart();
        }else if(screen.equals(CMD_CHARGE)){
            TrackingUtils.setFrom("other");
            PlaybackUtils.showErrorMessage("");
        }
    }


    private void processMessage(Map<String, String> data) {
        if(data == null) return;
        if (data.containsKey("type") && Integer.parseInt(data.get("type")) == TYPE_COMMAND) {
            JsonWrapper cmd = new JsonWrapper(data.get("command"));
            String cmdType = cmd.getString("cmd");
            if(cmdType.equals("MARQUEE")){
                cmd.putString("text", data.get("description"));
                // ttl arrives in seconds and is stored as an absolute expiry in ms; the 1000L
                // makes the product a long, so ttl 60 at time T stores T + 60000 without int
                // overflow.
                cmd.putLong("ttl", System.currentTimeMillis() + cmd.getInt("ttl")*1000L);
                if(data.containsKey("target"))
                    cmd.putString("target", data.get("target"));
                _listMarquee.add(cmd);
            }else{
                // Non-marquee commands go to the activity held in DeviceInfo2.currentActivity and are dropped when
                // it is null.
                BaseActivity topActivity = DeviceInfo2.currentActivity;
                if(topActivity != null)
                    topActivity.onCommand(cmd);
            }
        }
    }

    public static JsonWrapper pullMarquee(){
        long currTime = System.currentTimeMillis();

        if(currTime - _lastPull < _marqueeDelay) return null;

        // Walks backwards so removing an entry does not shift the entries not yet visited.
        for(int i=_listMarquee.size() -1; i>=0; i--){
            JsonWrapper marquee = _listMarquee.get(i);
            if(marquee.getLong("ttl") < currTime){
                _listMarquee.remove(marquee);
            }

        }

        if(_listMarquee.size()>0){
            // Set only when something is returned, so an empty queue is rechecked on the next call
            // rather than after another full delay.
            _lastPull = currTime;
            {
                //Luu lai text vua hien thi
                JsonWrapper marquee = _listMarquee.get(0);
                //Remove khoi vi tri cu
                _listMarquee.remove(0);
                //Xuong cuoi hang
                _listMarquee.add(marquee);
                // The head moves to the tail, so with entries A, B, C successive pulls return A,
                // B, C, A and so on.
                return marquee;
            }

        }
        return null;
    }

    public static void removeMarquee(JsonWrapper cmd){
        _listMarquee.remove(cmd);
    }
}
