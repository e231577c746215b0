/*
 * Builds and posts a push notification, fetching its images first. doInBackground downloads the
 * optional big picture and large icon, retrying once with the jpg and png endings swapped.
 * onPostExecute then builds the notification on the UI thread. The builder gets an icon from
 * drawable resources, a channel on Android O and later, a dismiss intent to NotificationDismissed
 * carrying the push uuid, a tap intent to CordovaIntent or IntermediateActivity, and a style
 * chosen from the content present. Every notification is posted with id 0, so each new one
 * replaces the one before.
 */
package com.torromex.flowsensesdk.PushNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;

import com.torromex.flowsensesdk.Receivers.NotificationDismissed;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * This downloads and shows a notification to the user, with the specified parameters
 */

public class ShowNotification_fs extends AsyncTask<String, Void, Void> {

    /**
     * Written on the background thread and read in showNotification; AsyncTask runs onPostExecute
     * after doInBackground, so the values are set by then.
     */
    private Bitmap bigPicture;
    private Bitmap largeIcon;

    private Context context;
    private String title;
    private String text;
    private String smallIconName;
    private String bigText;
    private String largeIconName;
    private String action;
    private String imageUrl;
    private String largeIconUrl;
    /**
     * This drawable is looked up when no small icon name is given, and its name also appears in
     * the error log.
     */
    private String defaultIconName = "ic_push_fs";
    private String pushUuid;
    private Bundle extras;
    private String appUri;
    private String storeLink;
    private NotificationChannel channel;
    /**
     * Shared by all instances, so the channel created here is reused by later notifications.
     */
    private static String channelId = "com.torromex.flowsensesdk.notif_channel";

    public ShowNotification_fs(Context context, String title, String text, String smallIconName,
                               String bigText, String largeIconName, String action,
                               String imageUrl, String largeIconUrl, String pushUUID, Bundle extras,
                               String appUri, String storeLink, NotificationChannel channel) {
        this.context = context;
        this.title = title;
        this.text = text;
        this.smallIconName = smallIconName;
        this.bigText = bigText;
        this.largeIconName = largeIconName;
        this.action = action;
        this.imageUrl = imageUrl;
        this.largeIconUrl = largeIconUrl;
        this.pushUuid = pushUUID;
        this.extras = extras;
        this.appUri = appUri;
        this.storeLink = storeLink;
        this.channel = channel;
    }

