package br.uol.noticias.model.business.section.channel;

import android.content.res.Resources;
import android.util.Log;

import androidx.annotation.NonNull;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.base.business.manager.AbstractManager;
import br.com.obnelia.tools.base.model.bean.DefaultManagerMessageType;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.nfvb.NFVBSingleton;
import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.section.channel.ChannelBean;
import br.uol.noticias.model.bean.section.channel.ChannelsDataBean;
import br.uol.noticias.model.bean.section.channel.ChannelsManagerMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

/**
 * Manager da funcionalidade de canais de uma seção, centraliza e gerencia a atualização e
 * armazenamento da lista de canais disponíveis.
 */
public final class ChannelsManager extends AbstractManager {

    /**
     * Tag utilizada para identificação da classe no log.
     */
    public static final String LOG_TAG = "ChannelsManager";

    /**
     * Singleton.
     */
    public static ChannelsManager sInstance;

    /**
     * Lista que contém os canais de uma seção disponíveis.
     */
    public final List<ChannelBean> mChannelsList;

    /**
     * BO utilizado para efetuar as requisições solicitadas.
     */
    public final ChannelsBO mBO;

    /**
     * Objeto utilizado como um monitor para acesso a lista de canais.
     */
    public final Object mDataLock;

    /**
     * Define se está em processo de atualização.
     */
    public boolean mLoading;

    /**
     * Objeto utilizado como um monitor para acesso a variável mLoading.
     */
    public final Object mLoadingLock;



    /**
     * Retorna a instância singleton para manager de canais de uma seção.
     *
     * @return Instância singleton para esta classe
     */
    @NonNull
    public synchronized static ChannelsManager getInstance() {

        // The check and the creation run inside the static synchronized method, so concurrent
        // first calls create only one instance through this path.
        if(sInstance == null) {

            sInstance = new ChannelsManager();
        }

        return(sInstance);
    } // :: getInstance



    /**
     * Construtor.
     */
    public ChannelsManager() {
        super();

        mDataLock = new Object();
        mLoadingLock = new Object();

        mChannelsList = new ArrayList<>();
        mBO = new ChannelsBO();
    } // :: ChannelsManager



    /**
     * Envia mensagem específica para ChannelsManagerMessage.
     *
     * @param messageType Tipo da mensagem a ser disparada
     */
    private void sendMessage(final DefaultManagerMessageType messageType) {

        final ChannelsManagerMessage channelsManagerMessage = new ChannelsManagerMessage(messageType);

        sendMessage(channelsManagerMessage);
    } // :: sendMessage



    /**
     * Define se está em processo de carregamento.
     */
    private void setLoading(final boolean loading) {

        // This can run while loadChannelsData already holds mLoadingLock, because getChannels may
        // report an error synchronously. Java monitors are reentrant, so it does not block.
        synchronized(mLoadingLock) {

            mLoading = loading;
        }
    } // :: setLoading



    /**
     * Efetua o cancelamento da requisição que está em execução atualmente.
     */
    public void cancelRequest() {

        mBO.cancelChannelsData();
        // Clears the flag so a later loadChannelsData can start a new request. No message is sent
        // for a cancellation.
        setLoading(false);
    } // :: cancelRequest



    /**
     * Limpa o conteúdo da lista de canais da seção.
     */
    public void clearChannelData() {

        synchronized(mDataLock) {

            mChannelsList.clear();
        }
    } // :: clearChannelData



    /**
     * Obtém a lista de canais da seção atualmente carregada.
     *
     * @return Cópia da lista de canais da seção
     */
    @NonNull
    public List<ChannelBean> getChannelsData() {

        final List<ChannelBean> returnList = new ArrayList<>();

        synchronized(mDataLock) {

            // This is a shallow copy taken under mDataLock. Callers can iterate it while onSuccess
            // replaces the list, but the ChannelBean objects are shared.
            returnList.addAll(mChannelsList);
        }

        return(returnList);
    } // :: getChannelsData



    /**
     * Retorna se está sem dados armazenados.
     *
     * @return Verdadeiro caso a lista de canais estiver vazio e falso caso contrário
     */
    public boolean isEmpty() {

        synchronized(mDataLock) {

            return(mChannelsList.isEmpty());
        }
    } // :: isEmpty



    /**
     * Solicita o carregamento dos dados dos canais de uma seção.
     *
     * @param sectionId Id da seção que é necessária para atualizar e armazenar os canais.
     */
    public void loadChannelsData(final String sectionId) {

        // The test and the set of mLoading happen under one hold of mLoadingLock, so two
        // concurrent calls cannot both start a request. A call made while loading is ignored
        // without any message.
        synchronized(mLoadingLock) {

            // Dá inicio a atualização caso nenhuma atualização em andamento.
            if(!mLoading) {

                setLoading(true);

                // Send the updating state message.
                sendMessage(DefaultManagerMessageType.LOADING_STARTED);

                // LOADING_STARTED is always sent first. With an empty sectionId or no service URL,
                // getChannels calls onError at once on this thread, so LOADING_ERROR is sent and
                // mLoading is false before this method returns.
                mBO.getChannels(sectionId, new ChannelsDataUIRequestListener(), new BoRequestListener(sectionId));
            }
        }
    } // :: loadChannelsData





