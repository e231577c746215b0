package digital.tail.sdk.tail_mobile_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.RequiresApi;

import com.google.android.gms.nearby.Nearby;
import com.google.android.gms.nearby.messages.EddystoneUid;
import com.google.android.gms.nearby.messages.Message;
import com.google.android.gms.nearby.messages.MessageListener;

import digital.tail.sdk.tail_mobile_sdk.exception.TailDMPException;

@Keep
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class BGBeaconReciever extends BroadcastReceiver {

    public int classNameHash = 1546820224;
    @Override
    public void onReceive(final Context context, final Intent intent) {

    	
        Nearby.Messages.handleIntent(intent, new MessageListener() {
            @Override
            public void onFound(Message message) {
                // The beacon ID is the Eddystone namespace followed by the instance. The two
                // assignments before the last one are overwritten.
                final EddystoneUid newuid = EddystoneUid.from(message);
                String beaconString = newuid.getInstance();
                beaconString = newuid.getNamespace();
                beaconString =  newuid.getNamespace()+newuid.getInstance();
                TailBeaconData objBeacon = new TailBeaconData();
                objBeacon.setBeaconID(beaconString);
                TailDMP ref = null;
                // The coordinates stay as empty strings when the device mapping has none.
                String latitude = "";
                String logitude = "";
                try {
                    ref = TailDMP.getInstance();
                    ref.deviceMapping.getGeoLocationData();
                    if (ref.deviceMapping.getLatitude() != null) {
                        latitude += ref.deviceMapping.getLatitude();
                    }
                    if (ref.deviceMapping.getLongitude() != null) {
                        logitude += ref.deviceMapping.getLongitude();
                    }
                    objBeacon.setLatitude(latitude);
                    objBeacon.setLongitude(logitude);
                    ref.deviceMapping.processBeaconData(objBeacon);
                } catch (TailDMPException e) {
                    Log.e("TAIL-SDK", Log.getStackTraceString(e));
                }
                finally {
                    // The retry runs only when getInstance itself failed, leaving ref null. It
                    // initializes the SDK from the receiver's context and then repeats the same
                    // location and beacon steps. A failure after ref was obtained is not retried.
                    if(ref == null){
                        try {
                            TailDMP.initialize(context);
                            ref = TailDMP.getInstance();
                            ref.deviceMapping.getGeoLocationData();
                            if (ref.deviceMapping.getLatitude() != null) {
                                latitude += ref.deviceMapping.getLatitude();
                            }
                            if (ref.deviceMapping.getLongitude() != null) {
                                logitude += ref.deviceMapping.getLongitude();
                            }
                            objBeacon.setLatitude(latitude);
                            objBeacon.setLongitude(logitude);
                            ref.deviceMapping.processBeaconData(objBeacon);
                        } catch (TailDMPException e) {
                            Log.getStackTraceString(e);
                        }
                    }
                }
            }

            @Override
            public void onLost(Message message) {
                // A lost beacon is only logged; no data is sent.
                Log.e("TAIL-SDK", "Lost Beacon message: " + message);
            }
        });

    }

}
