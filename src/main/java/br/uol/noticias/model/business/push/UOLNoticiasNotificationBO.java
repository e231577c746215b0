package br.uol.noticias.model.business.push;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.app.NotificationManagerCompat;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.model.persistence.SharedPreferencesManager;
import br.com.obnelia.tools.push.model.business.PushManager;
import br.uol.noticias.AppSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores push and newsletter choices in the "NotificationBOSharedPreferences" file and turns them
 * into subscription tags taken from the remote config.
 */
public class UOLNoticiasNotificationBO {

    public static final String LOG_TAG = UOLNoticiasNotificationBO.class.getSimpleName();

    public enum NotificationOptions {
        ALL_NEWS("all-news"),
        IMPORTANT_NEWS("important-news"),
        URGENT_NEWS("urgent-news"),
        /**
         * NO_NEWS is stored as an empty string, so a saved "" reads back as NO_NEWS while a
         * missing key reads back as null.
         */
        NO_NEWS("");

        public final String mValue;

        NotificationOptions(final String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Returns null when no constant matches, including for a null value; callers treat null as
         * "never chosen".
         */
        public static NotificationOptions getNotificationOptions(final String value) {
            NotificationOptions returningValue = null;
            for (final NotificationOptions notification:values()) {
                if (notification.getValue().equals(value)) {
                    returningValue = notification;
                    break;
                }
            }

            return returningValue;
        }
    }

    public enum NewsletterOptions {
        NEWSLETTER_MORNING_EDITION("morning-edition"),
        NEWSLETTER_NIGHT_EDITION("night-edition"),
        NEWSLETTER_WATCHES_TV("uol-watches-tv"),
        NEWSLETTER_INVESTMENT("uol-investments");

        public final String mValue;

        NewsletterOptions(final String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /**
         * Same lookup as for notifications: null for unknown or null values.
         */
        public static NewsletterOptions getNewsletterOptions(final String value) {
            NewsletterOptions returningValue = null;
            for (final NewsletterOptions newsletter:values()) {
                if (newsletter.getValue().equals(value)) {
                    returningValue = newsletter;
                    break;
                }
            }

            return returningValue;
        }
    }

    /**
     * These key strings address stored user data; changing one makes earlier choices read as
     * unset.
     */
    public static final String SELECTED_NEWSLETTER_MORNING_EDITION_KEY = "br.uol.noticias.model.business.push.NotificationBO.SELECTED_NEWSLETTER_MORNING_EDITION_KEY";
    public static final String SELECTED_NEWSLETTER_NIGHT_EDITION_KEY = "br.uol.noticias.model.business.push.NotificationBO.SELECTED_NEWSLETTER_NIGHT_EDITION_KEY";
    public static final String SELECTED_NEWSLETTER_WATCHES_TV_KEY = "br.uol.noticias.model.business.push.NotificationBO.SELECTED_NEWSLETTER_WATCHES_TV_KEY";
    public static final String SELECTED_NEWSLETTER_INVESTMENT_KEY = "br.uol.noticias.model.business.push.NotificationBO.SELECTED_NEWSLETTER_INVESTMENT_KEY";
    public static final String SELECTED_NOTIFICATION_OPTION_KEY = "br.uol.noticias.model.business.push.NotificationBO.SELECTED_NOTIFICATION_OPTION_KEY";
    public static final String PUSH_SHARED_PREF_NAME = "NotificationBOSharedPreferences";
    public static final String PUSH_ACTIVE_KEY = "push_active";

    public static final String KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION = "KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION";
    public static final String KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION_AFTER_NEWSLETTER_UPDATE = "KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION_AFTER_NEWSLETTER_UPDATE";
    public static final String KEY_PREFERENCE_NOTIFICATIONS_SHOWN = "KEY_PREFERENCE_NOTIFICATIONS_SHOWN";

    public static final boolean PREFERENCE_BOOLEAN_DEFAULT_VALUE = false;

