/*
 * Checks runtime permissions and asks for the missing ones by adding a headless RequestFragment to
 * the activity. The fragment calls the system request in onCreate and removes itself when the
 * answer arrives. request splits the permissions into granted and missing and hands both lists to
 * the fragment, which merges its results with the already granted ones before deliver calls back.
 * The status callback also hears onAlwaysDenied, which is chosen when a denial comes back within
 * the short window after the request start. requestPermissionWithDialog first shows an explaining
 * dialog built from infoOf and asks the system only after the user agrees.
 */
package com.torderix.metro.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import com.torderix.R;
import com.torderix.metro.uikit.dialog.BwtPermissionApplyDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runtime permissions: check, and request through a headless fragment of the activity.
 */
public class BwtPermissionUtil {

    /**
     * A denial this soon after the request means the system showed no dialog: the user chose
     * "don't ask again" before.
     */
    private static final long ALWAYS_DENIED_WINDOW_MS = 300;
    /**
     * Each request adds its own fragment under this tag, so requests made at the same time live
     * side by side.
     */
    private static final String FRAGMENT_TAG = "BwtPermissionUtil";

    /**
     * Callback for plain requests; onDenied defaults to doing nothing, so a caller that only needs
     * the granted case can leave it out.
     */
    public interface IPermissionCallback {
        void onGranted(List<String> permissions);

        default void onDenied(List<String> permissions) {
        }
    }

    public interface IPermissionWithStatusCallback {
        void onGranted(List<String> permissions);

        default void onDenied(List<String> permissions) {
        }

        /**
         * Denied without a system dialog (the user said "don't ask again"); only the settings
         * page can grant them now.
         */
        default void onAlwaysDenied(List<String> permissions) {
        }
    }

    /**
     * What a permission is for, as shown in the explaining dialog.
     */
    public static class PermissionInfo {
        /**
         * These are resource ids, as infoOf builds them: one drawable for the icon and two string
         * resources for the name and the description.
         */
        public final int permissionIcon;
        public final int permissionName;
        public final int permissionDesc;

        public PermissionInfo(int permissionIcon, int permissionName, int permissionDesc) {
            this.permissionIcon = permissionIcon;
            this.permissionName = permissionName;
            this.permissionDesc = permissionDesc;
        }

        public int getPermissionIcon() {
            return permissionIcon;
        }

        public int getPermissionName() {
            return permissionName;
        }

        public int getPermissionDesc() {
            return permissionDesc;
        }
    }

    /**
     * Whether every one of the permissions is granted.
     */
    public static boolean checkPermission(Context context, String... permissions) {
        // A null context reports the permissions as not granted, so a caller falls through to
        // requesting them.
        if (context == null) {
            return false;
        }
        // An empty permission list passes this loop and counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity activity, IPermissionCallback callback, String... permissions) {
        // The always-denied window does not matter to this callback type, so the start time is
        // simply now.
        request(activity, callback, null, SystemClock.elapsedRealtime(), permissions);
    }

    /**
     * requestTime: when the request started (any clock); a denial that comes back within 300 ms of
     * it is reported as onAlwaysDenied.
     */
    public static void requestPermission(Activity activity, IPermissionWithStatusCallback callback, long requestTime,
                                         String... permissions) {
        // Measured on our own clock from now; the caller's start time only moves it earlier.
        long elapsedSinceRequest = elapsedSince(requestTime);
        // Example: a request time taken 120 ms ago on any clock gives a start 120 ms before now on
        // elapsed realtime, which leaves 180 ms of the 300 ms window.
        request(activity, null, callback, SystemClock.elapsedRealtime() - elapsedSinceRequest, permissions);
    }

    /**
     * First explains the permissions in a dialog; the system request follows only when the user
     * agrees, else the callback hears they are denied.
     */
    public static void requestPermissionWithDialog(final Activity activity, final IPermissionCallback callback,
                                                   final String... permissions) {
        // When everything is already granted, onGranted runs at once and no dialog appears;
        // callback must be non-null, because it is called directly.
        if (checkPermission(activity, permissions)) {
            callback.onGranted(toList(permissions));
            return;
        }
        // Permissions that infoOf does not know get no row in the dialog, but they are still
        // requested once the user agrees.
        List<PermissionInfo> infos = new ArrayList<>();
        for (String permission : permissions) {
            PermissionInfo info = infoOf(permission);
            if (info != null) {
                infos.add(info);
            }
        }
        // After the user agrees, the request goes through the plain callback, so a denial in the
        // system dialog reaches onDenied and there is no always-denied case.
        new BwtPermissionApplyDialog(activity, infos, new BwtPermissionApplyDialog.Callback() {
            @Override
            public void agree(BwtPermissionApplyDialog dialog) {
                dialog.dismiss();
                requestPermission(activity, callback, permissions);
            }

            @Override
            public void disagree(BwtPermissionApplyDialog dialog) {
                dialog.dismiss();
                callback.onDenied(toList(permissions));
            }
        }).show();
    }

