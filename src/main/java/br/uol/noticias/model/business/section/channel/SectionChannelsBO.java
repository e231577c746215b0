package br.uol.noticias.model.business.section.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.obnelia.tools.nfvb.model.bean.config.SectionConfigBean;
import br.uol.noticias.model.bean.section.channel.ChannelBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Gerencia os canais seguidos por cada seção.
 */
public class SectionChannelsBO {

    // region Constants

    /**
     * Prefixo para chave utilizada para salvar os canais escolhidos para cada seção.
     */
    public static final String SECTION_FILTER_KEY_PREFIX =
            "br.uol.noticias.model.business.section.channel.SectionChannelsBO.SECTION_FILTER_KEY_PREFIX_";

    // endregion



    //region Variables

    /**
     * Lock utilizado para controle de acesso ao SharedPreferences por multiplas threads.
     */
    public static final Object sSharedPreferencesLock = new Object();

    /**
     * SharedPreferences utilizado para gravação dos canais filtrados de cada seção.
     */
    public final SharedPreferences mSharedPreferences;

    // endregion



    //region Constructors

    public SectionChannelsBO(final Context context) {
        // The default SharedPreferences belong to the whole application, so every instance reads
        // and writes the same stored filters.
        super();

        // Inicializa o SharedPreferences.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    } // :: SectionChannelsBO

    //endregion



    // region Private Methods

    /**
     * Cria a chave de acesso ao SharedPreferences utilizando o id da seção provida.
     *
     * @param sectionBean Seção da qual se deseja os canais
     */
    private String createChannelFilterKey(final SectionConfigBean sectionBean) {

        final StringBuilder keyBuilder = new StringBuilder().append(SECTION_FILTER_KEY_PREFIX);
        // Each section has one set of channel ids, keyed by the prefix plus the section id. For
        // section id "42" the key ends in "SECTION_FILTER_KEY_PREFIX_42".
        keyBuilder.append(sectionBean.getId());

        return(keyBuilder.toString());
    } // :: createChannelFilterKey



    /**
     * Retorna os ids útilizados nos canais da lista de beans de canais fornecido.
     *
     * @param channelBeanList Lista de beans dos quais serão obtidos os ids
     */
    private List<String> getChannelsIdsListFromListBeans(final List<ChannelBean> channelBeanList) {

        final List<String> channelsIdsList = new ArrayList<>();

        for(final ChannelBean channelBean : channelBeanList) {

            // The input's order and duplicates are kept. The list is only used for contains checks
            // in validateStoredChannels.
            channelsIdsList.add(channelBean.getId());
        }

        return(channelsIdsList);
    } // :: getChannelsIdsListFromListBeans

    // endregion



    // region Public Methods

    /**
     * Adiciona o canal do bean à lista de canais filtrados da sua seção.
     *
     * @param channelBean Canal a ser adicionado
     */
    public void addChannelFilter(final ChannelBean channelBean) {

        final String channelKey;
        final Set<String> sectionChannelsIds;

        // The lock is static because instances are created freely, one per channels response in
        // ChannelsManager, and all use the same preferences. Each read, copy and write sequence
        // must run under it, or a concurrent update could be lost.
        synchronized(sSharedPreferencesLock) {

            channelKey = createChannelFilterKey(channelBean.getSection());

            // Obtém a lista atual de canais armazenadas.
            sectionChannelsIds = mSharedPreferences.getStringSet(channelKey,
                                                                 null);

            // Verifica se obteve alguma lista; o conjunto armazenado é copiado para ser editado.
            final Set<String> editingSectionChannelsIds;
            if(sectionChannelsIds == null) {

                editingSectionChannelsIds = new HashSet<>();
            } else {

                // The set returned by getStringSet must not be modified in place, so a copy is
                // edited and written back.
                editingSectionChannelsIds = new HashSet<>(sectionChannelsIds);
            }

            // Adiciona o canal.
            editingSectionChannelsIds.add(channelBean.getId());

            // Salva a lista atualizada.
            final SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
            // Adding an id that is already followed leaves the set unchanged, though it is still
            // written.
            sharedPreferencesEditor.putStringSet(channelKey,
                                                 editingSectionChannelsIds);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background. A read right after this, in the same process, sees the new set.
            sharedPreferencesEditor.apply();
        }
    } // :: addChannelFilter



    /**
     * Obtém a lista de ids de canais filtrados.
     *
     * @param sectionBean Seção da qual se deseja os canais filtrados
     */
    public List<String> getChannelIdsFilteredForSection(final SectionConfigBean sectionBean) {

        final List<String> sectionChannelIdsList = new ArrayList<>();
        final String channelKey;
        final Set<String> sectionChannelsIds;

        synchronized(sSharedPreferencesLock) {

            channelKey = createChannelFilterKey(sectionBean);

            // Obtém a lista atual de seções armazenadas.
            sectionChannelsIds = mSharedPreferences.getStringSet(channelKey,
                                                                 null);

            // Verifica se obteve alguma lista.
            if(sectionChannelsIds != null) {

                // The ids are copied into a new list, so callers may modify the result. Their
                // order is not guaranteed.
                sectionChannelIdsList.addAll(sectionChannelsIds);
            }
        }

        return(sectionChannelIdsList);
    } // :: getChannelIdsFilteredForSection



    /**
     * Retorna se existe algum filtro de canal aplicado a esta seção.
     *
     * @param sectionBean Seção a ser verificada
     *
     * @return Verdadeiro caso exista algum canal filtrado na seção e falso caso contrário
     */
    public boolean isAnyChannelFilterApplied(final SectionConfigBean sectionBean) {

        boolean anyFilterApplied = false;
        String channelKey;
        Set<String> sectionChannelsIds;

        synchronized(sSharedPreferencesLock) {

            // A null section yields false here. The other methods expect a non-null section, or a
            // ChannelBean whose section is set.
            if(sectionBean != null) {

                channelKey = createChannelFilterKey(sectionBean);

                // Obtém a lista atual de seções armazenadas.
                sectionChannelsIds = mSharedPreferences.getStringSet(channelKey,
                                                                     null);

                // Verifica se obteve alguma lista.
                if(sectionChannelsIds != null && !sectionChannelsIds.isEmpty()) {

                    // An empty stored set counts as no filter, the same as a missing key.
                    // removeAllFilters leaves exactly such an empty set.
                    anyFilterApplied = true;
                }
            }
        }

        return(anyFilterApplied);
    } // :: isAnyChannelFilterApplied



    /**
     * Efetua a consulta na lista de canais guardados para verificar se o canal foi guardado anteriormente.
     *
     * @param channelBean Canal que será verificado se foi salvo
     */
    public boolean isChannelFiltered(final ChannelBean channelBean) {

        final boolean followingSection;
        final Set<String> followingSections;
        final String channelListKey;

        synchronized(sSharedPreferencesLock) {

            channelListKey = createChannelFilterKey(channelBean.getSection());

            followingSections = mSharedPreferences.getStringSet(channelListKey,
                                                                null);

            // A missing key means the section has no followed channels, so the result is false.
            followingSection = followingSections != null && followingSections.contains(channelBean.getId());
        }

        return(followingSection);
    } // :: isChannelFiltered



    /**
     * Remove todos os canais salvos desta seção.
     *
     * @param sectionBean Seção da qual seram removidos os canais
     */
    public void removeAllFilters(final SectionConfigBean sectionBean) {

        synchronized(sSharedPreferencesLock) {

            final String channelListKey;
            final Set<String> storedSections;
            final Set<String> followingSections;

            channelListKey = createChannelFilterKey(sectionBean);

            // Obtém uma cópia da lista atual armazenada.
            storedSections = mSharedPreferences.getStringSet(channelListKey,
                                                             null);
            // Nothing is written when no set is stored, so the key stays absent instead of
            // becoming an empty set.
            followingSections = storedSections != null ? new HashSet<>(storedSections) : null;

            // Verifica se obteve alguma lista.
            if(followingSections != null) {

                // Remove todos os canais da lista.
                followingSections.clear();

                // Salva a lista atualizada.
                final SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
                // An empty set is written rather than the key being removed.
                // isAnyChannelFilterApplied treats both the same way.
                sharedPreferencesEditor.putStringSet(channelListKey,
                                                     followingSections);
                sharedPreferencesEditor.apply();
            }
        }
    } // :: removeAllFilters



    /**
     * Remove o canal da lista de canais salvo, deixando de "seguir" este canal.
     *
     * @param channelBean Bean do canal a ser parado de "seguir"
     */
    public void removeChannelFilter(final ChannelBean channelBean) {

        synchronized(sSharedPreferencesLock) {

            final String channelListKey;
            final Set<String> storedSections;
            final Set<String> followingSections;

            channelListKey = createChannelFilterKey(channelBean.getSection());

            // Obtém uma cópia da lista atual armazenada.
            storedSections = mSharedPreferences.getStringSet(channelListKey,
                                                             null);
            // Removing an id that is not followed leaves the set unchanged, but it is still
            // written back.
            followingSections = storedSections != null ? new HashSet<>(storedSections) : null;

            // Verifica se obteve alguma lista.
            if(followingSections != null) {

                // Remove o canal da lista.
                followingSections.remove(channelBean.getId());

                // Salva a lista atualizada.
                final SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
                sharedPreferencesEditor.putStringSet(channelListKey,
                                                     followingSections);
                sharedPreferencesEditor.apply();
            }
        }
    } // :: removeChannelFilter



    /**
     * Verfica se os canais salvos de uma determinada seção ainda existem no serviço, em caso de não existição,
     * o canal é removido da lista.
     *
     * @param sectionBean     Seção da qual serão validados os canais armazenados
     * @param sectionChannels Lista de canais atualizados disponíveis
     */
    public void validateStoredChannels(final SectionConfigBean sectionBean,
                                       final List<ChannelBean> sectionChannels) {

        final String channelListKey;
        final Set<String> followingSections;
        final Set<String> sectionChannelsIdsToKeep;

        // Keeps only the followed ids still present in sectionChannels. For example, stored {"a",
        // "b"} with channel ids ["all", "a", "c"] leaves {"a"}. When nothing is stored, or
        // sectionChannels is null or empty, an empty set is written. That drops every filter of
        // the section and turns a missing key into an empty set.
        synchronized(sSharedPreferencesLock) {

            // Obtém a chave dos canais da seção.
            channelListKey = createChannelFilterKey(sectionBean);

            // Obtém a lista atual armazenada.
            followingSections = mSharedPreferences.getStringSet(channelListKey, null);

            // Instantiate the list of channel ids to keep.
            sectionChannelsIdsToKeep = new HashSet<>();

            // Verifica se obteve alguma lista.
            if((followingSections != null) && (sectionChannels != null) && !sectionChannels.isEmpty()) {

                // Instancia lista de ids de canais para serem válidados.
                final List<String> sectionChannelsIds = getChannelsIdsListFromListBeans(sectionChannels);

                // Percorre a lista de canais seguidos.
                for(final String followingSectionId : followingSections) {

                    // Verifica se o canal ainda existe na lista de canais da seção.
                    if(sectionChannelsIds.contains(followingSectionId)) {

                        // Canal da seção existe, portanto deve ser adicionada à lista de ids de canais a ser mantidos.
                        sectionChannelsIdsToKeep.add(followingSectionId);
                    }
                }
            }

            // Grava a lista de ids de canais "válidos".
            final SharedPreferences.Editor sharedPreferencesEditor = mSharedPreferences.edit();
            // The set is written on every call, even when nothing changed.
            sharedPreferencesEditor.putStringSet(channelListKey,
                                                 sectionChannelsIdsToKeep);
            sharedPreferencesEditor.apply();
        }
    } // :: validateStoredChannels

    // endregion

} // :: SectionChannelsBO