    /**
     * Ouve a conclusão da chamada ao servidor para atualizar os dados dos canais. Em caso de sucesso
     * armazena os canais retornados e envia LOADING_FINISHED; em casos de erros e time outs envia
     * LOADING_ERROR.
     */
    public class ChannelsDataUIRequestListener implements UIRequestListener<ChannelsDataBean> {


        /**
         * Construtor.
         */
        private ChannelsDataUIRequestListener() {
            super();
        } // :: ChannelsDataUIRequestListener



        /**
         * Atende a ocorrência de erro na execução desta requisição.
         *
         * @param statusCode Código de status da requisição
         * @param exception  Exceção que descreve o motivo do erro
         */
        @Override
        public void onError(final int statusCode,
                            final UOLCommRequestException exception) {

            // Errors and timeouts both end as LOADING_ERROR, so listeners cannot tell them apart.
            // The current channel list is kept.
            Log.e(LOG_TAG, "Ocorreu um erro ao carregar os dados!", exception);

            setLoading(false);

            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        } // :: onError



        /**
         * Atende a ocorrência de timeout na execução desta requisição.
         */
        @Override
        public void onTimeout() {

            Log.e(LOG_TAG, "Ocorreu timeout ao carregar os dados!");

            setLoading(false);

            sendMessage(DefaultManagerMessageType.LOADING_ERROR);
        } // :: onTimeout



        /**
         * Atente o retorno da requisição do serviço de canais de uma seção.
         *
         * @param response  Objeto que possui os dados de retorno da requisição
         * @param cookies   Cookies retornados na resposta da requisição
         * @param headerMap Headers retornados na resposta da requisição
         */
        @Override
        public void onSuccess(final ChannelsDataBean response,
                              final List<Cookie> cookies,
                              final Map<String, String> headerMap) {

            final DefaultManagerMessageType messageToSend;

            // Valida se foi obtido alguma resposta.
            if(response != null) {

                // Clear and refill happen under one hold of mDataLock, so getChannelsData never
                // sees the list half replaced. clearChannelData takes the same lock again, which
                // reentrancy allows.
                synchronized(mDataLock) {

                    // Limpa as listas e adiciona os novos dados na lista de canais.
                    clearChannelData();
                    mChannelsList.addAll(response.getChannels());
                }

                messageToSend = DefaultManagerMessageType.LOADING_FINISHED;
            } else {

                // Não houve nenhuma resposta, consequentemente ocorreu algum erro.
                messageToSend = DefaultManagerMessageType.LOADING_ERROR;
            }

            // The flag is cleared before the message is sent, so a listener reacting to
            // LOADING_FINISHED or LOADING_ERROR can call loadChannelsData again at once. A null
            // response leaves the previous list in place.
            setLoading(false);

            sendMessage(messageToSend);
        } // :: onSuccess

    } // :: ChannelsDataUIRequestListener

    /**
     * Static, so it keeps no reference to the manager. It adds the section, the local "all
     * channels" entry and the followed-channel check to the parsed response.
     */
    public static class BoRequestListener extends BOJsonRequestListener<ChannelsDataBean, ChannelsDataBean> {

        // region Variables

        /**
         * Seção a qual esta lista de canais foi requisitada.
         */
        public SectionConfigBean mSection;

        // endregion



        // region Constructors

        public BoRequestListener(String sectionId) {

            // The section is resolved once, when the request is started, and that same bean is set
            // on every channel of the response.
            mSection = NFVBSingleton.getInstance().getNFVBConfigBean().getSection(sectionId);
        } // :: BoRequestListener

        // endregion



        // region BOJsonRequestListener implementation

        @Override
        public ChannelsDataBean doBackgroundProcessing(final ChannelsDataBean response,
                                                       final List<Cookie> cookies,
                                                       final Map<String, String> headers) {

            // Each channel must carry its section, because SectionChannelsBO builds its preference
            // key from channelBean.getSection().
            for(ChannelBean channelBean : response.getChannels()) {

                channelBean.setSection(mSection);
            }

            // Obtém a instância principal e o resources através dela.
            final UOLSingleton uolSingleton = UOLSingleton.getInstance();
            final Resources resources = uolSingleton.getApplicationContext()
                                                    .getResources();

            // O item "todos os canais" é adicionado localmente.
            final ChannelBean allChannelsBean = new ChannelBean();
            allChannelsBean.setTitle(resources.getString(R.string.channels_manager_all_channels_title));
            // The id comes from a string resource, so the "all channels" entry has the same id on
            // every load.
            allChannelsBean.setId(resources.getString(R.string.channels_manager_all_channels_id));
            allChannelsBean.setSection(mSection);

            // Adiciona o item de todos os canais no inicio da lista de canais disponíveis.
            response.getChannels()
                    .add(0, allChannelsBean);

            // Validação dos canais salvos como "seguindo".
            final SectionChannelsBO sectionChannelsBO = new SectionChannelsBO(uolSingleton.getApplicationContext());
            // This runs after the insert at index 0, so the "all channels" id counts as a valid
            // channel and a stored filter with that id survives. The list is never empty here, so
            // validation does not wipe the filters when the service returns no channels.
            sectionChannelsBO.validateStoredChannels(mSection, response.getChannels());

            // The same response object is returned, changed in place.
            return(response);
        } // :: doBackgroundProcessing

        // endregion
    } // :: BoRequestListener
} // :: ChannelsManager
