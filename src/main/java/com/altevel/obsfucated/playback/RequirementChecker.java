/*
 * Checks a JSON array of requirement objects, each with a "type" and "value", in order. The first
 * unmet requirement shows a dialog and stops the check. If all pass, or the array is null,
 * onSuccess runs directly. The drm, rootStatus and androidVersion failures, plus any unknown type,
 * use a confirm popup whose buttons run onSuccess or onFailure, so the user can still choose to
 * continue. An HDCP failure shows a dialog that can only run onFailure. HDCP checks compare
 * against cachedHdcpLevel, which loadHdcpLevel fills from SigmaHelper, so it must be loaded before
 * those checks mean anything.
 */
package com.altevel.obsfucated.playback;

import android.os.Build;
import android.view.View;

import com.altevel.drm.SigmaHelper;
import com.altevel.obsfucated.popup.MessageDialog;
import com.altevel.obsfucated.popup.PopupConfirm;
import com.altevel.obsfucated.request.AppUtils;
import com.altevel.obsfucated.request.DeviceInfo2;
import com.altevel.obsfucated.request.JsonWrapper;
import com.altevel.obsfucated.resources.StringIds;

public abstract class RequirementChecker {

    private static String hdcpMessage = "";
    /**
     * Filled only by loadHdcpLevel and read by isHdcpSupported.
     */
    private static String cachedHdcpLevel = "";

    public static void checkRequirements(JsonWrapper requirements, Runnable onSuccess, Runnable onFailure) {
        PlaybackUtils.logDebug("checkRequirement: " + requirements);
        if (requirements != null) {
            // An empty array skips the loop and reaches onSuccess, the same as null.
            for (int i = 0; i < requirements.arrayLength(); ++i) {
                JsonWrapper rqItem = requirements.getJsonAt(i);

                String reqType = rqItem.getString("type");
                if (reqType.equals("drm")) {
                    String drmValue = rqItem.getString("value");
                    if (!DrmSupport.isSupported(drmValue)) {
                        // The message text comes from DrmSupport.getDrmToken for the unsupported
                        // DRM value.
                        showRequirementDialog(DrmSupport.getDrmToken(drmValue), onSuccess, onFailure);
                        return;
                    }
                }
                else if (reqType.equals("HDCPLevel")) {
                    String requiredHdcp = rqItem.getString("value");
                    if (!isHdcpSupported(requiredHdcp)) {
                        showCloseDialog(getHdcpError(requiredHdcp), onFailure);
                        return;
                    }
                }
                else if (reqType.equals("rootStatus")) {
                    int rqVerified = rqItem.getInt("value");
                    // A value of 0 fails when isVerified() is true, and 1 fails when it is false.
                    // Any other value passes.
                    if (rqVerified == 0 && DeviceInfo2.isVerified()) {
                        showRequirementDialog(AppUtils.getStringRes(StringIds.rootStatusNotAllowed), onSuccess, onFailure);
                        return;
                    }
                    else if (rqVerified == 1 && !DeviceInfo2.isVerified()) {
                        showRequirementDialog(AppUtils.getStringRes(StringIds.rootStatusRequired), onSuccess, onFailure);
                        return;
                    }
                }
                else if (reqType.equals("androidVersion")) {
                    int rqMinVersion = rqItem.getInt("value");
                    // Example: a value of 26 on SDK 24 shows the dialog, while a value equal to
                    // SDK_INT passes.
                    if (rqMinVersion > Build.VERSION.SDK_INT) {
                        showRequirementDialog(AppUtils.getStringRes(StringIds.androidVersionUnsupported), onSuccess, onFailure);
                        return;
                    }
                }
                else {
                    // Unsupported requirement type
                    showRequirementDialog(AppUtils.getStringRes(StringIds.requirementUnsupported), onSuccess, onFailure);
                    return;
                }
            }
        }
        // Runs on the caller's thread only when no requirement failed. Unlike the dialog paths,
        // onSuccess is not null-checked here.
        onSuccess.run();
    }

    public static void refreshHdcpLevel() {
        loadHdcpLevel(false);
    }

    public static void loadHdcpLevel(boolean refresh) {
        if (refresh) {
            cachedHdcpLevel = "";
            hdcpMessage = "";
        }
        // SigmaHelper is queried again on every call, whatever the refresh argument.
        cachedHdcpLevel = SigmaHelper.hdcpLevelSupported();
    }

    public static String getHdcpError(String requiredHdcp) {
        // Returns the same hdcpUnsupported message for any required level.
        return AppUtils.getStringRes(StringIds.hdcpUnsupported);
    }

    public static boolean isHdcpSupported(String required) {
        DrmSupport.Version rdcVer = new DrmSupport.Version(required);
        DrmSupport.Version supVer = new DrmSupport.Version(cachedHdcpLevel);
        // Passes when compareVersion of the cached level against the required level is zero or
        // positive.
        return supVer.compareVersion(rdcVer) >= 0;
    }

    private static void showRequirementDialog(String message, Runnable onSuccess, Runnable onFailure) {
        // Shown on DeviceInfo2.currentActivity. Each button runs its callback only if that
        // callback is non-null.
        PopupConfirm popup = new PopupConfirm(DeviceInfo2.currentActivity, "", message);
        popup.setClickListeners(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onSuccess != null) {
                            onSuccess.run();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onFailure != null) {
                            onFailure.run();
                        }
                    }
                }
        );
        popup.doShow();
    }

    private static void showCloseDialog(String message, Runnable onFailure) {
        MessageDialog popup = new MessageDialog(DeviceInfo2.currentActivity, message);
        // Only an OK button is added, so closing the dialog can lead only to onFailure.
        popup.addOkButton();
        popup.setOnClose(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        });
        popup.doShow();
    }
}