    @Override
    protected Void doInBackground(String... strings){
        // A null or empty URL means no picture and no network access.
        if(imageUrl != null && !imageUrl.equals("")){
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                // The connect and read timeouts are each 4000 ms.
                connection.setConnectTimeout(4000);
                connection.setReadTimeout(4000);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode rather than throwing, so the
                // retry below follows only errors such as a failed connection or an HTTP error
                // status.
                bigPicture = BitmapFactory.decodeStream(input);
                connection.disconnect();
            } catch(Exception e){
                try {
                    // If it fails, retry with the other image extension (jpg/png)
                    int length = imageUrl.length();
                    // For example, .../banner.jpg becomes .../banner.png, and the reverse; any
                    // other ending retries the same URL, and a URL shorter than three characters
                    // throws into the inner catch.
                    String extension = imageUrl.substring(length - 3, length);
                    String newUrl = imageUrl.substring(0, length - 3);
                    if (extension.equals("jpg")) {
                        newUrl = newUrl + "png";
                    } else if (extension.equals("png")) {
                        newUrl = newUrl + "jpg";
                    }
                    URL url = new URL(newUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setConnectTimeout(4000);
                    connection.setReadTimeout(4000);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bigPicture = BitmapFactory.decodeStream(input);
                    connection.disconnect();
                } catch (Exception exception) {
                    // Null makes showNotification fall back to the text styles.
                    bigPicture = null;
                    Log.e("TorromexSDK", exception.toString());
                }
            }
        }
        if(largeIconUrl != null && !largeIconUrl.equals("")) {
            try {
                URL lUrl = new URL(largeIconUrl);
                HttpURLConnection lConnection = (HttpURLConnection) lUrl.openConnection();
                lConnection.setDoInput(true);
                lConnection.setConnectTimeout(4000);
                lConnection.setReadTimeout(4000);
                lConnection.connect();
                InputStream lInput = lConnection.getInputStream();
                largeIcon = BitmapFactory.decodeStream(lInput);
                lConnection.disconnect();
            } catch(Exception e){
                try {
                    // If it fails, retry with the other image extension (jpg/png)
                    int length = largeIconUrl.length();
                    // This is the same extension swap as for the big picture.
                    String extension = largeIconUrl.substring(length - 3, length);
                    String newUrl = largeIconUrl.substring(0, length - 3);
                    if (extension.equals("jpg")) {
                        newUrl = newUrl + "png";
                    } else if (extension.equals("png")) {
                        newUrl = newUrl + "jpg";
                    }
                    URL url = new URL(newUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setConnectTimeout(4000);
                    connection.setReadTimeout(4000);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    largeIcon = BitmapFactory.decodeStream(input);
                    connection.disconnect();
                } catch (Exception exception) {
                    // Null makes showNotification try the named drawable instead.
                    largeIcon = null;
                    Log.e("TorromexSDK", exception.toString());
                }
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v){
        // Runs on the UI thread after both downloads have finished or failed.
        showAfterDownload(v);
    }

    protected void showAfterDownload(Void v){
        showNotification();
    }

    @SuppressWarnings("deprecation")
    private void showNotification(){
        Resources resources= context.getResources();
        String package_name = context.getPackageName();

        // Loading resources
        int smallIcon;
        if(smallIconName != null && !smallIconName.equals("")){
            // getIdentifier returns 0 when no drawable of that name exists in the app package.
            smallIcon = resources.getIdentifier(smallIconName, "drawable", package_name);
        } else {
            smallIcon = resources.getIdentifier(defaultIconName, "drawable", package_name);
        }
        if(smallIcon == 0){
            Log.e("TorromexSDK", "Please specify the default small icon according to docs: "+defaultIconName+"!");
            // For example, a name with no matching drawable gives 0, so the app's own icon from
            // its manifest is used instead.
            smallIcon = context.getApplicationInfo().icon;
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Pending intent for when the notification is dismissed
        final Intent dismissIntent = new Intent(context, NotificationDismissed.class);
        dismissIntent.putExtra("push_uuid", pushUuid);
        // Request code 0 with FLAG_UPDATE_CURRENT makes all dismiss intents share one
        // PendingIntent, whose push_uuid is replaced by the latest notification's.
        final PendingIntent dismissPendingIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // Creating the builder
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel supplied by the caller is used as is; otherwise a high-importance channel
            // with public lock-screen visibility and vibration is registered.
            if (channel == null) {
                channel = new NotificationChannel(channelId, "internal channel", NotificationManager.IMPORTANCE_HIGH);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableVibration(true);
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(context, channel.getId());
        } else {
            // Before Android O the sound is set on the builder, since there are no channels to
            // carry it.
            builder = new NotificationCompat.Builder(context)
                    .setSound(soundUri);
        }
        builder
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true)
                .setDeleteIntent(dismissPendingIntent);
        // A downloaded icon wins over a named drawable; largeIconName, like action and bigText
        // below, must be non-null, and an empty string means absent.
        if(largeIcon != null) {
            try {
                builder.setLargeIcon(largeIcon);
            } catch (Exception e) {
                Log.e("TorromexSDK", e.toString());
            }
        } else if(!largeIconName.equals("")) {
            try {
                builder.setLargeIcon(BitmapFactory.decodeResource(resources, resources.getIdentifier(largeIconName, "drawable", package_name)));
            } catch (Exception e) {
                Log.e("TorromexSDK", e.toString());
            }
        }

        // Pending intent for when the notification is clicked
        if(!action.equals("fs_no_action")) {
            if (!action.equals("")) {
                try {
                    // Serves only as a probe for the Cordova plugin; when the class is absent, the
                    // catch builds an IntermediateActivity intent for the action.
                    Class.forName("com.torromex.cordova.plugin.TorromexPlugin");
                    PendingIntent cordovaPendingIntent = createCordovaIntent();
                    builder.setContentIntent(cordovaPendingIntent);
                } catch (Exception e) {
                    try {
                        PendingIntent pendingIntent = createActivityIntent(action);
                        builder.setContentIntent(pendingIntent);
                    } catch (Exception exception) {
                        // As a last fallback, this opens IntermediateActivity with the flag that
                        // makes it start the app's launch activity unless a URI is set.
                        PendingIntent intermediatePendingIntent = createActivityIntent("fs_no_activity_flag");
                        builder.setContentIntent(intermediatePendingIntent);
                    }
                }
            } else {
                // An empty action is handled the same way, so tapping still opens the URI or the
                // app.
                PendingIntent pendingIntent = createActivityIntent("fs_no_activity_flag");
                builder.setContentIntent(pendingIntent);
            }
        }

        // Styles are tried in order: big picture first, then big text, else an InboxStyle with no
        // lines. For example, a failed image download with bigText "Sale ends soon" gives
        // BigTextStyle.
        if (bigPicture != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle()
                    .bigPicture(bigPicture)
                    .setBigContentTitle(title)
                    .setSummaryText(bigText));
        } else if(!bigText.equals("")){
            try {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
            } catch(Exception e){
                Log.e("TorromexSDK", e.toString());
            }
        } else {
            builder.setStyle(new NotificationCompat.InboxStyle(builder));
        }

        // Color stuff
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // A missing ic_push_color_fs colour gives 0, getColor then throws, and the
                // notification keeps the default colour.
                int pushColor = resources.getIdentifier("ic_push_color_fs", "color", package_name);
                builder.setColor(ContextCompat.getColor(context, pushColor));
            } catch(Exception e){
                Log.e("TorromexSDK", e.toString());
            }
        }

        // Notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 0 means a new push replaces whatever notification this class posted
        // earlier.
        notificationManager.notify(0, builder.build());
    }

