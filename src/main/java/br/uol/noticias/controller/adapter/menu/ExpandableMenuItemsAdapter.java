package br.uol.noticias.controller.adapter.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import br.uol.noticias.R;
import br.uol.noticias.model.bean.menu.MenuItemBean;
import br.uol.noticias.view.menu.MenuChildItemViewHolder;
import br.uol.noticias.view.menu.MenuMainItemViewHolder;
import br.uol.noticias.view.menu.MenuSubHeaderViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implementa um {@link android.widget.ExpandableListAdapter} que contém as informações a serem apresentadas em um
 * {@link android.widget.ExpandableListView} localizado no menu.
 * Os itens serão subcabeçalhos, itens simples no menu ou itens com submenus.
 */
public class ExpandableMenuItemsAdapter extends BaseExpandableListAdapter {

    /**
     * Declara uma lista de itens que serão itens de navegação ou itens no menu.
     */
    private final List<MenuItemBean> mMainItemsList;

    /**
     * Declara um mapa que contém o {@link MenuItemBean} e os itens que serão apresentados como filhos
     * deste {@link MenuItemBean}
     */
    private final HashMap<MenuItemBean, List<MenuItemBean>> mChildMap;

    /**
     * Trava usada para sincronizar o acesso aos itens.
     */
    private final Object mItemsLock;

    /**
     * Construtor do Adapter utilizado para apresentar os itens do menu.
     */
    public ExpandableMenuItemsAdapter() {
        // One lock guards both the group list and the child map, so a reader never sees the list
        // from one setItems call and the map from another.
        mItemsLock = new Object();

        mMainItemsList = new ArrayList<>();
        mChildMap = new HashMap<>();
    }

    /**
     * Retorna a contagem de itens que serão apresentados como grupo. Esses itens podem ser itens no menu ou
     * subcabeçalhos.
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        synchronized (mItemsLock) {
            return mMainItemsList.size();
        }
    }

    /**
     * Retorna a contagem de itens filhos para um determinado item do grupo.
     *
     * @param groupPosition
     *
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no entry in the child map counts as having zero children.
        int result = 0;

        synchronized (mItemsLock) {
            // Map lookup uses MenuItemBean equality, so the map keys must be equal to the items in
            // the group list.
            final List<MenuItemBean> menuChildItems = mChildMap.get(mMainItemsList.get(groupPosition));

            if (menuChildItems != null) {
                result = menuChildItems.size();
            }
        }

        return result;
    }

    /**
     * Retorna um item determinado por sua posição na lista de itens do grupo.
     *
     * @param groupPosition
     *
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        synchronized (mItemsLock) {
            return mMainItemsList.get(groupPosition);
        }
    }

    /**
     * Retorna um item filho determinado por sua posição dentro do grupo (item pai) e em sua lista de items.
     *
     * @param groupPosition
     * @param childPosition
     *
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        synchronized (mItemsLock) {
            // Both lookups run under the lock so the parent and its child list come from the same
            // setItems call.
            final MenuItemBean parentMenuItem = mMainItemsList.get(groupPosition);
            final List<MenuItemBean> childMenuItemsList = mChildMap.get(parentMenuItem);

            return childMenuItemsList.get(childPosition);
        }
    }

    /**
     * Configura os itens que serão apresentados como itens filhos (com menu) e itens de navegação.
     *
     * @param items            - Itens com destino de navegação
     * @param childsItemsByParentMap - Itens que serão organizados como sub-menus.
     */
    public void setItems(final List<MenuItemBean> items, final HashMap<MenuItemBean, List<MenuItemBean>> childsItemsByParentMap) {

        // Both collections are cleared before the null check, so a null argument leaves the
        // adapter empty instead of keeping old items.
        synchronized (mItemsLock) {
            mMainItemsList.clear();
            mChildMap.clear();

            // Both arguments must be non-null to load anything; a null map also drops the group
            // items.
            if (items != null && childsItemsByParentMap != null) {
                mMainItemsList.addAll(items);
                mChildMap.putAll(childsItemsByParentMap);
            }
        }
    }

    /**
     * Inicializa a View de Grupo (Item do Menu).
     *
     * Se o item for um subcabeçalho, inicializa a View como um cabeçalho (Header), ou seja,
     * a View será diferente dos itens convencionais.
     *
     * Se o item for um item do menu, inicializa a View como menu item (Item) que pode apresentar
     * suas views filhas (caso seja o item pai).
     *
     * @param groupPosition
     * @param isExpanded
     * @param view
     * @param parent
     *
     * @return {@link android.view.View}
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        // The passed-in view is never reused here because groups switch between two layouts; a new
        // view is inflated on every call.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final MenuItemBean menuItem = (MenuItemBean) getGroup(groupPosition);

        // A type other than SUB_HEADER or MAIN_ITEM matches no case, and the passed-in view is
        // returned as is.
        switch (menuItem.getType()) {
            case SUB_HEADER:
                view = inflater.inflate(R.layout.menu_sub_header_item, parent, false);
                // setOnClickListener marks the view clickable even with a null listener, so the
                // header takes the touch and the list does not treat it as a group click.
                view.setOnClickListener(null);
                new MenuSubHeaderViewHolder(view).bindData(menuItem);
                break;
            case MAIN_ITEM:
                view = inflater.inflate(R.layout.menu_main_item, parent, false);
                // Tells the holder whether this item has a submenu.
                final boolean hasChild = (getChildrenCount(groupPosition) > 0);
                new MenuMainItemViewHolder(view).bindData(menuItem, isExpanded, hasChild);
                break;
        }

        return view;
    }

    /**
     * Inicializa a View para um item filho deste grupo (Item do Menu).
     *
     * @param groupPosition
     * @param childPosition
     * @param isLastChild
     * @param view
     * @param parent
     *
     * @return {@link android.view.View}
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, final View view, final ViewGroup parent) {
        final View viewToBeUsed;

        // All child rows share one layout, so a recycled view can be reused; it is rebound on
        // every call.
        if (view == null) {
            viewToBeUsed = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_child_item, parent, false);
        } else {
            viewToBeUsed = view;
        }

        final MenuItemBean menuChildItem = (MenuItemBean) getChild(groupPosition, childPosition);

        new MenuChildItemViewHolder(viewToBeUsed).bindData(menuChildItem, isLastChild);

        return viewToBeUsed;
    }

    /**
     * Retorna o ID de um item filho de um determinado grupo (item do menu), que é a sua posição
     * dentro do grupo.
     *
     * @param groupPosition
     * @param childPosition
     *
     * @return {@link long}
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are positions, so after setItems the same id can refer to a different item; this is
        // why hasStableIds returns false.
        return childPosition;
    }

    /**
     * Returns the ID of the provided menu item.
     *
     * @param groupPosition
     *
     * @return {@link long}
     */
    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Os IDs não são estáveis.
     *
     * @return {@link boolean}
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Todos os itens filhos são selecionáveis.
     *
     * @param groupPosition
     * @param childPosition
     *
     * @return {@link boolean}
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }
}
