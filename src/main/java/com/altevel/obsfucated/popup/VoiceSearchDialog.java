/*
 * Runs one round of Vietnamese speech recognition inside a popup and passes the recognised text to
 * the current activity. doShow checks that the platform recognizer is available. startRecognition
 * then picks a recognition service, requests microphone permission and starts listening with a
 * listener that shows partial and final results. stopRecognition ends the session on final
 * results, on errors, one second after the latest partial result, four seconds after start if the
 * recognizer never became ready, or on hide. It sends any text as event 2 through onSigmaEvent,
 * tears down the recognizer and hides the popup.
 */
package com.altevel.obsfucated.popup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.talribex.sctv.view.BaseView;
import com.altevel.obsfucated.player.PopupView;
import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.resources.LayoutIds;
import com.altevel.obsfucated.resources.StringIds;
import com.altevel.obsfucated.resources.ViewIds;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class VoiceSearchDialog extends PopupView
{
    /**
     * Created lazily in startRecognition on the calling thread; schedules stopTask and the delayed
     * panel animation.
     */
    Handler handler = null;
    /**
     * Created on demand, then destroyed and set to null by stopRecognition, so each session uses a
     * fresh instance.
     */
    SpeechRecognizer speechRecognizer = null;
    /**
     * True from the permission grant until stopRecognition; it blocks a second start and lets only
     * the first stopRecognition call do the teardown.
     */
    boolean listening = false;
    /**
     * Set just before startListening so that stopRecognition knows to call cancel.
     */
    boolean recognitionStarted = false;
    /**
     * Latest best hypothesis; cleared when the recognizer is ready and sent on stop when
     * non-empty.
     */
    String recognizedText = "";
    /**
     * When set, the panel slides in one second after the recognizer is ready instead of at once.
     */
    boolean animateDelayed = false;
    /**
     * Set when the recognizer reports it is ready, not when speech begins, and read by
     * timeoutTask.
     */
    boolean speechDetected = false;
    /**
     * Runs 4 s after listening starts; if the recognizer never reported ready, it shows the
     * failure toast and stops.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            if (!VoiceSearchDialog.this.speechDetected) {
                PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.actionFailed));
                VoiceSearchDialog.this.stopRecognition();
            }
        }
    };
    /**
     * Rescheduled by each partial result, so recognition stops one second after the last one
     * arrives.
     */
    private Runnable stopTask = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            VoiceSearchDialog.this.stopRecognition();
        }
    };

    public VoiceSearchDialog(Context context) {
        super(context);
    }

    @Override // com.altevel.obsfucated.player.PopupView
    public BaseView createContent() {
        return (BaseView) AppUtils.inflateLayout(getContext(), LayoutIds.popupVoiceSearch, null);
    }

    @Override // com.altevel.obsfucated.player.PopupView
    public void initContent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override // com.altevel.obsfucated.player.PopupView
    public void hide() {
        // hide and stopRecognition call each other: stopRecognition clears listening before
        // calling hide, so the nested stopRecognition finds it false and returns after removing
        // pending tasks.
        super.hide();
        stopRecognition();
    }

    @Override
    public void doShow() {
        super.doShow();
        // Without an available recognizer the popup shows the failure toast and hides at once.
        if (!SpeechRecognizer.isRecognitionAvailable(DeviceInfo2.currentActivity.getApplicationContext())) {
            PlaybackUtils.showToast(AppUtils.getStringRes(StringIds.actionFailed));
            hide();
            return;
        }
        // Parks the panel at a scaled -200; onReadyForSpeech slides it back to 0.
        findViewById(ViewIds.voicePanel).setY(DeviceInfo2.scale(-200));
        startRecognition();
    }

    public void startRecognition() {
        // Ignored while a session is already listening.
        if (!this.listening) {
            if (this.handler == null) {
                this.handler = new Handler();
            }
            if (this.speechRecognizer == null) {
                // Maps each installed RecognitionService's package to its service class; a package
                // listed twice keeps its last entry.
                List<ResolveInfo> resolves = DeviceInfo2.currentActivity.getApplicationContext().getPackageManager().queryIntentServices(new Intent("android.speech.RecognitionService"), 0);
                Hashtable<String, String> pkgList = new Hashtable<>();
                for (ResolveInfo info : resolves) {
                    if (info.serviceInfo != null) {
                        pkgList.put(info.serviceInfo.packageName, info.serviceInfo.name);
                        PlaybackUtils.logDebug("info.serviceInfo.packageName " + info.serviceInfo.packageName);
                    }
                }
                if (pkgList.size() > 0) {
                    // Prefer Google's recognition services, otherwise take any installed one
                    String pkg = "com.google.android.googlequicksearchbox";
                    if (!pkgList.containsKey("com.google.android.googlequicksearchbox")) {
                        pkg = "com.google.android.katniss";
                        if (!pkgList.containsKey("com.google.android.katniss")) {
                            // Hashtable key order is unspecified, so which fallback service gets
                            // used is not fixed.
                            Enumeration<String> en = pkgList.keys();
                            pkg = en.nextElement();
                        }
                    }
                    this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(DeviceInfo2.currentActivity.getApplicationContext(), new ComponentName(pkg, pkgList.get(pkg)));
                } else {
                    // With no services found, the platform picks its default recognizer.
                    this.speechRecognizer = SpeechRecognizer.createSpeechRecognizer(DeviceInfo2.currentActivity.getApplicationContext());
                }
            }
            // All the setup below runs only in the first permission callback; the second callback
            // just hides the popup.
            String[] permissions = {"android.permission.RECORD_AUDIO"};
            DeviceInfo2.currentActivity.requestPermission(permissions, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // listening turns true only here, so a stopRecognition before the grant does
                    // no teardown.
                    VoiceSearchDialog.this.listening = true;
                    Intent recognizerIntent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                    recognizerIntent.putExtra("android.speech.extra.LANGUAGE", "vi");
                    recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "vi");
                    recognizerIntent.putExtra("android.speech.extra.LANGUAGE_PREFERENCE", "vi");
                    recognizerIntent.putExtra("android.speech.extra.SUPPORTED_LANGUAGES", "vi");
                    recognizerIntent.putExtra("android.speech.extra.ONLY_RETURN_LANGUAGE_PREFERENCE", "vi");
                   recognizerIntent.putExtra("calling_package", "vi");
                    recognizerIntent.putExtra("android.speech.extra.RESULTS", "vi");
                   // putExtra overwrites the key, so this value replaces the earlier
                   // LANGUAGE_MODEL and the model sent is free_form.
                   recognizerIntent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                   // Partial results drive the live text and the one-second stop below.
                   recognizerIntent.putExtra("android.speech.extra.PARTIAL_RESULTS", true);
                    VoiceSearchDialog.this.speechDetected = false;
                    // Cancels any leftover timeout before arming a new 4 000 ms one.
                    PlaybackUtils.getHandler().removeCallbacks(VoiceSearchDialog.this.timeoutTask);
                    PlaybackUtils.getHandler().postDelayed(VoiceSearchDialog.this.timeoutTask, 4000L);
                    VoiceSearchDialog.this.speechRecognizer.setRecognitionListener(new RecognitionListener() {

                        @Override // android.speech.RecognitionListener
                        public void onBeginningOfSpeech() {
                        }


                        @Override // android.speech.RecognitionListener
                        public void onEndOfSpeech() {
                        }


                        @Override // android.speech.RecognitionListener
                        public void onEvent(int id, Bundle readyBundle) {
                        }

                        @Override // android.speech.RecognitionListener
                        public void onReadyForSpeech(Bundle results) {
                            // Readiness counts as detection for timeoutTask, so a recognizer that
                            // gets ready within 4 s is not cut off by it.
                            VoiceSearchDialog.this.speechDetected = true;
                            VoiceSearchDialog.this.recognizedText = "";
                            if (VoiceSearchDialog.this.animateDelayed) {
                                VoiceSearchDialog.this.handler.postDelayed(new Runnable() {
                                    @Override // java.lang.Runnable
                                    public void run() {
                                        AppUtils.animateTranslate(VoiceSearchDialog.this.findViewById(ViewIds.voicePanel), 150, 0, 0);
                                    }
                                }, 1000L);
                            } else {
                                AppUtils.animateTranslate(VoiceSearchDialog.this.findViewById(ViewIds.voicePanel), 150, 0, 0);
                            }
                        }

                        @Override // android.speech.RecognitionListener
                        public void onError(int error) {
                          // Any recognizer error ends the session; text already shown from partial
                          // results is still sent.
                          VoiceSearchDialog.this.stopRecognition();
                        }


                        @Override // android.speech.RecognitionListener
                        public void onRmsChanged(float rmsdB) {
                            // Pulses the mic icon toward 1.2 while the level is positive and back
                            // to 1.0 otherwise.
                            if (rmsdB > 0.0f) {
                                AppUtils.animateScale(VoiceSearchDialog.this.findViewById(ViewIds.voiceMicIcon), 100, 1.2f);
                            } else {
                                AppUtils.animateScale(VoiceSearchDialog.this.findViewById(ViewIds.voiceMicIcon), 100, 1.0f);
                            }
                        }


                        @Override // android.speech.RecognitionListener
                        public void onResults(Bundle results) {
                            // Keeps only the top match; an empty or missing list leaves any
                            // partial text in place, which stopRecognition then sends.
                            ArrayList<String> matches = results.getStringArrayList("results_recognition");
                            if (matches != null && !matches.isEmpty()) {
                                VoiceSearchDialog.this.recognizedText = matches.get(0);
                                ((TextView) VoiceSearchDialog.this.findViewById(ViewIds.voiceResultText)).setText(VoiceSearchDialog.this.recognizedText);
                            }
                            VoiceSearchDialog.this.stopRecognition();
                        }

                        @Override // android.speech.RecognitionListener
                        public void onPartialResults(Bundle partialResults) {
                            String hypothesis;
                            ArrayList<String> hypotheses = partialResults.getStringArrayList("results_recognition");
                            if (hypotheses != null && hypotheses.size() != 0) {
                                String bestHypothesis = hypotheses.get(0);
                                if (hypotheses.size() > 1) {
                                    hypothesis = hypotheses.get(1);
                                } else {
                                    hypothesis = null;
                                }
                                // The top hypothesis replaces the shown text, and the one-second
                                // stop timer restarts.
                                VoiceSearchDialog.this.recognizedText = bestHypothesis;
                                ((TextView) VoiceSearchDialog.this.findViewById(ViewIds.voiceResultText)).setText(VoiceSearchDialog.this.recognizedText);
                                VoiceSearchDialog.this.handler.removeCallbacks(VoiceSearchDialog.this.stopTask);
                                VoiceSearchDialog.this.handler.postDelayed(VoiceSearchDialog.this.stopTask, 1000L);
                            }
                        }

                        @Override // android.speech.RecognitionListener
                        public void onBufferReceived(byte[] buffer) {
                        }
                    });

                    // Marked started before the call, so stopRecognition still calls cancel even
                    // if startListening throws and is only printed; the 4 s timeout then ends that
                    // session because the recognizer never got ready.
                    VoiceSearchDialog.this.recognitionStarted = true;
                    try {
                        VoiceSearchDialog.this.speechRecognizer.startListening(recognizerIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    VoiceSearchDialog.this.hide();
                }
            });
        }
    }

    public void stopRecognition() {
        // Pending stop and timeout tasks are removed on every call, whether or not a session is
        // active.
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacks(this.stopTask);
        }
        PlaybackUtils.getHandler().removeCallbacks(this.timeoutTask);
        if (this.listening) {
            if (this.recognizedText.length() > 0) {
                // Event id 2 carries the recognised text to the current activity; empty text sends
                // nothing.
                DeviceInfo2.currentActivity.onSigmaEvent(2, this.recognizedText);
            }
            this.listening = false;
            if (this.recognitionStarted) {
                this.speechRecognizer.cancel();
                this.recognitionStarted = false;
            }
            // The listener is detached and the recognizer destroyed and set to null, so the next
            // startRecognition builds a new one.
            this.speechRecognizer.setRecognitionListener(null);
            this.speechRecognizer.destroy();
            this.speechRecognizer = null;
            // hide runs last, after listening is false, so its own stopRecognition call returns
            // early.
            hide();
        }
    }
}