    private PendingIntent createActivityIntent(String action){
        // setClass makes the intent explicit, so the action string does not decide the target.
        Intent intent = new Intent("com.torromex.flowsensesdk.PushNotification.IntermediateActivity");
        intent.setClass(context, IntermediateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appURI", this.appUri);
        bundle.putString("storeLink", this.storeLink);
        bundle.putString("activity", action);
        bundle.putString("pushUUID", this.pushUuid);
        // IntermediateActivity reads these keys back from "pushOptions".
        bundle.putBundle("intentExtras", this.extras);

        intent.putExtra("pushOptions", bundle);
        // A random request code from 0 to 9999 keeps the notifications' PendingIntents apart,
        // since extras are not part of PendingIntent matching. If two codes collide, the older
        // PendingIntent and its extras are reused, because no update flag is set.
        Random random = new Random();
        return PendingIntent.getActivity(
                context,
                random.nextInt(10000),
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );
    }

    private PendingIntent createCordovaIntent() {
        Intent intent = new Intent("com.torromex.flowsensesdk.PushNotification.CordovaIntent");
        intent.setClass(context, CordovaIntent.class);
        Bundle bundle = new Bundle();
        bundle.putString("appURI", this.appUri);
        bundle.putString("storeLink", this.storeLink);
        // Uses the field action, not a parameter, so CordovaIntent receives the action exactly as
        // the push supplied it.
        bundle.putString("activity", this.action);
        bundle.putString("pushUUID", this.pushUuid);
        bundle.putBundle("intentExtras", this.extras);

        intent.putExtra("pushOptions", bundle);
        Random random = new Random();
        return PendingIntent.getActivity(
                context,
                random.nextInt(10000),
                intent,
                PendingIntent.FLAG_IMMUTABLE
        );
    }
}
