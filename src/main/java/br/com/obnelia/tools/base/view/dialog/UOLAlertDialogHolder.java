/*
 * Holds the settings of one alert dialog and shows or dismisses it through UOLAlertDialogFragment,
 * keyed by a tag on a FragmentManager. Callers fill a Builder, whose create() checks the settings
 * by dialog type and copies them into a holder. show() first dismisses any dialog under the same
 * tag, then adds a new fragment whose arguments are built from the holder. The type, manager and
 * tag are fixed at construction; the other fields are public and stay writable.
 */
package br.com.obnelia.tools.base.view.dialog;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.view.dialog.UOLAlertDialogFragment.DialogType;
import br.com.obnelia.tools.base.view.exception.ViewRuntimeException;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

/**
 * Instances come only from Builder.create(), so each one has passed that method's checks when it
 * is returned.
 */
public final class UOLAlertDialogHolder {
    public final DialogType mDialogType;
    public final FragmentManager mFragmentManager;
    /**
     * Key used both to add the fragment in show() and to find it again in dismiss(), on the same
     * mFragmentManager.
     */
    public final String mTag;
    public String mTitle;
    public String mMessage;
    public String mPositiveButtonTitle;
    /**
     * Set only for ALERT dialogs; for other types create() leaves both button values and titles
     * null.
     */
    public Serializable mPositiveButtonValue;
    public String mNegativeButtonTitle;
    public Serializable mNegativeButtonValue;
    /**
     * Both flags default to false unless the Builder sets them.
     */
    public boolean mCancelable;
    public boolean mCancelableByBackButton;

    private UOLAlertDialogHolder(final DialogType dialogType, final FragmentManager fragmentManager,
                                 final String tag) {
        mDialogType = dialogType;
        mFragmentManager = fragmentManager;
        mTag = tag;
    }

    /**
     * Looks the dialog up by mTag rather than holding a fragment reference, so it works on a
     * holder whose dialog was never shown.
     */
    public void dismiss() {
        UOLAlertDialogFragment.dismissDialog(mTag, mFragmentManager);
    }

