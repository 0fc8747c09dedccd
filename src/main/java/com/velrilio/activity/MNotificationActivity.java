/*
 * A subclass of NoticeScheduleView that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.NoticeScheduleView;

public class MNotificationActivity extends NoticeScheduleView {
}
