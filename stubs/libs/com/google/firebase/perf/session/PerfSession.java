/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no
 * registry here serves: the type of a measuring session, which this stand-in never starts.
 */
package com.google.firebase.perf.session;

public class PerfSession {
}
