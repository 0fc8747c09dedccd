/*
 * A subclass of TicketCodeActivity that adds nothing; all its behaviour is inherited.
 */
package com.velrilio.activity;

import com.altevel.obsfucated.player.TicketCodeActivity;

public class MShareLoginActivity extends TicketCodeActivity {
}
