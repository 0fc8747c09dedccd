/*
 * Repeats a failed source request by calling the activity's requestSource with the listener's
 * episode number, source id and episode object.
 */
package com.altevel.obsfucated.player;

class SourceRetryTask implements Runnable {
   final SourceResponseListener listener;

   SourceRetryTask(SourceResponseListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      this.listener.activity.requestSource(this.listener.episodeNumber, this.listener.sourceId, this.listener.episode);
   }
}
