/*
 * Holds one beacon sighting as four strings (beacon ID, latitude, longitude and timestamp) with
 * plain getters and setters; the timestamp is preset when the object is created.
 */
package digital.tail.sdk.tail_mobile_sdk;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class TailBeaconData {

    /**
     * Fields start as empty strings, so the getters return null only if a setter stored null.
     */
    public String beaconID = "";
    public String latitude = "";
    public String longitude = "";
    public String beaconTimestamp = "";

    public TailBeaconData(){
        // Current time in epoch milliseconds as decimal text; setBeaconTimestamp can replace it
        // later.
        beaconTimestamp = "" + new Date().getTime();
    }

    public String getBeaconID() {
        return beaconID;
    }

    public String getBeaconTimestamp() {
        return beaconTimestamp;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setBeaconID(String beaconID) {
        this.beaconID = beaconID;
    }

    public void setBeaconTimestamp(String beaconTimestamp) {
        this.beaconTimestamp = beaconTimestamp;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
