/*
 * Shows a one-line horoscope summary, with sign image, for the sign stored in preferences. The
 * first creation loads it through TransactionHoroscope, while a restore reuses the saved
 * Horoscope. Tapping the panel opens HoroscopeDetailsFragment with the current horoscope. That
 * fragment calls updateHoroscope back when the user picks another sign, so the summary follows it.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.veltaren.utils.OrientationUtils;
import br.uol.noticias.R;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Horoscope;
import br.uol.noticias.domain.Horoscope.Sign;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;

public class HoroscopeFragment extends UolFragment {

	public static final String TAG_FRAG="horoscopeFrag";
	private Horoscope horoscope;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.horoscope_fragment, container, false);
		
		view.findViewById(R.id.clickableArea).setOnClickListener(clickMore());
		return view;	
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only saved state is read; with none, the horoscope is fetched.
		this.horoscope =  savedInstanceState==null ? null : (Horoscope) savedInstanceState.getSerializable("Horoscope");
		if(this.horoscope==null){
			refresh();
		}else{
			TransactionHoroscope().updateView();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("Horoscope", this.horoscope);
	}
	
	private Transaction TransactionHoroscope() {
		return new TransactionTemplate() {
			@Override
			public void execute() throws Exception {
				Sign sign = Horoscope.getPrefs(getActivity()); //default para tela fragment horoscopo
				HoroscopeFragment.this.horoscope = UolService.getHoroscope(sign);
			}
			
			@Override
			public void updateView() {
				// The view may be gone when the load ends, and updateHoroscope reads it.
				if(horoscope!=null && getView()!=null){
					showView(R.id.layoutContent);
					updateHoroscope(horoscope);
				}
			}

		};
	}
	
	/**
	 * Also replaces the stored horoscope, so it is saved with the state and passed to the detail
	 * panel on the next tap.
	 */
	public void updateHoroscope(Horoscope h){
		this.horoscope=h;
		// Landscape uses its own string resource, then the sign name in upper case is appended
		// after a space.
		String s = getString( OrientationUtils.isLandscape(getActivity())? R.string.horoscopo_acompanha_previsao_dia_para_signo_de_2ln :R.string.horoscopo_acompanha_previsao_dia_para_signo_de);
		s+=" " + h.sign.getName().toUpperCase();
		setText(R.id.text, s);
		ImageView img = (ImageView) getView().findViewById(R.id.img);
		if(img!=null){
			img.setImageResource(h.sign.img);
		}
	}
	
	private OnClickListener clickMore(){
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps do nothing until a horoscope has loaded.
				if(horoscope!=null){
					HoroscopeDetailsFragment frag = new HoroscopeDetailsFragment();
					Bundle args = new Bundle();
					args.putSerializable("Horoscope", horoscope);
					frag.setArguments(args);
					FragAnimUtil.show(getActivity(), frag, HoroscopeDetailsFragment.TAG_FRAG);
				}
			}
		};
	}
	
	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		// Hidden until updateView shows it again after a successful load.
		goneView(R.id.layoutContent);
		startThread(TransactionHoroscope());
	}
}
