/*
 * Runs on the playback handler: schedules the popup for the task's ad event, then refreshes the
 * popup ads controller.
 */
package com.altevel.obsfucated.player;

class PopupAdRunnable implements Runnable {
    final AdEventTask task;

    PopupAdRunnable(AdEventTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.handler.player.scheduleAdPopup(task.event);
        task.handler.player.popupAdsController.refresh();
    }
}
