package br.uol.noticias.tablet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;

/**
 * The older app's base fragment: the network check, short messages and setting the texts of its views by id.
 */
public class BaseFragment extends Fragment {

    /**
     * Whether the device has a connected network; false while detached.
     */
    protected boolean isNetworkOn() {
        Context context = getActivity();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the user the message of the string resource.
     */
    protected void alert(int messageId) {
        if (getActivity() != null) {
            Uol.alert(getActivity(), getString(messageId));
        }
    }

    protected void toast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the text of the fragment's text view with the id; does nothing without the view.
     */
    protected void setText(int id, String text) {
        setText(getView(), id, text);
    }

    /**
     * Sets the text of the text view with the id inside the parent; does nothing without the view.
     */
    protected void setText(View parent, int id, String text) {
        View view = parent == null ? null : parent.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Sets the text of the fragment's text view with the id, and what a tap on it does.
     */
    protected void setText(int id, String text, View.OnClickListener onClick) {
        setText(id, text);
        View view = getView() == null ? null : getView().findViewById(id);
        if (view != null) {
            view.setOnClickListener(onClick);
        }
    }

    /**
     * Sets the text of the activity's text view with the id; does nothing without the view.
     */
    protected void setActivityText(int id, String text) {
        setText(getActivity() == null ? null : getActivity().findViewById(android.R.id.content), id, text);
    }

    /**
     * Sets the text colour of the fragment's text view with the id; does nothing without the view.
     */
    protected void setTextColor(int id, int color) {
        setTextColor(getView(), id, color);
    }

    protected void setTextColor(View parent, int id, int color) {
        View view = parent == null ? null : parent.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Loads the image at the address into the image view with the id inside the parent.
     */
    protected void setImageUrl(View parent, int id, String url) {
        View view = parent == null ? null : parent.findViewById(id);
        if (view instanceof ImageView) {
            UolApplication.getInstance().getImageDownloader().download(url, (ImageView) view, null);
        }
    }
}
