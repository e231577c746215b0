package br.com.obnelia.tools.base.view;

/**
 * Ouvinte da tecla voltar de uma {@link AbstractUOLActivity}. The activity asks its listeners in
 * the order they were added, and the first one that returns {@code true} consumes the press. An
 * {@link AbstractUOLFragment} that implements this interface is added to its activity while it is
 * attached.
 */
public interface BackKeyPressListener {

    /**
     * @return {@code true} se o evento foi tratado e a activity não deve voltar.
     */
    boolean onBackKeyPressed();
}
