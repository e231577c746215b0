package br.com.obnelia.tools.sociallogin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.login.widget.LoginButton;

/**
 * Clicks go only to the listener passed to setOnClickListener. The SDK's own login click handling
 * is disabled.
 */
public class FacebookButton extends LoginButton
{
    //region Constructor
    public FacebookButton(Context context)
    {
        super(context);
    }

    public FacebookButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public FacebookButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region Override Methods
    @Override
    public void setOnClickListener(OnClickListener listener)
    {
        // Calls the super version directly, because this class's override discards every listener.
        super.setInternalOnClickListener(listener);
    }

    @Override
    public LoginClickListener getNewLoginClickListener()
    {
        // Returning null means no SDK login click listener is created.
        return null;
    }

    @Override
    public void setInternalOnClickListener(OnClickListener listener)
    {
        // Ignora o listener interno do SDK; o clique e tratado por setOnClickListener
    }
    //endregion
}
