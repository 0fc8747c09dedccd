package app;

import android.app.Application;

/**
 * The running Application, for code that has no Context at hand; App sets it on create.
 */
public final class ApplicationHolder {
    private static Application application;

    private ApplicationHolder() {
    }

    public static void set(Application app) {
        application = app;
    }

    public static Application get() {
        return application;
    }
}
