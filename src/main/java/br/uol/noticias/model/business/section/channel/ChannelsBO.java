package br.uol.noticias.model.business.section.channel;

import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.exception.UOLCommRequestException;
import br.com.obnelia.tools.request.model.business.BOJsonRequestListener;
import br.com.obnelia.tools.request.model.business.RequestBO;
import br.com.obnelia.tools.request.model.business.UIRequestListener;
import br.uol.noticias.model.bean.config.AppServicesConfigBean;
import br.uol.noticias.model.bean.section.channel.ChannelsDataBean;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Business object que abstrai e implementa regras de negócios para a tela de canais da seção.
 */
public class ChannelsBO {

    /**
     * Tag que identifica a origem da requisição para a tela de canais de uma seção.
     */
    public static final String TAG = "CHANNELS";

    /**
     * Id do parâmetro passado na request para especificar a seção que devem ser carregados os
     * canais.
     */
    public static final String SECTION_ID_PARAM = "section";

    /**
     * Identificador do schema aplicador json para a seção { @link br.uol.noticias.model.bean
     * .section.channel.ChannelsDataBean }
     */
    public static final String JSON_SCHEMA_APPLIER = "section.channels.applier";

    /**
     * Realiza requisição de serviços.
     */
    public final RequestBO mBO;


    /**
     * Construtor.
     */
    public ChannelsBO() {
        // cancelChannelsData goes through this same RequestBO with the TAG that getChannels passes
        // to createRequest.
        mBO = new RequestBO();
    } // :: ChannelsBO



    /**
     * Efetua o cancelamento da requisição que está em execução atualmente.
     */
    public void cancelChannelsData() {

        // Cancellation is keyed by TAG, the same tag given to createRequest in getChannels.
        mBO.cancelRequest(TAG);
    } // :: cancelChannelsData



    /**
     * Busca os dados dos canais da seção.
     *
     * @param sectionId Id da seção para a qual se deseja buscar os dados dos canais disponíveis
     * @param uiRequestListener Listener a ser invocado no resultado da execução da requisição
     * @param boJsonListedner Listener para processamento do json retornado
     */
    public void getChannels(final String sectionId,
                            final UIRequestListener<ChannelsDataBean> uiRequestListener,
                            final BOJsonRequestListener<ChannelsDataBean, ChannelsDataBean> boJsonListedner) {

        // Valida se o sectionId necessário para atualizar a lista de canais foi fornecido.
        if(StringUtils.isNoneEmpty(sectionId)) {

            // Obtém a url do serviço de canais.
            final String sectionChannelsServiceUrl = AppServicesConfigBean.getSectionChannelsUrl();

            // Valida se a url do serviço está disponível.
            if(StringUtils.isNoneEmpty(sectionChannelsServiceUrl)) {

                // Inclui o id da seção nos parâmetros da requisição.
                final ArrayList<KeyValuePair> params = new ArrayList<>();
                // The section id is sent unchanged under the name SECTION_ID_PARAM. With a single
                // argument, isNoneEmpty rejects only null and "", so a blank id such as " " still
                // goes to the service.
                params.add(new KeyValuePair(SECTION_ID_PARAM, sectionId));

                // Cria a requesição.
                final UOLCommRequest request = mBO.createRequest(sectionChannelsServiceUrl,
                                                                 RequestMethod.GET,
                                                                 TAG,
                                                                 params);

                // Executa a requisição.
                mBO.executeJsonRequest(request,
                                       uiRequestListener,
                                       boJsonListedner,
                                       ChannelsDataBean.class,
                                       JSON_SCHEMA_APPLIER);
            } else {

                // Status -1 marks a failure found before any request exists. The listener is
                // called right away on the caller's thread, so uiRequestListener must not be null,
                // and its onError runs before getChannels returns.
                uiRequestListener.onError(-1,
                                        new UOLCommRequestException("Url não inicializada!"));
            }
        } else {

            // Same synchronous path as a missing URL: a null or empty sectionId reaches onError
            // with status -1 and no request is created.
            uiRequestListener.onError(-1,
                                      new UOLCommRequestException("Parâmetro sectionId vazio!"));
        }
    } // :: getChannels

} // :: ChannelsBO
