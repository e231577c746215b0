package br.uol.noticias.controller;

import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;

import br.com.obnelia.tools.appreview.AppReviewModel;
import br.com.obnelia.tools.base.UOLApplication;
import br.com.obnelia.tools.base.controller.ApplicationConfigurator;
import br.com.obnelia.tools.base.util.UtilsToolbar;
import br.com.obnelia.tools.base.view.AbstractUOLActivity;
import br.com.obnelia.tools.featuredapps.model.FeaturedAppsModel;
import br.com.obnelia.tools.metricstracker.UOLMetricsTrackerManager;
import br.com.obnelia.tools.views.typefacespan.FontManager;
import br.com.obnelia.tools.views.typefacespan.TypefaceSpan;
import br.uol.noticias.R;
import br.uol.noticias.model.business.menu.MenuModel;
import br.uol.noticias.model.business.metrics.tracks.menu.UserOpenedMenuMetricsTrack;
import br.uol.noticias.view.menu.MenuView;
import br.uol.noticias.view.splash.SplashScreenActivity;
import br.uol.noticias.viewmodel.menu.MenuViewModel;

import com.google.android.gms.ads.AdActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe responsável por fazer a configuração básica da aplicação que faz o tratamento do modulo <strong>TOOLs</strong>
 * para a aplicação de notícias.
 */
public class AppConfigurator implements ApplicationConfigurator
{
    /* ----- ----- ----- ATRIBUTOS DE INSTÂNCIA ----- ----- ----- */
    /* -----       Visão do menu        ----- */
    /**
     * Variável responsável por armazenar a visão do menu de navegação lateral do aplicativo.
     */
    public MenuView mMenuView;
    /**
     * Variável responsável por armazenar o ViewModel para que a view do menu do app possa ser criada.
     */
    public MenuViewModel mMenuViewModel;

    /* ----- ----- MÉTODOS PRIVADOS ----- ----- */

