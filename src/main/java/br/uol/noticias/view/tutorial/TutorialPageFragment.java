/*
 * Shows one tutorial page from the arguments stored by newInstance: an image resource id, a title
 * and a description. onCreateView fills only the parts whose values are present and keeps a
 * reference to the title view. setUserVisibleHint uses that reference to send a focus
 * accessibility event to the title when the page becomes visible.
 */
package br.uol.noticias.view.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.obnelia.tools.views.customtextview.view.CustomTextView;
import br.uol.noticias.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment utilizado para cada uma das paginas do tutorial.
 */
public class TutorialPageFragment extends Fragment {

    public static final String IMAGE_ID = "IMAGE_ID";
    public static final String TITLE = "TITLE";
    public static final String DESCRIPTION = "DESCRIPTION";
    public CustomTextView mTitleTextView;

    /**
     * Values are passed as fragment arguments rather than fields, so the framework keeps them when
     * it recreates the fragment.
     */
    public static TutorialPageFragment newInstance(final int imageResourceId, final String title, final String description) {
        final TutorialPageFragment fragment = new TutorialPageFragment();
        final Bundle args = new Bundle();
        args.putInt(IMAGE_ID, imageResourceId);
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tutorial_viewpager_item, container, false);
        final Bundle args = this.getArguments();
        if (args != null) {
            final int imageResourceId = args.getInt(IMAGE_ID);
            // getInt returns 0 when the key is missing. Only positive ids are applied, otherwise
            // the layout's own image is left in place.
            if (imageResourceId > 0) {
                final ImageView imageView = (ImageView) view.findViewById(R.id.tutorial_viewpager_item_image);
                imageView.setImageResource(imageResourceId);
            }

            final String title = args.getString(TITLE);
            // A blank title leaves mTitleTextView null, so no focus event is sent for this page.
            if (StringUtils.isNotBlank(title)) {
                mTitleTextView = (CustomTextView) view.findViewById(R.id.tutorial_viewpager_item_title);
                mTitleTextView.setText(title);
            }

            final String description = args.getString(DESCRIPTION);
            if (StringUtils.isNotBlank(description)) {
                final CustomTextView descriptionView = (CustomTextView) view.findViewById(R.id.tutorial_viewpager_item_description);
                descriptionView.setText(description);
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before onCreateView has set the title view. The null check skips the
        // event in that case and for pages without a title.
        if(isVisibleToUser && mTitleTextView != null) {
            mTitleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }
}