    /**
     * Método para recuperar a seleção de receber, ou não, notificações.
     *
     * @return uma {@link NotificationOptions} contendo a opção selecionada.
     */
    public NotificationOptions getNotificationOption() {
        final SharedPreferences preferences = getPushSharedPreferences();

        // The null default makes a user who never chose anything come back as null, not NO_NEWS.
        final String notificationOptionPreference = preferences.getString(SELECTED_NOTIFICATION_OPTION_KEY, null);
        return NotificationOptions.getNotificationOptions(notificationOptionPreference);
    }

    /**
     * Método para recuperar uma opção de newsletter.
     *
     * @param newsletterOption a opção desejada.
     * @return o valor salvo para essa opção no SharedPreferences, que representa se a opção foi selecionada ou não.
     */
    public boolean isNewsletterOptionChecked(final NewsletterOptions newsletterOption) {
        final SharedPreferences preferences = getPushSharedPreferences();

        boolean optionSelected = false;
        // newsletterOption must not be null; switching on a null enum throws NullPointerException.
        switch (newsletterOption) {
            case NEWSLETTER_MORNING_EDITION: {
                optionSelected = preferences.getBoolean(SELECTED_NEWSLETTER_MORNING_EDITION_KEY, false);
                break;
            }
            case NEWSLETTER_NIGHT_EDITION: {
                optionSelected = preferences.getBoolean(SELECTED_NEWSLETTER_NIGHT_EDITION_KEY, false);
                break;
            }
            case NEWSLETTER_WATCHES_TV: {
                optionSelected = preferences.getBoolean(SELECTED_NEWSLETTER_WATCHES_TV_KEY, false);
                break;
            }
            case NEWSLETTER_INVESTMENT: {
                optionSelected = preferences.getBoolean(SELECTED_NEWSLETTER_INVESTMENT_KEY, false);
                break;
            }
            default: {
                break;
            }
        }

        return optionSelected;
    }

