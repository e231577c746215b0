package br.com.obnelia.tools.base.controller;

import android.view.Menu;
import android.view.MenuItem;

import br.com.obnelia.tools.base.view.AbstractUOLActivity;

import com.google.android.material.navigation.NavigationView;

/**
 * Configuração que o aplicativo dá às telas da biblioteca: splash, menu lateral e toolbar.
 * {@link AbstractUOLActivity} calls it along its lifecycle; each activity gets its own instance
 * (see UOLSingleton#createConfiguratorInstance).
 */
public interface ApplicationConfigurator {

    /**
     * @return a activity de splash do aplicativo.
     */
    Class<?> getSplashActivityClass();

    /**
     * @return o layout do menu lateral, inflado dentro do drawer; 0 para nenhum menu.
     */
    int getMenuLayout();

    /**
     * @return o id do {@link NavigationView} dentro do layout do menu.
     */
    int getNavigationViewId();

    /**
     * Configura o menu lateral depois de inflado.
     *
     * @param navigationView o menu lateral.
     * @param activity       a activity que o exibe.
     */
    void configNavigationView(NavigationView navigationView, AbstractUOLActivity activity);

    /**
     * Monta os itens do menu lateral; chamado logo após {@link #configNavigationView}.
     *
     * @param navigationView o menu lateral.
     * @param activity       a activity que o exibe.
     */
    void initializeExpandableMenu(NavigationView navigationView, AbstractUOLActivity activity);

    /**
     * Marca no menu lateral o item da tela atual; chamado a cada onResume.
     *
     * @param parentActivityClass a activity de origem da tela, ou null.
     * @param activity            a activity atual.
     * @param navigationView      o menu lateral, ou null quando não há menu.
     */
    void selectDrawerMenuItem(Class<?> parentActivityClass, AbstractUOLActivity activity, NavigationView navigationView);

    /**
     * @param item     o item clicado no menu lateral.
     * @param activity a activity que exibe o menu.
     * @return se o clique foi tratado.
     */
    boolean onDrawerMenuItemClick(MenuItem item, AbstractUOLActivity activity);

    /**
     * Configura a toolbar ao criar e ao preparar o menu de opções.
     *
     * @param menu     o menu de opções.
     * @param activity a activity da toolbar.
     */
    void configToolbar(Menu menu, AbstractUOLActivity activity);

    /**
     * Atualiza os itens do menu de opções antes de exibi-lo.
     *
     * @param menu o menu de opções.
     */
    void updateOptionsMenu(Menu menu);

    /**
     * Atualiza o cabeçalho do menu lateral.
     */
    void updateHeader();

    /**
     * Chamado quando o usuário abre o menu lateral.
     */
    void onDrawerOpened();

    /**
     * Chamado no onResume da activity.
     *
     * @param activity a activity retomada.
     */
    void onResume(AbstractUOLActivity activity);

    /**
     * Chamado no onPause da activity.
     */
    void onPause();

    /**
     * Chamado no onDestroy da activity.
     */
    void onDestroy();
}
