/*
 * Draws a bar of five tabs, with the selected one using the on background and its tab colour and
 * the others using the off background and the off colour. selectedTab holds the id of the chosen
 * tab view; it starts at the default tab and is restored from the "tab" key of the saved state. A
 * click updates selectedTab, redraws all five tabs, calls FragAnimUtil.hide and passes the id to
 * the pager fragment if it is found. The views must exist before setTabsImg and setTabsClick run,
 * because both go through getView().
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.veltaren.utils.ColorUtils;
import br.veltaren.utils.OrientationUtils;
import br.uol.noticias.R;
import br.uol.noticias.tablet.UolFragment;
import br.uol.noticias.utils.Utils;

/**
 * Fragment de tabs
 */
public class NewsTabFragment extends UolFragment {

	public static final String TAG_FRAG = "newsTabFrag";
	private static final int DEFAULT_TAB = R.id.tabTodas;
	/**
	 * Holds a view id, not an index: tab views are compared by their ids in getTabImg and
	 * getTabColor.
	 */
	public int selectedTab;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_tab_fragment, container, false);
		// Alinha o lado esquerdo
		if (OrientationUtils.isPortrait(getActivity())) {
			LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
			rootLayout.setGravity(Gravity.LEFT);
		}
		return view;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		selectedTab = savedInstanceState == null ? DEFAULT_TAB : savedInstanceState.getInt("tab");
		setTabsImg();
		setTabsClick();
	}

	/**
	 * Resets all five tabs every time, so the old selected tab is switched back to off when
	 * another is chosen.
	 */
	private void setTabsImg() {
		View view = getView();
		view.findViewById(R.id.tabTodas).setBackgroundResource(getTabImg(R.id.tabTodas));
		view.findViewById(R.id.tabNoticias).setBackgroundResource(getTabImg(R.id.tabNoticias));
		view.findViewById(R.id.tabEsporte).setBackgroundResource(getTabImg(R.id.tabEsporte));
		view.findViewById(R.id.tabEntretenimento).setBackgroundResource(getTabImg(R.id.tabEntretenimento));
		view.findViewById(R.id.tabEstiloDeVida).setBackgroundResource(getTabImg(R.id.tabEstiloDeVida));

		((TextView) view.findViewById(R.id.tabTodas).findViewById(R.id.tabText)).setTextColor(getTabColor(R.id.tabTodas));
		((TextView) view.findViewById(R.id.tabNoticias).findViewById(R.id.tabText)).setTextColor(getTabColor(R.id.tabNoticias));
		((TextView) view.findViewById(R.id.tabEsporte).findViewById(R.id.tabText)).setTextColor(getTabColor(R.id.tabEsporte));
		((TextView) view.findViewById(R.id.tabEntretenimento).findViewById(R.id.tabText)).setTextColor(getTabColor(R.id.tabEntretenimento));
		((TextView) view.findViewById(R.id.tabEstiloDeVida).findViewById(R.id.tabText)).setTextColor(getTabColor(R.id.tabEstiloDeVida));
	}

	private void setTabsClick() {
		View view = getView();
		view.findViewById(R.id.tabTodas).setOnClickListener(onClickSetTab());
		view.findViewById(R.id.tabNoticias).setOnClickListener(onClickSetTab());
		view.findViewById(R.id.tabEsporte).setOnClickListener(onClickSetTab());
		view.findViewById(R.id.tabEntretenimento).setOnClickListener(onClickSetTab());
		view.findViewById(R.id.tabEstiloDeVida).setOnClickListener(onClickSetTab());
	}

	private View.OnClickListener onClickSetTab() {
		return new View.OnClickListener() {

			// The clicked view's id becomes the tab id, so only views whose ids match the tab
			// layout ids give a valid selection.
			public void onClick(View view) {
				final int tabId = view.getId();
				selectedTab = tabId;
				setTabsImg();
				FragAnimUtil.hide(getActivity());
				// The pager may not be present; in that case only the tab look changes.
				NewsTabPagerFragment frag = (NewsTabPagerFragment) findFragmentByTag("newsTabPagerFrag");
				if (frag != null) {
					frag.setTab(tabId);
				}
			}
		};
	}

	private int getTabImg(int id) {
		return id == selectedTab ? R.drawable.aba_on : R.drawable.aba_off;
	}

	/**
	 * The on colour depends on the tab id through Utils.getColorByTab, while every unselected tab
	 * shares tab_blue_off.
	 */
	private int getTabColor(int id) {
		int colorOff = ColorUtils.getColor(getActivity(), R.color.tab_blue_off);
		int colorOn = Utils.getColorByTab(getActivity(), id);
		return (id == selectedTab) ? colorOn : colorOff;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", selectedTab);
	}

}
