/*
 * Handles the viewing-record response for a title and uses it to pick the episode PlayControl
 * treats as current before related content is fetched. On a 200 response that passes
 * PlaybackUtils.isSuccessResponse and carries a data object, it copies total duration, recent
 * episode and a resume offset into shared PlayControl fields, then looks for the recent episode in
 * fullEpisodes. Every other outcome falls back to the first entry of fullEpisodes. Each branch
 * ends by calling getRelateVod with the loader's id and data, so related content is requested
 * whether or not records arrive.
 */
package com.altevel.obsfucated.player2;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ApiClient;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.request.ResponseListener;

// episode load callback
class EpisodeLoadCallback implements ResponseListener {
    /**
     * The loader that issued the request; its playControl is the state this callback changes, and
     * its id and data are passed on to getRelateVod.
     */
    final EpisodeLoader loader;
    EpisodeLoadCallback(EpisodeLoader loader) { this.loader = loader; }

    @Override
    public void onResponse(boolean success, int errorCode, ApiClient response, JsonWrapper json) {
        // Only the status code decides the branch; the boolean success argument is not read.
        if (errorCode == 200) {
            if (com.altevel.obsfucated.playback.PlaybackUtils.isSuccessResponse(json)) {
                if (json.has("data")) {
                    JsonWrapper data = json.getJson("data");
                    // Each field is written only when its key is present, so a missing key leaves
                    // the earlier PlayControl value in place rather than resetting it to 0.
                    if (data.has("totalDuration")) {
                        loader.playControl.durationSeconds = data.getInt("totalDuration", 0);
                    }

                    if (data.has("recentEpisode")) {
                        loader.playControl.currentEpisodeNumber = data.getInt("recentEpisode", 0);
                    }

                    // Duration is read before this step so getRecentDuration receives the freshly
                    // updated durationSeconds; for example, totalDuration 3000 and recentDuration
                    // 1200 pass 1200 and 3000.
                    if (data.has("recentDuration")) {
                        loader.playControl.startOffset = com.altevel.obsfucated.playback.PlaybackUtils.getRecentDuration(data.getInt("recentDuration", 0), loader.playControl.durationSeconds);
                    }
                    // Zero means no recent episode was sent or recorded, so the first listed
                    // episode becomes current; with a null or empty list nothing changes.
                    if (loader.playControl.currentEpisodeNumber == 0) {
                        if (loader.playControl.fullEpisodes != null && loader.playControl.fullEpisodes.arrayLength() > 0) {
                            loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(0);
                            loader.playControl.currentEpisodeNumber = (loader.playControl.fullEpisodes.getJsonAt(0)).getInt("episodeNumber");
                        }
                    } else if (loader.playControl.fullEpisodes != null) {
                        // Linear search for the entry whose episodeNumber equals the recent one,
                        // skipping entries without that key. With recent episode 5 and a list
                        // numbered 1 to 4, nothing matches, so at the last index the first entry
                        // is chosen and currentEpisodeNumber becomes 1. An empty list leaves both
                        // fields untouched.
                        for (int index = 0; index < loader.playControl.fullEpisodes.arrayLength(); index++) {
                            if ((loader.playControl.fullEpisodes.getJsonAt(index)).has("episodeNumber")) {
                                if ((loader.playControl.fullEpisodes.getJsonAt(index)).getInt("episodeNumber") == loader.playControl.currentEpisodeNumber) {
                                    loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(index);
                                    break;
                                }
                            }

                            // Reached on the final element only when no earlier entry broke out of
                            // the loop, so this is where an unmatched recent episode is detected.
                            if (index == loader.playControl.fullEpisodes.arrayLength() - 1) {
                                if ((loader.playControl.fullEpisodes.getJsonAt(index)).has("episodeNumber")) {
                                    if ((loader.playControl.fullEpisodes.getJsonAt(index)).getInt("episodeNumber") == loader.playControl.currentEpisodeNumber) {
                                        loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(index);
                                        break;
                                    }
                                }

                                // recent episode not in the list: fall back to the first one
                                loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(0);
                                loader.playControl.currentEpisodeNumber = loader.playControl.nextRelateItem.getInt("episodeNumber");
                            }
                        }
                    }

                    // Related content is requested only after nextRelateItem and
                    // currentEpisodeNumber are settled, so it works from the chosen episode.
                    loader.playControl.getRelateVod(loader.id, loader.data);
                } else {
                    // Success status but no data object: same first-episode fallback as the
                    // failure branches.
                    if (loader.playControl.fullEpisodes != null && loader.playControl.fullEpisodes.arrayLength() > 0) {
                        loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(0);
                        loader.playControl.currentEpisodeNumber = (loader.playControl.fullEpisodes.getJsonAt(0)).getInt("episodeNumber");
                    }

                    loader.playControl.getRelateVod(loader.id, loader.data);
                }
            } else {
                if (loader.playControl.fullEpisodes != null && loader.playControl.fullEpisodes.arrayLength() > 0) {
                    loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(0);
                    loader.playControl.currentEpisodeNumber = (loader.playControl.fullEpisodes.getJsonAt(0)).getInt("episodeNumber");
                }

                loader.playControl.getRelateVod(loader.id, loader.data);
            }
        } else {
            // Non-200 status: default to the first episode so playback still has a target.
            if (loader.playControl.fullEpisodes != null && loader.playControl.fullEpisodes.arrayLength() > 0) {
                loader.playControl.nextRelateItem = loader.playControl.fullEpisodes.getJsonAt(0);
                loader.playControl.currentEpisodeNumber = (loader.playControl.fullEpisodes.getJsonAt(0)).getInt("episodeNumber");
            }

            loader.playControl.getRelateVod(loader.id, loader.data);
        }
    }
}
