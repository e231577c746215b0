/*
 * Stand-in for com.ford.syncV4.util.DebugTool of the Ford SYNC AppLink SDK: its error log, to the device log.
 */
package com.ford.syncV4.util;

import android.util.Log;

public class DebugTool {

    public static void logError(String msg, Throwable ex) {
        Log.e("SyncProxy", msg, ex);
    }
}
