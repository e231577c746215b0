package br.uol.noticias.utils;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

import br.uol.noticias.R;
import br.uol.noticias.Uol;

/**
 * Classe que define o comportamento do toque no layout.
 */
public abstract class LayoutTouchListener implements View.OnTouchListener {

	private static final String LOG_TAG = LayoutTouchListener.class
			.getSimpleName();

	/**
	 * Define a cor padrão para exibição.
	 * 
	 * @return id da cor a ser exibida por padrão.
	 */
	public int getNormalColor() {
		return R.color.white;
	}

	/**
	 * Define a cor para ser exibida quando receber um toque.
	 * 
	 * @return Id da cor a ser exibida durante o toque.
	 */
	public int getTouchColor() {
		return R.color.gray_e;
	}

	/**
	 * A classe filha deverá implementar a ação desejada quando o evento de toque
	 * ocorrer.
	 * 
	 * @param v
	 *            a view que está recebendo o evento.
	 */
	protected abstract void perform(View v);

	/**
	 * ID da view filha do root ao qual será aplicada a alteração de cor. Se for
	 * -1 aplica a alteração no próprio view.
	 * 
	 * @return id da view filha, ou -1.
	 */
	public int getTargetChildViewId() {
		return -1;
	}

	// Reimplementa o onTouchListener que recebe o toque justamente no container
	// e identifica a ação do evento para saber qual cor deve mostrar.
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Only ACTION_DOWN returns true. Every other action returns false and is passed on to the
		// view's own handling.
		boolean retorno = false;

		// Pega os resources a partir do contexto da view
		Resources res = v.getContext().getResources();

		View target = v;
		final int id = getTargetChildViewId();
		if(id != -1) {
			target = v.findViewById(id);
			if(target == null) {
				// View target não encontrada; ignorar evento.
				Uol.log(LOG_TAG, "Target view not found; ignoring event");
				// Returning false on DOWN means the rest of this gesture isn't delivered here.
				return retorno;
			}
		}

		// Verifica o tipo do evento de toque e seta cor
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Ao apertar muda para a cor de toque
			target.setBackgroundColor(res.getColor(getTouchColor()));
			// retorno TRUE para continuar recebendo os eventos do toque
			retorno = true;
			break;

		// perform runs only on ACTION_UP and gets the root view v, not the colored target.
		case MotionEvent.ACTION_UP:
			// Ao soltar, volta para a cor normal
			target.setBackgroundColor(res.getColor(getNormalColor()));

			// Executa a ação desejada
			perform(v);
			break;

		// ACTION_MOVE and ACTION_CANCEL land here too. The touch color clears on the first move,
		// and a cancelled touch never calls perform.
		default:
			// Nos demais eventos volta para a cor normal
			target.setBackgroundColor(res.getColor(getNormalColor()));
			break;
		}

		return retorno;
	}
}
