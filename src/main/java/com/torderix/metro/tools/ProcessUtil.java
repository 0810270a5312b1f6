/*
 * Finds a process name by pid from three sources in turn: the ActivityManager's running processes,
 * then Application.getProcessName for the current process on Android 9 and later, then
 * /proc/<pid>/cmdline. The first usable answer wins, and null means none gave one.
 */
package com.torderix.metro.tools;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.FileInputStream;
import java.util.List;

/**
 * Process helpers.
 */
public class ProcessUtil {

    /**
     * Name of the process with that pid (the package name for the app's main process), or null.
     */
    public static String getProcessName(int pid) {
        Application app = Utils.getApp();
        if (app != null) {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            // On recent Android versions this list covers only the caller's own processes, so pids
            // of other apps fall through to the later sources.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // Application.getProcessName exists only from API 28 and describes only the calling
        // process, hence the pid check.
        if (pid == android.os.Process.myPid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            // cmdline holds NUL-separated arguments, and the name is the bytes before the first
            // NUL within the 256 read; an empty file makes read return -1, end stays 0 and null is
            // returned.
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