    public DialogType getDialogType() {
        return mDialogType;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getNegativeButtonTitle() {
        return mNegativeButtonTitle;
    }

    public Serializable getNegativeButtonValue() {
        return mNegativeButtonValue;
    }

    public String getPositiveButtonTitle() {
        return mPositiveButtonTitle;
    }

    public Serializable getPositiveButtonValue() {
        return mPositiveButtonValue;
    }

    public String getTag() {
        return mTag;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    public boolean isCancelableByBackButton() {
        return mCancelableByBackButton;
    }

    public void show() {
        // Clears any dialog already registered under mTag before adding the new fragment with that
        // same tag.
        dismiss();

        final UOLAlertDialogFragment alertDialogFragment = new UOLAlertDialogFragment();
        // The arguments are built from the holder's fields at this moment, including any public
        // field changed after create().
        alertDialogFragment.setArguments(UOLAlertDialogFragment.createArguments(this));
        alertDialogFragment.show(mFragmentManager, mTag);
    }

    /**
     * Type, manager and tag are required up front; every other setting is optional and chained,
     * with later calls replacing earlier ones.
     */
    public static class Builder {
        public final DialogType mDialogType;
        public final FragmentManager mFragmentManager;
        public final String mTag;
        public String mTitle;
        public String mMessage;
        public String mPositiveButtonTitle;
        public Serializable mPositiveButtonValue;
        public String mNegativeButtonTitle;
        public Serializable mNegativeButtonValue;
        public boolean mCancelable;
        public boolean mCancelableByBackButton;

        public Builder(final DialogType dialogType, final FragmentManager fragmentManager, final String tag) {
            mDialogType = dialogType;
            mFragmentManager = fragmentManager;
            mTag = tag;
        }

        public Builder cancelable(final boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder cancelableByBackButton(final boolean cancelableByBackButton) {
            mCancelableByBackButton = cancelableByBackButton;
            return this;
        }

        /**
         * Checks run in order: an ALERT needs a title, every type needs a message, and an ALERT
         * needs at least one button title. StringUtils.isEmpty counts null and "" as empty, but "
         * " passes. For example, an ALERT with title "A", message "B" and only a negative button
         * succeeds with a null positive title, while the same settings without "B" throw.
         */
        public UOLAlertDialogHolder create() {
            // Built before the checks; if one throws, the half-filled holder is discarded.
            final UOLAlertDialogHolder ret = new UOLAlertDialogHolder(mDialogType, mFragmentManager, mTag);

            if (ret.mDialogType == DialogType.ALERT && StringUtils.isEmpty(mTitle)) {
                throw new ViewRuntimeException("Título do diálogo não definido.");
            }

            ret.mTitle = mTitle;

            if (StringUtils.isEmpty(mMessage)) {
                throw new ViewRuntimeException("Mensagem do diálogo não definido.");
            }

            ret.mMessage = mMessage;

            // Button settings for non-ALERT types are dropped here, even if the caller set them.
            if (ret.mDialogType == DialogType.ALERT) {
                if (StringUtils.isEmpty(mPositiveButtonTitle) && StringUtils.isEmpty(mNegativeButtonTitle)) {
                    throw new ViewRuntimeException("Ao menos um dos botões do diálogo deve ser definido.");
                }

                ret.mPositiveButtonTitle = mPositiveButtonTitle;
                ret.mPositiveButtonValue = mPositiveButtonValue;

                ret.mNegativeButtonTitle = mNegativeButtonTitle;
                ret.mNegativeButtonValue = mNegativeButtonValue;
            }

            // Unlike the buttons, the cancel flags are copied for every dialog type.
            ret.mCancelable = mCancelable;
            ret.mCancelableByBackButton = mCancelableByBackButton;

            return ret;
        }

        public Builder withMessage(final String message) {
            this.mMessage = message;
            return this;
        }

        /**
         * Resolves the resource immediately through the application instance, so that instance
         * must exist when the Builder is filled, not only at show().
         */
        public Builder withMessage(@StringRes final int messageId) {
            return withMessage(UOLApplication.getInstance().getString(messageId));
        }

        /**
         * Leaves any earlier negative button value unchanged; use the two-argument overload to
         * replace it.
         */
        public Builder withNegativeButton(final String negativeButtonTitle) {
            mNegativeButtonTitle = negativeButtonTitle;
            return this;
        }

        public Builder withNegativeButton(@StringRes final int negativeButtonTitleId) {
            return withNegativeButton(UOLApplication.getInstance().getString(negativeButtonTitleId));
        }

        public Builder withNegativeButton(final String negativeButtonTitle,
                                          final Serializable negativeButtonValue) {
            mNegativeButtonTitle = negativeButtonTitle;
            mNegativeButtonValue = negativeButtonValue;
            return this;
        }

        public Builder withNegativeButton(@StringRes final int negativeButtonTitleId,
                                          final Serializable negativeButtonValue) {
            return withNegativeButton(UOLApplication.getInstance().getString(negativeButtonTitleId),
                    negativeButtonValue);
        }

        public Builder withPositiveButton(final String positiveButtonTitle) {
            mPositiveButtonTitle = positiveButtonTitle;
            return this;
        }

        public Builder withPositiveButton(@StringRes final int positiveButtonTitleId) {
            return withPositiveButton(UOLApplication.getInstance().getString(positiveButtonTitleId));
        }

        public Builder withPositiveButton(final String positiveButtonTitle,
                                          final Serializable positiveButtonValue) {
            mPositiveButtonTitle = positiveButtonTitle;
            mPositiveButtonValue = positiveButtonValue;
            return this;
        }

        public Builder withPositiveButton(@StringRes final int positiveButtonTitleId,
                                          final Serializable positiveButtonValue) {
            return withPositiveButton(UOLApplication.getInstance().getString(positiveButtonTitleId),
                    positiveButtonValue);
        }

        public Builder withTitle(final String title) {
            this.mTitle = title;
            return this;
        }

        public Builder withTitle(@StringRes final int titleId) {
            return withTitle(UOLApplication.getInstance().getString(titleId));
        }
    }
}
