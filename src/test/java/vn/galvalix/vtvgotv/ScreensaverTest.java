package vn.galvalix.vtvgotv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowVideoView;

import java.lang.reflect.Proxy;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import network.ApiConfig;
import stubs.server.StandInServer;
import vn.galvalix.vtvgotv.model.room.AppDatabase;

/**
 * The screensaver, started by the system as a dream after the app has started: it plays the server's
 * screensaver videos one after another, round again after the last, under the name that the version
 * check gave; without the server it plays the list it kept. (Robolectric's VideoView plays nothing:
 * the test reads what the dream hands it, and tells it when a video is ready or over.)
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensaverTest {

    @Test
    public void theScreensaverPlaysItsVideosInTurnAndKeepsTheListForNoServer() throws Exception {
        SearchTest.forgetServer();
        StandInServer server = StandInServer.create(0, Paths.get("stubs/server/data")).start();
        try {
            System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
            StartTest.startFromLauncher();

            DreamService dream = startDream(ScreensaverActivity.class);
            assertEquals("Aerial views", ((TextView) dream.findViewById(R.id.dream_name)).getText().toString());
            ShadowVideoView video = shadowOf((VideoView) dream.findViewById(R.id.dream_video));
            StartTest.waitFor(() -> video.getVideoPath() != null);
            assertEquals(server.baseUrl() + "/media/aerial.m3u8", video.getVideoPath());
            video.getOnPreparedListener().onPrepared(null);
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            video.getOnCompletionListener().onCompletion(null);
            assertEquals(server.baseUrl() + "/media/promo.m3u8", video.getVideoPath());
            video.getOnCompletionListener().onCompletion(null);
            assertEquals(server.baseUrl() + "/media/aerial.m3u8", video.getVideoPath());

            server.stop();
            ShadowVideoView offline = shadowOf((VideoView) startDream(ScreensaverActivity.class).findViewById(R.id.dream_video));
            StartTest.waitFor(() -> offline.getVideoPath() != null);
            assertEquals(server.baseUrl() + "/media/aerial.m3u8", offline.getVideoPath());
        } finally {
            server.stop();
            SearchTest.forgetServer();
            AppDatabase.getAppDatabase(RuntimeEnvironment.getApplication()).close();
            AppDatabase.destroyInstance();
        }
    }

    /**
     * Starts a dream as the system does: binds it and attaches it; the dream asks the dream manager for
     * its window's activity, which is then opened.
     */
    static DreamService startDream(Class<? extends DreamService> dreamClass) throws Exception {
        List<Intent> started = new ArrayList<>();
        IDreamManager manager = (IDreamManager) Proxy.newProxyInstance(IDreamManager.class.getClassLoader(),
                new Class<?>[] {IDreamManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startDreamActivity")) {
                        started.add((Intent) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        ShadowServiceManager.addBinderService("dreams", IDreamManager.class, manager);
        Intent bind = new Intent(DreamService.SERVICE_INTERFACE);
        DreamService dream = Robolectric.buildService(dreamClass, bind).create().get();
        IDreamService.Stub.asInterface(dream.onBind(bind)).attach(new Binder(), false, false, new IRemoteCallback.Stub() {
            @Override
            public void sendResult(Bundle data) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(DreamActivity.class, started.get(0)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return dream;
    }
}