    /**
     * Método responsável por configurar as cores do {@link Toolbar}.
     *
     * @param activity {@link AbstractUOLActivity} que deve ter o {@link Toolbar} configurado.
     * @param primaryColor cor dos ícones da {@link Toolbar}.
     */
    private void configureToolbarStyle(AbstractUOLActivity activity, int primaryColor)
    {
        //Define a cor da seta para voltar
        UtilsToolbar.setNavigationIconColor(activity, primaryColor);

        //Define a cor do overflow (menu com os 3 pontinhos)
        UtilsToolbar.setOverflowIconColor(activity, primaryColor);

        //Define a cor do texto do titulo
        UtilsToolbar.setTextColor(activity, ContextCompat.getColor(activity.getApplicationContext(), R.color.black_main_text));

        //Muda a cor de fundo da Toolbar
        UtilsToolbar.setBackgroundColor(activity, ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
    }

    /**
     * Método responsável por atualizar a fonte dos itens do menu da activity
     *
     * @param navigationView NavigationView do menu
     * @param activity Activity que será usada de base para carregar a font.
     */
    private void updateNavigationViewItemsFont(NavigationView navigationView, AbstractUOLActivity activity)
    {
        // A null view or menu is skipped silently, so this can run before the drawer is inflated.
        if (navigationView != null) {
            Menu menuNavigationView = navigationView.getMenu();

            if (menuNavigationView != null) {
                MenuItem menuItem;
                for (int i = 0; i < menuNavigationView.size(); i++) {
                    menuItem = menuNavigationView.getItem(i);
                    // Each title is wrapped in its own span over the whole text; the same
                    // TypefaceSpan instance is not shared between items.
                    SpannableString spannableString = new SpannableString(menuItem.getTitle());
                    //Define a fonte do titulo do menu lateral através do TypeFaceSpan
                    TypefaceSpan regularFont = new TypefaceSpan(activity, FontManager.Font.UOL, FontManager.FontStyle.REGULAR);
                    // Exclusive on both ends, so text later inserted at the start or end of the
                    // title does not take the font.
                    spannableString.setSpan(regularFont, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // This runs on every configNavigationView call and sets the styled copy as the
                    // item's new title.
                    menuItem.setTitle(spannableString);
                }
            }
        }
    }

    /**
     * Callback de logout. Sem ação neste aplicativo.
     */
    private void logoutCallback()
    {
    }

    /**
     * Clique no link de links salvos. Sem ação neste aplicativo.
     *
     * @param view {@link View} clicada.
     */
    private void savedLinksClick(View view)
    {
    }

    /**
     * Clique no link de notificações. Sem ação neste aplicativo.
     *
     * @param view {@link View} clicada.
     */
    private void notificationClick(View view)
    {
    }

    /**
     * Clique no link de logout. Sem ação neste aplicativo.
     *
     * @param view {@link View} clicada.
     */
    private void logoutClick(View view)
    {
    }

    /* ----- ----- MÉTODOS DA INTERFACE ApplicationConfigurator ----- ----- */

    /**
     * Método responsável por retornar a {@link Class} da splash do aplicativo.
     *
     * @return {@link Class} da splash do aplicativo.
     */
    @Override
    public Class getSplashActivityClass()
    {
        // The splash class is returned as a Class object, not an instance.
        return SplashScreenActivity.class;
    }

    /**
     * Método responsável por retornar o <code>id</code> do layout do menu a ser utilizado.
     *
     * @return <code>id</code> do layout do menu a ser utilizado.
     */
    @Override
    public int getMenuLayout()
    {
        return R.layout.menu_layout;
    }

    /**
     * Método responsável por retornar o <code>id</code> do {@link NavigationView} do menu.
     *
     * @return <code>id</code> do {@link NavigationView}.
     */
    @Override
    public int getNavigationViewId()
    {
        return R.id.menu_view_root;
    }

    /**
     * Método responsável por realizar configurações no menu lateral.
     *
     * @param navigationView {@link NavigationView} do menu lateral.
     * @param activity       {@link AbstractUOLActivity} que esta realizada a chamada da renderização do menu lateral.
     */
    @Override
    public void configNavigationView(NavigationView navigationView, AbstractUOLActivity activity)
    {
        //Atualiza a fonte que é usada nos itens do menu lateral.
        updateNavigationViewItemsFont(navigationView, activity);
    }

    /**
     * Seleção de item no menu lateral. Sem ação neste aplicativo.
     *
     * @param classes    {@link Class}(s) da activity.
     * @param activity   {@link Activity} que chamou a renderização da {@link NavigationView} do menu.
     * @param navigation {@link NavigationView} do menu.
     */
    @Override
    public void selectDrawerMenuItem(Class classes, AbstractUOLActivity activity, NavigationView navigation)
    {

    }

    /**
     * Método chamado após do clique em um item do menu lateral.
     *
     * @param item {@link MenuItem} que foi clicado.
     * @param activity     {@link Activity} que chamou a renderização da navigationView do menu.
     * @return sempre <code>true</code>.
     */
    @Override
    public boolean onDrawerMenuItemClick(MenuItem item, AbstractUOLActivity activity)
    {
        // Returns true for every item, including ones this class does not handle.
        return true;
    }

    /**
     * Método responsável por configurar os componentes da {@link Toolbar}.
     *
     * @param menu     {@link Menu} da {@link Toolbar}
     * @param activity {@link Activity} que chamou a configuração da toolbar.
     */
    @Override
    public void configToolbar(Menu menu, AbstractUOLActivity activity)
    {
        // Uses the same color as onResume, so the toolbar looks the same whether it is styled here
        // or on resume.
        configureToolbarStyle(activity, activity.getResources().getColor(R.color.gray_secondary_text));
    }

    /**
     * Método responsável por inicializar o menu expansivo.
     *
     * @param navigationView {@link NavigationView} do menu lateral.
     * @param activity       {@link AbstractUOLActivity} que esta sendo solicitado a inicialização da {@link
     *                       NavigationView}.
     */
    @Override
    public void initializeExpandableMenu(NavigationView navigationView, AbstractUOLActivity activity)
    {
        // With a null view nothing is built and mMenuView stays as it was.
        if (navigationView != null) {
            // The view model and MenuView are built only once per configurator. Later calls reuse
            // the MenuView built with the activity from the first call.
            if (mMenuView == null) {
                // Models take resources from the application context rather than from the
                // activity, so they do not depend on which activity opens the menu first.
                mMenuViewModel = new MenuViewModel(
                        new MenuModel(UOLApplication.getInstance().getApplicationContext().getResources()),
                        new AppReviewModel(), new FeaturedAppsModel()
                );
                mMenuView = new MenuView(activity, mMenuViewModel);
            }

            //Cria os itens do menu
            mMenuView.setMenuItems();

            // Logout is enabled on every call, even though the logout handlers in this class do
            // nothing.
            mMenuView.setEnableLogout();
        }
    }

    /**
     * Atualização do cabeçalho do menu. Sem ação neste aplicativo.
     */
    @Override
    public void updateHeader()
    {
    }

    /**
     * Método responsável por carregar as mudanças no menu do aplicativo.
     *
     * @param menu {@link Menu} para atualização.
     */
    @Override
    public void updateOptionsMenu(Menu menu)
    {
        // The default icon and text color comes from the application resources, so this overload
        // does not need an activity.
        updateOptionsMenu(menu, UOLApplication.getInstance().getResources().getColor(R.color.gray_secondary_text));
    }

    /**
     * Método responsável por carregar as mudanças no menu do aplicativo.
     *
     * @param menu {@link Menu} para atualização.
     * @param color cor dos ícones.
     */
    public void updateOptionsMenu(Menu menu, int color)
    {
        // The menu must not be null. An empty menu changes nothing.
        for (int i = 0; i < menu.size(); i++) {//Percorre os itens do menu
            if (menu.getItem(i).getIcon() != null) {//Se o item tem um icone já é aplicada a mudança da cor
                // SRC_ATOP tints only the drawable's opaque pixels, so the icon keeps its shape.
                menu.getItem(i).getIcon().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            } else {//Caso não tenha icone, ou seja, o itemMenu tem somente um texto é mudado a cor do texto.
                SpannableString title = new SpannableString(menu.getItem(i).getTitle());
                // The color span covers the whole title, for example "Compartilhar" from 0 to 12.
                title.setSpan(new ForegroundColorSpan(color), 0, title.length(), 0);
                menu.getItem(i).setTitle(title);
            }
        }
    }

    /**
     * Método chamado depois de completo o {@link AbstractUOLActivity#onResume()}.
     */
    @Override
    public void onResume(AbstractUOLActivity activity)
    {
        // The style is reapplied on every resume with the same secondary gray as configToolbar.
        configureToolbarStyle(activity, activity.getResources().getColor(R.color.gray_secondary_text));
    }

    /**
     * Método chamado quando o menu escondido é aberto.
     */
    @Override
    public void onDrawerOpened()
    {
        // One metrics track is sent for each time the drawer opens.
        UOLMetricsTrackerManager.getInstance().sendTrack(new UserOpenedMenuMetricsTrack());
    }

    /**
     * Método chamado em onDestroy. Sem ação neste aplicativo.
     */
    @Override
    public void onDestroy()
    {

    }

    /**
     * Método responsável por ser chamado em {@link AbstractUOLActivity#onPause()}.
     */
    @Override
    public void onPause()
    {

    }

    /**
     * Método responsável por retornar a lista de activity que devem ser consideradas como background
     *
     * @return {@link List} - lista de activity que devem ser consideradas como background
     */
    public List<String> getActivitiesToConsiderBackground()
    {
        // A new list is built on each call, and ad activities are its only entry.
        List<String> activities = new ArrayList<>();
        activities.add(AdActivity.class.getName()); // ad

        return activities;
    }



}
