/*
 * Shows up to four picture-feed entries in a swipeable pager with a dot indicator, and opens
 * PicturesActivity for the current entry when the pager or the "show all" label is tapped. The
 * view starts with an empty adapter. onActivityCreated then either starts a background load
 * through refresh or, when the retained instance already holds a feed, redraws from it. The
 * transaction's execute fills pictureFeed, and its updateView fills entries, swaps the adapter and
 * sizes the indicator.
 */
package br.uol.noticias.tablet.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.veltaren.view.PageView;
import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.PictureFeed;
import br.uol.noticias.tablet.PicturesActivity;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.tablet.adapters.FeedPagerAdapter;
import br.uol.xml.atom.AtomEntry;

import java.util.List;

public class PicturesPagerFragment extends UolFragment implements ViewPager.OnPageChangeListener {

	public static final String TAG_FRAG = "picturesPagerFrag";
	private ViewPager pageControl;
	/**
	 * Upper limit on entries placed in the pager; the indicator is sized by the actual count,
	 * which may be lower.
	 */
	private static final int QTDE_PAGES = 4;
	private PageView pageView;
	/**
	 * Entries indexed by pager position; null until updateView has applied a loaded feed.
	 */
	private List<AtomEntry> entries;
	private PictureFeed pictureFeed;

	public PicturesPagerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps pictureFeed when the activity is recreated, so a rotation
		// redraws without a new request.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.pictures_pager_fragment, container, false);
		pageControl = (ViewPager) view.findViewById(R.id.viewpager);
		// Placeholder adapter so the pager is valid before the feed arrives; updateView replaces
		// it.
		pageControl.setAdapter(new FeedPagerAdapter(getActivity(), null, null));
		pageControl.setOnClickListener(onClickPicture());
		pageControl.setOnPageChangeListener(this);

		// Page View
		pageView = (PageView) view.findViewById(R.id.pageview);
		pageView.setImgOnOff(getActivity(), R.drawable.page_control_on, R.drawable.page_control_off);

		// Link
		View labelShowAll = view.findViewById(R.id.labelShowAll);
		labelShowAll.setOnClickListener(onClickPicture());

		return view;
	}

	private View.OnClickListener onClickPicture() {
		return new View.OnClickListener() {
			public void onClick(View view) {
				// Taps before the feed is applied are ignored.
				if (entries == null) {
					return;
				}
				// The pager position is also the index into entries, because the adapter was built
				// from that same list.
				int idx = pageControl.getCurrentItem();
				AtomEntry atomEntry = entries.get(idx);
				Intent i = new Intent(getActivity(), PicturesActivity.class);
				i.putExtra("AtomEntry", atomEntry);
				startActivity(i);
			}
		};
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Transaction trans = TransactionPicturesGallery();
		if (pictureFeed == null) { // Carrega somente ao abrir o activity
			refresh();
		} else {
			trans.updateView();
		}
	}

	private Transaction TransactionPicturesGallery() {
		return new TransactionTemplate() {
			public void execute() throws Exception {
				pictureFeed = UolService.getPictureThumbs();
			}

			public void updateView() {
				if (pictureFeed != null) {
					// Example: a feed of ten entries gives four pages and four dots; a feed of two
					// gives two of each.
					entries = pictureFeed.getFeed().getEntries(QTDE_PAGES);
					pageControl.setAdapter(new FeedPagerAdapter(getActivity(), entries, onClickPicture()));
					pageView.setPageSize(entries.size());
				}
			}
		};
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pageView.setPage(position);
	}

	@Override
	public void refresh(boolean prog) {
		// Old page views are cleared before the reload starts.
		pageControl.removeAllViews();
		startThread(TransactionPicturesGallery());
	}
}