    /**
     * Método para acesso ao SharedPreferences de push.
     *
     * @return uma instância do SharedPreferences.
     */
    public static SharedPreferences getPushSharedPreferences() {
        return UOLApplication.getInstance().getApplicationContext().
                getSharedPreferences(PUSH_SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Método para salvar a seleção de receber, ou não, notificações.
     *
     * @param notificationOption {@link NotificationOptions} com o valor selecionado.
     */
    public void setNotificationOption(final NotificationOptions notificationOption) {
        // A null option is ignored, so this method cannot clear a stored choice.
        if (notificationOption != null) {
            final SharedPreferences preferences = getPushSharedPreferences();
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(SELECTED_NOTIFICATION_OPTION_KEY, notificationOption.getValue());
            // apply() writes to disk in the background; later reads in this process already see
            // the new value.
            editor.apply();
        }
    }

    /**
     * Método para salvar a seleção de uma opção de newsletter.
     *
     * @param newsletterOption a newsletter que terá seu valor atualizado.
     * @param optionChecked o valor a ser salvo.
     */
    public void setNewsletterOption(final NewsletterOptions newsletterOption, final boolean optionChecked) {
        if (newsletterOption != null) {
            final SharedPreferences preferences = getPushSharedPreferences();
            final SharedPreferences.Editor editor = preferences.edit();
            switch (newsletterOption) {
                case NEWSLETTER_MORNING_EDITION: {
                    editor.putBoolean(SELECTED_NEWSLETTER_MORNING_EDITION_KEY, optionChecked);
                    break;
                }
                case NEWSLETTER_NIGHT_EDITION: {
                    editor.putBoolean(SELECTED_NEWSLETTER_NIGHT_EDITION_KEY, optionChecked);
                    break;
                }
                case NEWSLETTER_WATCHES_TV: {
                    editor.putBoolean(SELECTED_NEWSLETTER_WATCHES_TV_KEY, optionChecked);
                    break;
                }
                case NEWSLETTER_INVESTMENT: {
                    editor.putBoolean(SELECTED_NEWSLETTER_INVESTMENT_KEY, optionChecked);
                    break;
                }
                default: {
                    break;
                }
            }
            editor.apply();
        }
    }

    /**
     * Método para recuperar a lista de tags de push que serão salvas na plataforma de push.
     * Ela contém todas as tags correspondentes às seleções feitas (push e newsletters).
     *
     * @return lista de tags.
     */
    public List<String> getPushTags() {
        final NotificationOptions mainPushOption = getNotificationOption();
        final List<String> selectedPushTags = new ArrayList<>();

        // NO_NEWS and a never-made choice add no main tags. Otherwise the remote config must hold
        // a tag list for the option's value.
        if (mainPushOption != null && mainPushOption != NotificationOptions.NO_NEWS) {
            selectedPushTags.addAll(AppSingleton.getInstance().getRemoteConfigBean().
                    getPushTagsConfig().getPushTags().get(mainPushOption.getValue()));
        }

        // Newsletter tags follow the main tags; duplicates are not removed.
        selectedPushTags.addAll(getNewsletterPushTags());
        return selectedPushTags;
    }

    /**
     * Método para montar a lista de tags correspondentes à seleção das newsletters, de acordo com o que
     * foi configurado no RemoteConfig.
     *
     * @return lista de tags.
     */
    private List<String> getNewsletterPushTags() {
        final List<String> newsletterPushTags = new ArrayList<>();

        // Tags are added in the enum's declaration order.
        for (final NewsletterOptions newsletterOption:NewsletterOptions.values()) {
            if (isNewsletterOptionChecked(newsletterOption)) {
                // A checked newsletter with no entry in the remote config adds a null element,
                // since Map.get returns null.
                newsletterPushTags.add(AppSingleton.getInstance().getRemoteConfigBean().
                        getPushTagsConfig().getNewsletterPushTags().get(newsletterOption.getValue()));
            }
        }

        return newsletterPushTags;
    }

    /**
     * Método para verificar se o usuário possui alguma opção de newsletter selecionada.
     *
     * @return true se ele possuir alguma opção selecionada; false caso contrário.
     */
    public boolean hasNewsletterChecked() {
        final SharedPreferences preferences = getPushSharedPreferences();

        // Non-short-circuit | reads all four keys; the result is the same as with ||.
        return preferences.getBoolean(SELECTED_NEWSLETTER_MORNING_EDITION_KEY, false)
                | preferences.getBoolean(SELECTED_NEWSLETTER_NIGHT_EDITION_KEY, false)
                | preferences.getBoolean(SELECTED_NEWSLETTER_WATCHES_TV_KEY, false)
                | preferences.getBoolean(SELECTED_NEWSLETTER_INVESTMENT_KEY, false);
    }

    /**
     * Método que migra a configuração antiga de push (preferência "push_active" e tags antigas)
     * para as novas opções de notificação, inscrevendo as novas tags quando as notificações do
     * Android estão habilitadas.
     */
    public void migratePushTags() {
        Context context = UOLApplication.getInstance().getApplicationContext();

        NotificationOptions notificationOption = null;

        //Check if user had activated push with the old preference
        if (SharedPreferencesManager.hasPreference(context, PUSH_ACTIVE_KEY)) {
            if (SharedPreferencesManager.readPreferenceBoolean(context, PUSH_ACTIVE_KEY)) {
                notificationOption = NotificationOptions.ALL_NEWS;
            }

            //Removing old SharePreferences from push management
            SharedPreferencesManager.writePreferenceBoolean(UOLSingleton.getInstance().getApplicationContext(), "firstExecution", false);
            SharedPreferencesManager.removePreference(UOLSingleton.getInstance().getApplicationContext(), PUSH_ACTIVE_KEY);
        }

        final List<String> oldSubscribedPushTag = PushManager.getInstance().getSubscribedTags();
        // Subscribed tags count as legacy only when none of them appears in any remote-config push
        // tag list. Legacy tags switch the user to ALL_NEWS and are unsubscribed. A single new tag
        // means migration is already done.
        if (oldSubscribedPushTag != null && !oldSubscribedPushTag.isEmpty()
                && AppSingleton.getInstance().getRemoteConfigBean() != null
                && AppSingleton.getInstance().getRemoteConfigBean().getPushTagsConfig() != null
                && !containsNewPushTags(oldSubscribedPushTag)) {
            notificationOption = NotificationOptions.ALL_NEWS;

            //Removing old tags for migration
            PushManager.getInstance().removeTagsFromSubscription(context, oldSubscribedPushTag);
        }

        //Adding new tags
        if (areNotificationsEnabledOnAndroid() && notificationOption != null) {
            setNotificationOption(notificationOption);

            // The option is saved even when the remote config is missing; only the subscription is
            // skipped.
            if (AppSingleton.getInstance().getRemoteConfigBean() != null && AppSingleton.getInstance().getRemoteConfigBean().getPushTagsConfig() != null) {
                PushManager.getInstance().addTagsForSubscription(context, AppSingleton.getInstance().getRemoteConfigBean().
                        getPushTagsConfig().getPushTags().get(notificationOption.getValue()));
            }
        }
    }

    /**
     * Método para verificar se a lista de tags passada contém alguma das novas tags de push
     *
     * @param tags a ser verificada
     * @return true se a lista contém uma ou mais tag nova de push
     */
    private boolean containsNewPushTags(final List<String> tags) {
        boolean contains = false;
        // Expects a non-null remote config and push tag config. Stops at the first tag found in
        // any list.
        for (final Map.Entry<String, List<String>> pushTags : AppSingleton.getInstance().getRemoteConfigBean().getPushTagsConfig().getPushTags().entrySet()) {
            List<String> pushTagList = pushTags.getValue();
            for (final String tag : tags) {
                if (pushTagList.contains(tag)) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                break;
            }
        }
        return contains;
    }

    /**
     * Método para checar se o usuário já abriu o App pelo menos uma vez
     *
     * @return true se já executou o App
     */
    public static boolean isFirstExecution() {
        // Defaults to false, so this reads true only after setFirstExecution has run.
        return SharedPreferencesManager.readPreferenceBoolean(UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION, PREFERENCE_BOOLEAN_DEFAULT_VALUE);
    }

    /**
     * Método usado para definir que o usuário executou o App pelo menos uma vez
     */
    public static void setFirstExecution() {
        SharedPreferencesManager.writePreferenceBoolean(UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION, true);
    }

    /**
     *
     * @return {@code true} caso na primeira execução após uma atualização do aplicativo
     *
     * */
    public static boolean isFirstExecutionAfterNewsletterUpdate() {
        // Unlike the other flags this defaults to true: a fresh install counts as the first run
        // after the update until it is set to false.
        return SharedPreferencesManager.readPreferenceBoolean(UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION_AFTER_NEWSLETTER_UPDATE, true);
    }

    /**
     *
     * @param firstExecutionAfterNewsletterUpdate Flag para representar caso na primeira execução após uma atualização do aplicativo
     *
     * */
    public static void setFirstExecutionAfterNewsletterUpdate(final boolean firstExecutionAfterNewsletterUpdate) {
        SharedPreferencesManager.writePreferenceBoolean(UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_NOTIFICATIONS_FIRST_EXECUTION_AFTER_NEWSLETTER_UPDATE, firstExecutionAfterNewsletterUpdate);
    }

    /**
     * Método usado para verificar caso o usuário já tenha sido notificado.
     */
    public static boolean isNotificationsShown() {
        // False until setNotificationsShown has been called.
        return SharedPreferencesManager.readPreferenceBoolean(UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_NOTIFICATIONS_SHOWN, PREFERENCE_BOOLEAN_DEFAULT_VALUE);
    }

    /**
     * Método usado para sinalizar para o App que o usuário já foi notificado.
     */
    public static void setNotificationsShown() {
        SharedPreferencesManager.writePreferenceBoolean(UOLApplication.getInstance().getApplicationContext(), KEY_PREFERENCE_NOTIFICATIONS_SHOWN, true);
    }

    /**
     * Método para verificar se o usuário desabilitou notificações nas configurações do seu app
     * @return true se notificações estiverem ativadas
     */
    public boolean areNotificationsEnabledOnAndroid() {
        return NotificationManagerCompat.from(UOLSingleton.getInstance().getApplicationContext()).areNotificationsEnabled();
    }
}
