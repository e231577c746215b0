package br.com.obnelia.tools.base.business.manager;

import android.os.Handler;
import android.os.Looper;

import br.com.obnelia.tools.base.model.bean.AbstractManagerMessage;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Base dos managers: singletons that load and keep a kind of data and tell their listeners how
 * the loading goes.
 * <p>
 * Listeners {@link #register(Object)} themselves and receive, in their public {@code @Subscribe}
 * methods, the {@link AbstractManagerMessage} subclass that the manager sends with
 * {@link #sendMessage(AbstractManagerMessage)}. Each manager has its own otto {@link Bus}, so a
 * listener hears only the managers it registered with. Messages always reach the listeners on
 * the main thread, since they update views.
 */
public abstract class AbstractManager {

    public final Bus mBus = new Bus(ThreadEnforcer.ANY, getClass().getSimpleName());
    public final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Compared by identity, as otto does. Guarded by itself.
     */
    public final Set<Object> mListeners = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Registra um ouvinte das mensagens do manager. Registering an object that is already
     * registered does nothing, so it still gets each message once; null is ignored.
     *
     * @param listener objeto com métodos {@code @Subscribe} para a mensagem do manager.
     */
    public void register(final Object listener) {
        if (listener != null) {
            synchronized (mListeners) {
                if (mListeners.add(listener)) {
                    mBus.register(listener);
                }
            }
        }
    }

    /**
     * Remove um ouvinte. An object that is not registered is ignored, so screens may unregister
     * before registering (otto itself would throw).
     *
     * @param listener o ouvinte registrado.
     */
    public void unregister(final Object listener) {
        if (listener != null) {
            synchronized (mListeners) {
                if (mListeners.remove(listener)) {
                    mBus.unregister(listener);
                }
            }
        }
    }

    /**
     * Envia a mensagem aos ouvintes registrados. On the main thread they receive it before this
     * method returns, so messages sent one after another arrive in that order. From another thread
     * the message is posted to the main thread and delivered to the listeners registered then.
     *
     * @param message a mensagem.
     */
    protected void sendMessage(final AbstractManagerMessage<?> message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mBus.post(message);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mBus.post(message);
                }
            });
        }
    }

    /**
     * Cancela a requisição em andamento. Por padrão não há requisição.
     */
    public void cancelRequest() {
        //empty
    }

    /**
     * Descarta os dados carregados. Por padrão não há dados.
     */
    public void clearData() {
        //empty
    }

    /**
     * @return os dados carregados; por padrão {@code null}.
     */
    public Object getData() {
        return null;
    }

    /**
     * @return {@code true} enquanto o manager não tem dados; por padrão sempre.
     */
    public boolean isEmpty() {
        return true;
    }

    /**
     * Começa a carregar os dados; o resultado chega aos ouvintes como mensagens. Por padrão não
     * faz nada.
     */
    public void loadData() {
        //empty
    }
}
