package com.altevel.obsfucated.playback;

import android.content.Context;

import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * The channel list of the catalogue API ({"data":[{"id","name","logo","category","namespaceId",...}]}),
 * in groups by category, in the order the categories first appear. It is fetched once per session
 * and kept until invalidate(); a package bought in the last minutes (remember) makes it fetch
 * again, so newly opened channels show.
 */
public class ChannelStore {
    /** Answer to a request whose session ended while it ran: the caller does not retry. */
    public static final int STATUS_OUTDATED = 10000;

    private static ChannelStore instance;
    private static int fetchCount;
    private static final HashMap<String, Long> recentPurchases = new HashMap<>();

    private Vector<ChannelGroup> groups = new Vector<>();
    private JsonWrapper lastResponse;
    private int generation;

    public static class ChannelGroup {
        private final String name;
        private final Vector<JsonWrapper> channels = new Vector<>();

        ChannelGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public int getChannelCount() {
            return channels.size();
        }

        public JsonWrapper getChannel(int index) {
            return channels.get(index);
        }

        boolean inNamespace(String namespaceId) {
            for (JsonWrapper channel : channels) {
                if (namespaceId.equals(channel.getString("namespaceId"))) {
                    return true;
                }
            }
            return false;
        }
    }

    public static ChannelStore getInstance() {
        if (instance == null) {
            instance = new ChannelStore();
        }
        return instance;
    }

    /** How many channel lists have been loaded; a screen built from an older one is stale. */
    public static int getFetchCount() {
        return fetchCount;
    }

    /** Notes a bought package for ttlMillis, during which the list is fetched afresh. */
    public static void remember(String packageCode, long ttlMillis) {
        recentPurchases.put(packageCode, System.currentTimeMillis() + ttlMillis);
    }

    public static void clearRecent() {
        recentPurchases.clear();
    }

    private static boolean hasRecentPurchase() {
        for (Iterator<Long> it = recentPurchases.values().iterator(); it.hasNext(); ) {
            if (it.next() < System.currentTimeMillis()) {
                it.remove();
            }
        }
        return !recentPurchases.isEmpty();
    }

    /** Drops the list, so the next request fetches the new session's channels. */
    public void invalidate() {
        groups = new Vector<>();
        lastResponse = null;
        generation++;
    }

    public void requestChannels(Context context, ResponseListener listener) {
        if (lastResponse != null && !hasRecentPurchase()) {
            // answered later, as a fetch is: callers (popups among them) are not yet built when they ask
            JsonWrapper kept = lastResponse;
            PlaybackUtils.getHandler().post(() -> listener.onResponse(true, 200, null, kept));
            return;
        }
        final int requestGeneration = generation;
        ApiRequests.fetchChannelsByFilter(context, "", (success, statusCode, client, body) -> {
            if (requestGeneration != generation) {
                listener.onResponse(false, STATUS_OUTDATED, client, body);
                return;
            }
            if (statusCode == 200) {
                setChannels(body);
            }
            listener.onResponse(success, statusCode, client, body);
        });
    }

    void setChannels(JsonWrapper response) {
        Vector<ChannelGroup> loaded = new Vector<>();
        HashMap<String, ChannelGroup> byCategory = new HashMap<>();
        JsonWrapper data = response.getJson("data");
        for (int i = 0; data != null && i < data.arrayLength(); i++) {
            JsonWrapper channel = data.getJsonAt(i);
            String category = channel.getString("category");
            if (!byCategory.containsKey(category)) {
                byCategory.put(category, new ChannelGroup(category));
                loaded.add(byCategory.get(category));
            }
            byCategory.get(category).channels.add(channel);
        }
        groups = loaded;
        lastResponse = response;
        fetchCount++;
    }

    public Vector<ChannelGroup> getGroups() {
        return groups;
    }

    public Vector<ChannelGroup> getGroupsByNamespace(String namespaceId) {
        Vector<ChannelGroup> result = new Vector<>();
        for (ChannelGroup group : groups) {
            if (namespaceId == null || namespaceId.isEmpty() || group.inNamespace(namespaceId)) {
                result.add(group);
            }
        }
        return result;
    }

    public JsonWrapper getChannelById(String channelId) {
        for (ChannelGroup group : groups) {
            for (int i = 0; i < group.getChannelCount(); i++) {
                if (group.getChannel(i).getString("id").equals(channelId)) {
                    return group.getChannel(i);
                }
            }
        }
        return null;
    }

    public String getLogo(String channelId) {
        JsonWrapper channel = getChannelById(channelId);
        return channel == null ? "" : channel.getString("logo");
    }

    /** The channel's number on the remote (its pressedIndex), or -1. */
    public int getPressedIndex(String channelId) {
        JsonWrapper channel = getChannelById(channelId);
        return channel == null ? -1 : channel.getInt("pressedIndex", -1);
    }
}
