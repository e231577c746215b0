package br.com.obnelia.tools.appreview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.obnelia.tools.appreview.model.bean.config.AppReviewConfigBean;
import br.com.obnelia.tools.appreview.utils.UtilsIntent;
import br.com.obnelia.tools.config.UOLConfigManager;

import java.util.concurrent.TimeUnit;

/**
 * The app review prompt. Each start of the app counts a launch; once the app was launched
 * "min-launches" times over at least "min-days" days (the "app-review" config), the prompt is
 * due: "prompt-delay" seconds after the launch, the started activity is asked to show it (a
 * broadcast its AppReviewReceiver hears). Rating or declining ends the prompts; "later" starts
 * the count again.
 */
public class AppReviewManager {

    public static final String LOG_TAG = AppReviewManager.class.getSimpleName();
    public static final String PREFERENCES_NAME = "br.com.obnelia.tools.appreview";
    public static final String KEY_LAUNCHES = "launches";
    public static final String KEY_FIRST_LAUNCH = "first-launch";
    public static final String KEY_FINISHED = "finished";
    public static final String STORE_URI = "market://details?id=";

    /**
     * Asked, when the prompt is due, whether the app is in a state to show it.
     */
    public interface Listener {
        boolean canAskForReview();
    }

    static AppReviewManager sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private Listener mListener;

    private final Runnable mAskForReview = new Runnable() {
        @Override
        public void run() {
            if (isReviewDue() && (mListener == null || mListener.canAskForReview())) {
                final Intent intent = new Intent(UtilsIntent.getIntentReview(mContext.getPackageName()));
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        }
    };

    private AppReviewManager() {
    }

    public static synchronized AppReviewManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppReviewManager();
        }
        return sInstance;
    }

    /**
     * Counts a launch and, when that makes the prompt due, asks for it after the configured delay.
     */
    public void initialize(final Context context) {
        mContext = context.getApplicationContext();
        final SharedPreferences preferences = getPreferences();
        final SharedPreferences.Editor editor = preferences.edit();
        if (!preferences.contains(KEY_FIRST_LAUNCH)) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, preferences.getInt(KEY_LAUNCHES, 0) + 1).apply();

        mHandler.removeCallbacks(mAskForReview);
        if (isReviewDue()) {
            final AppReviewConfigBean config = UOLConfigManager.getInstance().getBean(AppReviewConfigBean.class);
            mHandler.postDelayed(mAskForReview, TimeUnit.SECONDS.toMillis(config.getPromptDelay()));
        }
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    /**
     * Due when the config enables it, the user neither rated nor declined, and the launches and
     * days since the count started reach the config's minimums.
     */
    public boolean isReviewDue() {
        final AppReviewConfigBean config = UOLConfigManager.getInstance().getBean(AppReviewConfigBean.class);
        if (mContext == null || config == null || !config.isEnabled()) {
            return false;
        }
        final SharedPreferences preferences = getPreferences();
        final long days = TimeUnit.MILLISECONDS.toDays(
                System.currentTimeMillis() - preferences.getLong(KEY_FIRST_LAUNCH, System.currentTimeMillis()));
        return !preferences.getBoolean(KEY_FINISHED, false)
                && preferences.getInt(KEY_LAUNCHES, 0) >= config.getMinLaunches()
                && days >= config.getMinDays();
    }

    /**
     * Opens the app's page in the store; the prompt won't show again.
     */
    public void openPlayStore() {
        finish();
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI + mContext.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Log.w(LOG_TAG, "Nenhuma loja de aplicativos instalada", e);
        }
    }

    /**
     * The prompt is due again after the config's launches and days, counted from now.
     */
    public void remindLater() {
        getPreferences().edit()
                .putInt(KEY_LAUNCHES, 0)
                .putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis())
                .apply();
    }

    /**
     * The user doesn't want to rate the app: the prompt won't show again.
     */
    public void decline() {
        finish();
    }

    private void finish() {
        getPreferences().edit().putBoolean(KEY_FINISHED, true).apply();
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
