package com.altevel.obsfucated.session;

import com.google.firebase.perf.session.PerfSession;

/**
 * Callback interface that hands a Firebase performance session to its implementer.
 */
public interface SessionListener {
    void onPerfSession(PerfSession perfSession);
}
