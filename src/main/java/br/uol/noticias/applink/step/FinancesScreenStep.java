/*
 * Shows and reads aloud the current dollar and Bovespa quotes on the SYNC head unit. When the step
 * reaches the top of the stack it starts DownloadAsyncTask and registers the navigation commands.
 * The task fetches an EconomyShowcase off the main thread and, only on success, displays
 * getMessage as a scrollable message while speaking getSpeak, with a timeout of 60 and the empty
 * command set. Any scrollable-message response removes the step, and stackPop deletes the
 * navigation commands again. mEconomyShowcase is written on the background thread and read in
 * onPostExecute.
 */
package br.uol.noticias.applink.step;

import android.os.AsyncTask;

import br.com.obnelia.tools.sync.applink.model.AppLinkScreenStep;
import br.uol.noticias.UolService;
import br.uol.noticias.applink.factory.RegisteredCommands;
import br.uol.noticias.domain.EconomyShowcase;

import com.ford.syncV4.exception.SyncException;
import com.ford.syncV4.proxy.rpc.ScrollableMessageResponse;

import java.io.IOException;

public class FinancesScreenStep extends AppLinkScreenStep {

    private static final String SPACE = " ";
    private static final String SPEAK_MINUTES_AFTER_REFERENCE_DATE = "minutos";
    private static final String DOLAR_SPEAK_AFTER_VALUE = "e";
    private static final String BOVESPA_SPEAK_AFTER_VALUE = "pontos";
    private static final String BOVESPA_SPEAK_BEFORE_VALUE = "a";
    private static final String BOVESPA_TEXT_AFTER_VALUE = "pts";
    private static final String DOLAR_TEXT_BEFORE_VALUE = "cotado a";
    private static final String END_PHRASE = ".";
    private static final String DOUBLE_DOT = ":";
    private static final String TEXT_SPEAK_UPDATE_TO_REFERENCE_DATE = "Atualizado às";

    private EconomyShowcase mEconomyShowcase;
    private static final int TIMEOUT_DEFAULT = 60;

    @Override
    public void stackAdd() {
    }

    @Override
    public void stackTop() {
        // addCommand does not wait for the download, so the navigation commands are registered
        // whether or not the quotes arrive.
        DownloadAsyncTask download = new DownloadAsyncTask();
        download.execute();
        try {
            addCommand(RegisteredCommands.sNavigationCommands);
        } catch (SyncException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void stackPop() {
        try {
            deleteCommand(RegisteredCommands.sNavigationCommands);
        } catch (SyncException e) {
            e.printStackTrace();
        }
    }

    /**
     * Screen text: for each quote the name, a colon, the variation as given (sign included), the
     * value and "Atualizado às" with its reference date; the dollar uses getValueReais(3), while
     * the Bovespa value is followed by "pts".
     */
    private String getMessage() {

        return mEconomyShowcase.dolar.getName() + ":" + SPACE +
                mEconomyShowcase.dolar.getVariationPerc() + SPACE +
                mEconomyShowcase.dolar.getValueReais(3) + END_PHRASE + SPACE +
                "Atualizado às " + mEconomyShowcase.dolar.getReferenceDateString() + END_PHRASE + SPACE +
                mEconomyShowcase.bovespa.getName() + ":" + SPACE +
                mEconomyShowcase.bovespa.getVariationPerc() + SPACE +
                mEconomyShowcase.bovespa.getValuePts() + SPACE +
                BOVESPA_TEXT_AFTER_VALUE + END_PHRASE + SPACE +
                "Atualizado às " + mEconomyShowcase.bovespa.getReferenceDateString() +
                SPACE;
    }

    /**
     * Spoken text differs from the screen text: a verb replaces the sign, the dollar uses
     * getValueReais(2), Bovespa uses the unformatted value followed by "pontos", "minutos" follows
     * each reference date, and "e" joins the two quotes.
     */
    private String getSpeak() {

        return
                mEconomyShowcase.dolar.getName() + SPACE +
                        getVariations(mEconomyShowcase.dolar) + SPACE +
                        DOLAR_TEXT_BEFORE_VALUE + SPACE +
                        mEconomyShowcase.dolar.getValueReais(2) + '.' +
                        SPACE + TEXT_SPEAK_UPDATE_TO_REFERENCE_DATE + " " + mEconomyShowcase.dolar.getReferenceDateString() + SPACE + SPEAK_MINUTES_AFTER_REFERENCE_DATE + SPACE + SPACE +
                        DOLAR_SPEAK_AFTER_VALUE + SPACE +
                        mEconomyShowcase.bovespa.getName() + SPACE +
                        getVariations(mEconomyShowcase.bovespa) + SPACE +
                        BOVESPA_SPEAK_BEFORE_VALUE + SPACE +
                        mEconomyShowcase.bovespa.getValuePtsWithoutFormat() + SPACE +
                        BOVESPA_SPEAK_AFTER_VALUE + '.' +
                        SPACE + TEXT_SPEAK_UPDATE_TO_REFERENCE_DATE + " " + mEconomyShowcase.bovespa.getReferenceDateString() + SPACE + SPEAK_MINUTES_AFTER_REFERENCE_DATE + SPACE;
    }

    /**
     * Turns the sign into a word: "cai" when isVariationNegative, otherwise "sobe", then the
     * percentage with every "-" removed; e.g. a variation "-1.5" becomes "cai 1.5".
     */
    private String getVariations(EconomyShowcase.Cotacao cotacao) {
        StringBuilder variation = new StringBuilder();
        if (cotacao.isVariationNegative()) {
            variation.append("cai");
        } else {
            variation.append("sobe");

        }
        variation.append(SPACE);

        variation.append(cotacao.getVariationPerc().replace("-", ""));
        return variation.toString();

    }

    @Override
    public void onScrollableMessageResponse(ScrollableMessageResponse response) {
        super.onScrollableMessageResponse(response);
        // Any response to the scrollable message removes this step, whatever the response's
        // result.
        removeStep();
    }

    @Override
    protected void nextStepByEnumCommandAndSoftButton(Integer commandId) {
        super.nextStepByEnumCommandAndSoftButton(commandId);
    }


    private class DownloadAsyncTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // An IOException leaves the result false and mEconomyShowcase as it was, so nothing is
            // shown or spoken for that attempt.
            Boolean result = false;
            try {
                mEconomyShowcase = UolService.getEconomyShowcase();
                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // getMessage and getSpeak dereference mEconomyShowcase, so they are called only after
            // a successful download.
            if (result) {
                displayScrollableMessageAndSpeak(getMessage(), getSpeak(), TIMEOUT_DEFAULT, RegisteredCommands.sEmpty);

            }
        }
    }
}
