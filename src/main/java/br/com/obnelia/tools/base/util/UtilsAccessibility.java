package br.com.obnelia.tools.base.util;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;

/**
 * Accessibility helpers for views.
 */
public final class UtilsAccessibility {

    private UtilsAccessibility() {}

    /**
     * Changes the text that accessibility services announce for an action of the view, for
     * example "double tap to log in" instead of "double tap to activate" for ACTION_CLICK. The
     * action keeps doing what it did: only its label changes.
     *
     * @param view     View whose action is relabelled; null is ignored.
     * @param actionId Id of the action, such as AccessibilityNodeInfoCompat.ACTION_CLICK.
     * @param text     Text announced for the action.
     */
    public static void changeAccessibilityActionText(View view, int actionId, CharSequence text) {
        if (view != null) {
            // With no command, performing the replaced action falls through to the view's own
            // handling of it.
            ViewCompat.replaceAccessibilityAction(view, new AccessibilityActionCompat(actionId, null), text, null);
        }
    }
}
