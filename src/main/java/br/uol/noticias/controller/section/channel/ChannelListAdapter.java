package br.uol.noticias.controller.section.channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.obnelia.tools.base.controller.AbstractRecyclerViewListAdapter;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.section.channel.ChannelBean;
import br.uol.noticias.view.section.channel.ChannelItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the channel grid; clicks on a row are forwarded to every registered
 * ChannelItemClickListener.
 */
public class ChannelListAdapter extends AbstractRecyclerViewListAdapter<ChannelBean, ChannelItemViewHolder>
{

    public final List<ChannelItemClickListener> mListeners;

    public final Object mListenersLock = new Object();

    public ChannelListAdapter()
    {
        super();
        // Stable ids depend on getItemId, so the id must stay the same for the same channel across
        // data updates.
        setHasStableIds(true);
        mListeners = new ArrayList<>();
    }

    /**
     * Notifica os listeners que o ítem contido na posição fornecida foi clicado.
     * @param position a posição do ítem dentro da lista que foi clicado.
     */
    private void notifyListenersClick(final int position)
    {
        // The item is read before taking the lock, so every listener receives the same bean for
        // this click.
        final ChannelBean item = getItem(position);
        // Listeners run while the lock is held and the list is being iterated. A callback must not
        // add or remove listeners, or the iteration throws ConcurrentModificationException.
        synchronized (mListenersLock)
        {
            for (ChannelItemClickListener listener : mListeners)
            {
                listener.onChannelItemClicked(position, item);
            }
        }
    }

    /**
     * Adiciona o listener que será noticiado sobre cliques nos canais do grid.
     *
     * @param listener o listener que será notificado.
     */
    public void addListener(ChannelItemClickListener listener)
    {
        if (listener != null)
        {
            synchronized (mListenersLock)
            {
                // Duplicates are ignored, so a listener is notified at most once per click.
                if (!mListeners.contains(listener))
                {
                    mListeners.add(listener);
                }
            }
        }
    }

    /**
     * Método chamado para retornar o identificador (hash) do ítem na posição informada.
     *
     * @param position a posição cujo o identificador é esperado.
     * @return o identificador do ítem.
     */
    @Override
    public long getItemId(int position)
    {
        // The id is the hash of the channel id, so two channels whose ids hash to the same value
        // share one item id.
        return getItem(position).getId().hashCode();
    }

    /**
     * Remove o listener que será noticiado sobre cliques nos canais do grid.
     *
     * @param listener o listener que será removido.
     */
    public void removeListener(final ChannelItemClickListener listener)
    {
        if (listener != null)
        {
            synchronized (mListenersLock)
            {
                mListeners.remove(listener);
            }
        }
    }

    @Override
    public void onBindViewHolder(ChannelItemViewHolder holder, int position)
    {
        holder.bindData(getItem(position));
        // A new forwarder is created on each bind. It holds no item state and only routes the
        // clicked position back to this adapter.
        holder.setListener(new ViewHolderListener());
    }

    @Override
    public ChannelItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_channel_item, parent, false);
        return new ChannelItemViewHolder(itemView);
    }

    /**
     * Non-static so it can reach notifyListenersClick. The private constructor means only this
     * adapter creates it.
     */
    public class ViewHolderListener implements ChannelItemViewHolder.ViewHolderListener
    {
        private ViewHolderListener()
        {
        }

        @Override
        public void onItemClicked(int position)
        {
            notifyListenersClick(position);
        }
    }

    public interface ChannelItemClickListener
    {

        void onChannelItemClicked(int position, ChannelBean channel);

    }

}
