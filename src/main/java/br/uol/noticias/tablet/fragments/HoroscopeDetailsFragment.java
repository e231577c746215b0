/*
 * Shows the full horoscope for one sign, with twelve sign icons for switching between signs and a
 * button that hides the panel. It starts from the Horoscope passed in its arguments or saved
 * state, shown with no new load. Each icon click records the chosen sign in selectedSign and
 * starts a TransacaoSign load for it. When that load finishes, the panel is redrawn, the summary
 * HoroscopeFragment is given the same horoscope, and the sign is stored as the preference that
 * HoroscopeFragment reads.
 */
package br.uol.noticias.tablet.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.uol.noticias.R;
import br.uol.noticias.Uol;
import br.uol.noticias.UolService;
import br.uol.noticias.domain.Horoscope;
import br.uol.noticias.domain.Horoscope.Sign;
import br.uol.noticias.tablet.Transaction;
import br.uol.noticias.tablet.TransactionTemplate;
import br.uol.noticias.tablet.UolFragment;

public class HoroscopeDetailsFragment extends UolFragment {

	public static final String TAG_FRAG="horoscopeDetailsFrag";
	private Horoscope horoscope;
	/**
	 * The click handlers write this and every TransacaoSign reads it to drop results for signs no
	 * longer chosen; volatile makes a write visible to an execute running on another thread.
	 */
	private volatile Sign selectedSign;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.horoscope_details_fragment, container, false);
		
		view.findViewById(R.id.imgSignAries).setOnClickListener(onClickSign(Sign.aries,R.id.tSignAries));
		view.findViewById(R.id.imgSignTouro).setOnClickListener(onClickSign(Sign.touro,R.id.tSignTouro));
		view.findViewById(R.id.imgSignGemeos).setOnClickListener(onClickSign(Sign.gemeos,R.id.tSignGemeos));
		view.findViewById(R.id.imgSignCancer).setOnClickListener(onClickSign(Sign.cancer,R.id.tSignCancer));
		view.findViewById(R.id.imgSignLeao).setOnClickListener(onClickSign(Sign.leao,R.id.tSignLeao));
		view.findViewById(R.id.imgSignVirgem).setOnClickListener(onClickSign(Sign.virgem,R.id.tSignVirgem));
		view.findViewById(R.id.imgSignLibra).setOnClickListener(onClickSign(Sign.libra,R.id.tSignLibra));
		view.findViewById(R.id.imgSignEscorpiao).setOnClickListener(onClickSign(Sign.escorpiao,R.id.tSignEscorpiao));
		view.findViewById(R.id.imgSignSagitario).setOnClickListener(onClickSign(Sign.sagitario,R.id.tSignSagitario));
		view.findViewById(R.id.imgSignCapricornio).setOnClickListener(onClickSign(Sign.capricornio,R.id.tSignCapricornio));
		view.findViewById(R.id.imgSignAquario).setOnClickListener(onClickSign(Sign.aquario,R.id.tSignAquario));
		view.findViewById(R.id.imgSignPeixes).setOnClickListener(onClickSign(Sign.peixes,R.id.tSignPeixes));
		
		view.findViewById(R.id.btnLess).setOnClickListener(onClickBtnLess());
		
	    return view; 
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved state wins over the arguments, so after switching signs and recreating, the last
		// loaded sign comes back rather than the one first opened.
		Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        horoscope = (Horoscope) bundle.getSerializable("Horoscope"); 
        if(horoscope!=null){
         	// Set before building the transaction so its updateView check of sign==selectedSign
         	// passes.
         	selectedSign = horoscope.sign;
         	// Only updateView is called, not execute, because the horoscope is already in hand and
         	// needs no network load.
         	Transaction t = TransacaoSign(horoscope.sign);
         	t.updateView();
        }
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("Horoscope", horoscope);
	}

	
	private OnClickListener onClickBtnLess() {
		final Fragment fragment = this;
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				FragAnimUtil.hide(fragment);
			}
		};
	}
	
	private OnClickListener onClickSign(final Sign sign,final int textView) {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shown at once; onError hides it again if the load fails.
				showView(R.id.layoutContent);
				selectedSign = sign;
				startThread(TransacaoSign(sign));
				// Every label is set to off first and the clicked one to on last; reversing the
				// order would leave no label highlighted.
				setTextCss(R.id.tSignAries,R.style.text_sign_off);
				setTextCss(R.id.tSignTouro,R.style.text_sign_off);
				setTextCss(R.id.tSignGemeos,R.style.text_sign_off);
				setTextCss(R.id.tSignCancer,R.style.text_sign_off);
				setTextCss(R.id.tSignLeao,R.style.text_sign_off);
				setTextCss(R.id.tSignVirgem,R.style.text_sign_off);
				setTextCss(R.id.tSignLibra,R.style.text_sign_off);
				setTextCss(R.id.tSignEscorpiao,R.style.text_sign_off);
				setTextCss(R.id.tSignSagitario,R.style.text_sign_off);
				setTextCss(R.id.tSignCapricornio,R.style.text_sign_off);
				setTextCss(R.id.tSignAquario,R.style.text_sign_off);
				setTextCss(R.id.tSignPeixes,R.style.text_sign_off);
				
				setTextCss(textView,R.style.text_sign_on);				
			}
		};
	}
	
	/**
	 * execute writes the shared horoscope field only for the sign chosen last, so when several
	 * loads overlap, an earlier one finishing late is ignored. updateView reads that field, but
	 * picks the highlighted label from the sign passed in here.
	 */
	private Transaction TransacaoSign(final Sign sign){
		return new TransactionTemplate(){
			@Override
			public void execute() throws Exception {
				Horoscope h=UolService.getHoroscope(sign);
				if(sign==selectedSign){
					horoscope=h;
				}
			}
			
			@Override
			public void updateView() {
				// Both checks are needed: another sign may have been clicked since this load
				// began, and horoscope stays null until some load succeeds.
				if(sign==selectedSign && horoscope!=null){
					ImageView img = (ImageView) getView().findViewById(R.id.imgSign);
					img.setImageResource(horoscope.sign.img);
					// Keeps the summary panel in step with the sign viewed here; the summary may
					// not be present, hence the null check.
					HoroscopeFragment hfrag = (HoroscopeFragment) getFragmentManager().findFragmentByTag(HoroscopeFragment.TAG_FRAG);
					if(hfrag!=null){
						hfrag.updateHoroscope(horoscope);
					}
					setText(R.id.tHoroscopoTitle,horoscope.sign.getDataVigencia());
					setText(R.id.tHoroscopoDesc,horoscope.desc);
					setText(R.id.tData, horoscope.getReferenceDateString());
					setTextCss(getTextSign(sign),R.style.text_sign_on);
					// Saved so the next HoroscopeFragment load, which reads Horoscope.getPrefs,
					// defaults to this sign.
					Horoscope.setPrefs(getActivity(), horoscope.sign);
					
				}
			}
			
			@Override
			public boolean onError(Throwable exception) {
				goneView(R.id.layoutContent);
				return super.onError(exception);
			}
			
			// Finds the label for a sign by comparing its month with each sign's month in turn.
			// For example, a sign whose month equals touro's gives tSignTouro. The aries label is
			// the result when aries's month matches or when no month matches.
			private int getTextSign(Sign sign){
				int id = R.id.tSignAries;
				if(sign.month!=Sign.aries.month){
					if(sign.month==Sign.touro.month) id=R.id.tSignTouro;
					else if(sign.month==Sign.gemeos.month) id=R.id.tSignGemeos;
					else if(sign.month==Sign.cancer.month) id=R.id.tSignCancer;
					else if(sign.month==Sign.leao.month) id=R.id.tSignLeao;
					else if(sign.month==Sign.virgem.month) id=R.id.tSignVirgem;
					else if(sign.month==Sign.libra.month) id=R.id.tSignLibra;
					else if(sign.month==Sign.escorpiao.month) id=R.id.tSignEscorpiao;
					else if(sign.month==Sign.sagitario.month) id=R.id.tSignSagitario;
					else if(sign.month==Sign.capricornio.month) id=R.id.tSignCapricornio;
					else if(sign.month==Sign.aquario.month) id=R.id.tSignAquario;
					else if(sign.month==Sign.peixes.month) id=R.id.tSignPeixes;
				}
				return id;
			}
		};
	}
	
	
	/**
	 * Skips silently when the label id is not in the layout.
	 */
	private void setTextCss(int textview,int css){
		TextView t = (TextView) getView().findViewById(textview);
		if(t!=null){
			t.setTextAppearance(getActivity(), css);
		}
	}
	
	@Override
	public void refresh(boolean automatic) {
		super.refresh(automatic);
		// A refresh of this fragment only hides the panel; it does not reload the horoscope.
		FragAnimUtil.hide(this);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Uol.log("frag view destroy");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Uol.log("frag destroy");
	}
	
	
}
