package br.uol.noticias.controller.syncapplink;

import android.content.Context;
import android.content.res.Resources;

import br.com.obnelia.tools.base.UOLSingleton;
import br.com.obnelia.tools.sync.applink.controller.UOLSyncApplinkManager;
import br.uol.noticias.R;
import br.uol.noticias.model.bean.syncapplink.SyncAppLinkItemChoice;

import com.smartdevicelink.proxy.rpc.Choice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

/**
 * Fábrica usada para criar choices para uso pelo SyncAppLink
 */
public final class SyncAppLinkChoiceFactory {

    /**
     * Entry i holds the extra voice synonyms for choice id i + 1; only the first five choices get
     * synonyms.
     */
    private static final int[] SYNONYMOUS_ARRAYS_RES_IDS = new int[]{
            R.array.sync_applink_vr_commands_choice_one,
            R.array.sync_applink_vr_commands_choice_two,
            R.array.sync_applink_vr_commands_choice_three,
            R.array.sync_applink_vr_commands_choice_four,
            R.array.sync_applink_vr_commands_choice_five
    };

    /**
     * The Sync1 title keeps characters 0 to 14, e.g. "Brasil vence a Argentina" becomes "Brasil
     * vence a ". StringUtils.substring returns null for a null title.
     */
    private static final int SYNC1_TITLE_START_POSITION = 0;
    private static final int SYNC1_TITLE_LIMIT_SIZE = 15;

    private SyncAppLinkChoiceFactory() {}

    /**
     * Cria um vetor Choice a partir de uma lista de {@link SyncAppLinkItemChoice}
     *
     * @param items lista de itens a ser convertido.
     * @return vetor de choice criado.
     */
    public static Vector<Choice> createChoice(List<SyncAppLinkItemChoice> items) {

        final Vector<Choice> choices = new Vector<>();

        if (items != null) {
            // Ids start at 1 and follow list order; the same number appears in the displayed name
            // and in the voice commands.
            int choiceId = 1;

            for (final SyncAppLinkItemChoice itemChoice : items) {
                String choiceTitle = itemChoice.getTitle();
                final Choice choice = new Choice();

                choice.setChoiceID(choiceId);

                // Titles are cut only on modules other than SYNC 3, and the cut title feeds both
                // the menu name and the voice commands.
                if (!UOLSyncApplinkManager.getInstance().isSync3Module()) {
                    choiceTitle = getSync1TitleToShowInList(choiceTitle);
                }

                final String enumeratedChoiceName = getEnumeratedChoiceName(choiceId, choiceTitle);
                final Vector<String> enumeratedVrCommands = getEnumeratedVrCommands(choiceId, choiceTitle);

                choice.setMenuName(enumeratedChoiceName);
                choice.setVrCommands(enumeratedVrCommands);

                choices.add(choice);

                String.format("[SYNC] Item criado: [%s] - Comandos de voz [%s]", enumeratedChoiceName,
                              Arrays.toString(enumeratedVrCommands.toArray()));

                choiceId++;
            }
        }

        return choices;
    }

    /**
     * Retorna um recorte do título da lista para exibir no Sync1.
     *
     * @param title Título a ser recortado
     * @return String recortada
     */
    private static String getSync1TitleToShowInList(String title) {
        return StringUtils.substring(title, SYNC1_TITLE_START_POSITION, SYNC1_TITLE_LIMIT_SIZE);
    }

    /**
     * Retorna um vetor de {@link String} que conterá os comandos de voz para o um item de Choice.
     *
     * @param choiceId  id do choice.
     * @param choiceTitle
     * @return o vetor de comandos de voz.
     */
    private static Vector<String> getEnumeratedVrCommands(final int choiceId, String choiceTitle) {
        final Vector<String> vrCommands = new Vector<>();
        final String[] enumeratedVrCommands;

        // Order is the numbered name, then the bare title, then the synonyms for this id; e.g.
        // choice 2 also gets the entries of sync_applink_vr_commands_choice_two.
        vrCommands.add(getEnumeratedChoiceName(choiceId, choiceTitle));
        vrCommands.add(choiceTitle);

        enumeratedVrCommands = getEnumeratedVrCommands(choiceId);

        if (enumeratedVrCommands != null) {
            vrCommands.addAll(new ArrayList<>(Arrays.asList(enumeratedVrCommands)));
        }

        return vrCommands;
    }

    /**
     * Formata o nome do choice para exibição ao usuário.
     *
     * @param choiceId
     * @param choiceTitle
     *
     * @return string formatada.
     */
    private static String getEnumeratedChoiceName(final int choiceId, String choiceTitle) {
        Context context = UOLSingleton.getInstance().getApplicationContext();
        Resources resources = context.getResources();

        // The format string receives the id first and the title second.
        return resources.getString(R.string.sync_applink_interaction_item, choiceId, choiceTitle);

    }

    /**
     * Retorna os vrcommands sinônimos para choiceId informado.
     *
     * @param choiceId id do choice.
     *
     * @return array de {@link String} com os sinônimos.
     */
    private static String[] getEnumeratedVrCommands(final int choiceId) {
        String[] result = null;
        final int currentPosition = choiceId - 1;
        // Ids outside 1 to 5 give null, which the caller skips; e.g. id 6 maps to position 5,
        // which is not below the length of 5.
        final boolean choiceIdIsValid = (currentPosition >= 0) && (currentPosition < SYNONYMOUS_ARRAYS_RES_IDS.length);

        if (choiceIdIsValid) {
            final int resID = SYNONYMOUS_ARRAYS_RES_IDS[currentPosition];

            result = getStringArrayObject(resID);
        }

        return result;
    }

    private static String[] getStringArrayObject(int resourceId) {
        Context context = UOLSingleton.getInstance().getApplicationContext();

        return context.getResources().getStringArray(resourceId);
    }
}
