package br.uol.noticias.tablet.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import br.uol.noticias.R;

/**
 * ObjectAnimator and the translationY/alpha properties need API 11.
 */
@TargetApi(11)
public class FragAnimUtil {

	/**
	 * There is a single shared animator. It holds the last show() animation so hide() can reverse
	 * it. Only one sliding panel is tracked at a time, and a second show() replaces it.
	 */
	private static ObjectAnimator anim; // 3.0 (11)
	
	/**
	 * Exibe o fragment no layout layoutanim com animação translatetY.
	 * 
	 * @param activity
	 * @param frag
	 * @param tag
	 */
	public static void show(FragmentActivity activity, Fragment frag, String tag) {
		
		// Anim de exibição		
		View layout = activity.findViewById(R.id.layoutAnim); 
		// Without a layoutAnim view in the activity, nothing animates and the fragment is not
		// added.
		if(layout!=null) {
			// A clickable layout consumes touches, so taps on the panel background don't reach
			// views underneath it.
			layout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Não faz nada ao clicar no fundo do layout
				}
			});
			layout.setVisibility(View.VISIBLE);
			// This animates "y" from the layout's current position to 0, the top of its parent.
			anim = ObjectAnimator.ofFloat(layout, "y", 0);  
			anim.setDuration(500);
			anim.start();			
			
			// Adiciona o fragment
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.layoutAnim, frag, tag);
			transaction.commit();
		}
	}
	
	/**
	 * Oculta a animação do layoutanim após o término executa este método ao terminar a animação.
	 * 
	 * @param activity
	 */
	public static void hide(final Activity activity) {
		// Anim de ocultação
		final View layout = activity.findViewById(R.id.layoutAnim);
		// Without a prior show(), or after a hide has already run, anim is null and nothing
		// happens.
		if(anim!=null) {
			anim.reverse();
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if(layout!=null) 
						layout.setVisibility(View.GONE);
				}
			});
			// Cleared so a second hide() does not reverse again, which would slide the panel back
			// in.
			anim = null;
		}
	}	
	
	/**
	 * Oculta a animação do layoutanim e, ao terminar a animação, remove o fragment.
	 * 
	 * @param fragment
	 */
	public static void hide(final Fragment fragment) {
		// Anim de ocultação
		final View layout = fragment.getActivity().findViewById(R.id.layoutAnim);
		if(anim!=null) {
			anim.reverse();
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					// The fragment is removed only if layoutAnim was found. fragment.getActivity()
					// must be non-null when hide is called.
					if(layout!=null) {
						layout.setVisibility(View.GONE);
						// Remover após o término do anim
						fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
					}
				}
			});
			anim = null;
		}
	}

	
	/**
	 * Exibe ou oculta o layout informado.
	 * @param frag
	 * @param layout
	 */
	public static void showOrHideView(Fragment frag, int layout) {
		
		LinearLayout layoutAnim = (LinearLayout) frag.getView().findViewById(layout);
		if (layoutAnim != null) {

			ObjectAnimator anim;

			// translationY > 0 means hidden (pushed down). Zero or negative counts as shown.
			if (layoutAnim.getTranslationY() > 0) {   // O layout está oculto
				anim = ObjectAnimator.ofFloat(layoutAnim, "translationY", 0);
			} else {
				// O layout está exibido...vai ocultar
				int height = layoutAnim.getHeight();
				// With a height of 300 px, the view moves 300 px down, its full height.
				anim = ObjectAnimator.ofFloat(layoutAnim, "translationY",height);
			}

			anim.setDuration(500);
			anim.start();
		}
	}
	
	
	/**
	 * Exibe o objeto passado 
	 * 
	 * @param view
	 * @param defaultTranslationY
	 */
	public static void showView(View view, int defaultTranslationY) {
		
		showView(view, defaultTranslationY, 0);
	}
	
	/**
	 * Exibe o objeto 
	 * 
	 * @param view
	 * @param defaultTranslationY
	 * @param offsetY Não utilizado
	 */
	public static void showView(View view, int defaultTranslationY, int offsetY) {
		
		if (view != null) {
			
			ObjectAnimator anim;
			
			float ty = view.getTranslationY();
			// If defaultTranslationY is 0 or negative, the next call still takes the "shown"
			// branch.
			if (ty > 0) {   // O layout está no offset (oculto)
				anim = ObjectAnimator.ofFloat(view, "translationY", 0);
				// The view is made visible before sliding in so the motion can be seen.
				view.setVisibility(View.VISIBLE);
			} else {
				// Está exibido: desloca para defaultTranslationY
				anim = ObjectAnimator.ofFloat(view, "translationY", defaultTranslationY);
			}
			anim.setDuration(500);
			anim.start();
		}
	}
	
	/**
	 * Exibem a animação associada ao activity.
	 * @param activity
	 * @param layout O id do View a ser exibido associado ao activity.
	 * @param hide Não utilizado.
	 * @param translationY Posição de ocultação. Ex.: 935
	 * @return False se o layout estava exibido e foi ocultado.
	 */
	public static boolean showActivityViewFixTransactionY(Activity activity, int layout, boolean hide, float translationY) {
		
		LinearLayout layoutAnim = (LinearLayout) activity.findViewById(layout);
		// Stays true when the layout is being shown, or when the id is not found.
		boolean isRemoveFrag=true;
		if (layoutAnim != null) {
			ObjectAnimator anim;			
			if (layoutAnim.getTranslationY() > 0) {   // O layout está oculto
				anim = ObjectAnimator.ofFloat(layoutAnim, "translationY", 0);
				layoutAnim.setVisibility(View.VISIBLE);
			} else {
				// Se estiver exibindo... remover
				isRemoveFrag=false;
				// Visibility is not changed here. The view is only moved, e.g. 935 px down.
				anim = ObjectAnimator.ofFloat(layoutAnim, "translationY", translationY);
			}
			anim.setDuration(500);
			anim.start();
		}
		return isRemoveFrag;
	}
	
	/**
	 * Esmaecer/fade out
	 * @param fragment Frag proprietário do view.
	 * @param viewId ID do view
	 * @param duration Tempo total da transição
	 */
	public static void hideViewFadeOut(Fragment fragment, int viewId, long duration) {
		View view = fragment.getView();
		// getView() is null before onCreateView or after the view is destroyed. The call is then a
		// no-op.
		if(view!=null) {
			hideViewFadeOut(view.findViewById(viewId), duration);
		}
	}
	public static void hideViewFadeOut(View view, long duration) {
		if(view!=null) {
			// Only alpha changes. The view keeps its layout space and still receives touches.
			ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha",0f);
			anim.setDuration(duration);
			anim.start();
		}
	}
	
	/**
	 * Mostrar/fade in
	 * @param fragment Frag proprietário do view.
	 * @param viewId ID do view
	 * @param duration Tempo total da transição
	 */
	public static void showViewFadeIn(Fragment fragment, int viewId, long duration) {
		View view = fragment.getView();
		if(view!=null) {
			showViewFadeIn(view.findViewById(viewId), duration);
		}
	}

	/**
	 * Mostrar/fade in
	 * @param view View a ser exibido.
	 * @param duration Tempo total da transição
	 */
	public static void showViewFadeIn(View view, long duration) {
		
		if(view!=null) {
			ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha",1f);
			anim.setDuration(duration);
			anim.start();
		}
	}
	
	/**
	 * Esmaecer/fade out. 
	 * @param activity Activity referência
	 * @param viewId ID do objeto view
	 * @param duration Tempo total da animação (milisegundos)
	 */
	public static void hideActivityViewFadeOut(Activity activity, int viewId, long duration) {
		// If the id is not found, findViewById returns null and nothing happens.
		hideViewFadeOut(activity.findViewById(viewId), duration);
	}
	
	/**
	 * Mostrar/fade in. 
	 * @param activity Activity referência
	 * @param viewId ID do objeto view
	 * @param duration Tempo total da animação (milisegundos)
	 */
	public static void showActivityViewFadeIn(Activity activity, int viewId, long duration) {
		showViewFadeIn(activity.findViewById(viewId), duration);
	}
}