    private static PermissionInfo infoOf(String permission) {
        // Related permissions share one text, so fine and coarse location, for example, each add a
        // location row.
        switch (permission) {
            case Manifest.permission.CAMERA:
                return new PermissionInfo(R.drawable.bwt_ic_permission, R.string.bwt_permission_camera, R.string.bwt_permission_camera_desc);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return new PermissionInfo(R.drawable.bwt_ic_permission, R.string.bwt_permission_location, R.string.bwt_permission_location_desc);
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return new PermissionInfo(R.drawable.bwt_ic_permission, R.string.bwt_permission_storage, R.string.bwt_permission_storage_desc);
            case Manifest.permission.READ_PHONE_STATE:
            case Manifest.permission.CALL_PHONE:
                return new PermissionInfo(R.drawable.bwt_ic_permission, R.string.bwt_permission_phone, R.string.bwt_permission_phone_desc);
            default:
                return null;
        }
    }

    /**
     * Time since requestTime on whichever clock it was taken from: the smallest non-negative
     * difference among the wall, elapsed-realtime and uptime clocks.
     */
    private static long elapsedSince(long requestTime) {
        // Example: a request time taken on elapsed realtime at 5000, with elapsed now 5120 and
        // uptime 4000, gives diffs of 120 and -1000 plus a large wall-clock diff, so the result is
        // 120.
        long best = Long.MAX_VALUE;
        long[] nows = {System.currentTimeMillis(), SystemClock.elapsedRealtime(), SystemClock.uptimeMillis()};
        for (long now : nows) {
            long diff = now - requestTime;
            if (diff >= 0 && diff < best) {
                best = diff;
            }
        }
        // A request time ahead of all three clocks leaves best untouched, and the result is 0.
        return best == Long.MAX_VALUE ? 0 : best;
    }

    private static List<String> toList(String... permissions) {
        List<String> list = new ArrayList<>();
        Collections.addAll(list, permissions);
        return list;
    }

    private static void request(Activity activity, IPermissionCallback callback, IPermissionWithStatusCallback statusCallback,
                                long startedAt, String... permissions) {
        // The granted part travels with the fragment, so the final onGranted lists every
        // permission, not only the newly granted ones.
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (checkPermission(activity, permission)) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // Runtime permissions exist only from API 23 on; below that, and when nothing is missing,
        // every requested permission is reported as granted.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(callback, statusCallback, toList(permissions), new ArrayList<String>(), false);
            return;
        }
        // activity must be non-null here, because it supplies the fragment manager.
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.statusCallback = statusCallback;
        fragment.startedAt = startedAt;
        fragment.alreadyGranted = granted;
        fragment.toRequest = missing.toArray(new String[0]);
        // commitAllowingStateLoss keeps the add from throwing after the activity has saved its
        // state, and executePendingTransactions runs it right away instead of on a later main-loop
        // pass.
        fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    private static void deliver(IPermissionCallback callback, IPermissionWithStatusCallback statusCallback,
                                List<String> granted, List<String> denied, boolean always) {
        // The plain callback hears only one outcome: onDenied with just the denied permissions
        // whenever any is denied, otherwise onGranted.
        if (callback != null) {
            if (denied.isEmpty()) {
                callback.onGranted(granted);
            } else {
                callback.onDenied(denied);
            }
        }
        if (statusCallback != null) {
            if (denied.isEmpty()) {
                statusCallback.onGranted(granted);
            } else if (always) {
                statusCallback.onAlwaysDenied(denied);
            } else {
                statusCallback.onDenied(denied);
            }
        }
    }

    /**
     * Headless fragment that asks the system and removes itself once answered.
     */
    public static class RequestFragment extends Fragment {
        /**
         * Results with another request code belong to some other request and are ignored below.
         */
        private static final int REQUEST_CODE = 0x5A;
        IPermissionCallback callback;
        IPermissionWithStatusCallback statusCallback;
        long startedAt;
        List<String> alreadyGranted = new ArrayList<>();
        String[] toRequest;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The callbacks and lists live only in fields and are not saved, so a fragment the
            // system re-creates has a null toRequest.
            if (toRequest == null) {
                // Recreated by the system without its request: nothing to do.
                remove();
                return;
            }
            requestPermissions(toRequest, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            List<String> granted = new ArrayList<>(alreadyGranted);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A results array shorter than the permission array, such as an empty one, counts
                // the leftover permissions as denied.
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // Example: with startedAt at 1000, an answer at 1200 gives 200 < 300, so the denial is
            // treated as always; an answer at 2500 is a normal denial.
            boolean always = SystemClock.elapsedRealtime() - startedAt < ALWAYS_DENIED_WINDOW_MS;
            // Removal is queued before the callbacks run and is committed with state loss allowed,
            // so it also works after the activity has saved its state.
            remove();
            deliver(callback, statusCallback, granted, denied, always);
        }

        private void remove() {
            // A fragment that is no longer attached has no manager, and then there is nothing to
            // remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
