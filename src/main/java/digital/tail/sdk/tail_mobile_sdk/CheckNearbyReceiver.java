package digital.tail.sdk.tail_mobile_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CheckNearbyReceiver extends BroadcastReceiver {

    public int classNameHash = -611937130;
    public TailDMP ref = null;
    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the boot broadcast is handled; other actions do nothing.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            try {
                TailDMP.initialize(context);
                ref = TailDMP.getInstance();
                ref.deviceMapping.reloadDatafromDB();
            } catch (TailDMPException e) {
                Log.e("TAIL-SDK", Log.getStackTraceString(e));
            }
            try {
                SQLiteDatabase db = TailDMPDb.getInstance(context).getdatabase();
                // Once user data loads, beacon scanning restarts only if it was enabled ("1")
                // before the reboot.
                TAsyncGetUserData objAsyncGetUserData = new TAsyncGetUserData(db) {
                    @Override
                    public void onPostExecute(TailDMPData tailDMPData) {
                        super.onPostExecute(tailDMPData);
                        if (ref != null && tailDMPData.beaconEnabled.equals("1")) {
                            ref.enableBeaconScan(null);
                        } else {
                            Log.e("TAIL-SDK", "Can't Reconnect Beacon tracking while Rebooting");
                        }

                    }
                };
                objAsyncGetUserData.execute();
            } catch (Exception ex) {
                TailDMPLogger.setMessage(ex, classNameHash,context);
            }
        }
    }

}
