package br.com.obnelia.tools.readspeaker;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import br.com.obnelia.tools.config.UOLConfigManager;
import br.com.obnelia.tools.readspeaker.model.bean.config.ReadSpeakerConfigBean;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * Responsável por iniciar, manter e finalizar a leitura da página da webview feita pelo ReadSpeaker.
 *
 * Essa classe faz o seguinte:
 * 1. Utiliza a webview url para montar a URL de acordo com o valor definido na chave "${webview-url}" configurada
 * em {@link ReadSpeakerConfigBean#getServiceUrl()}.
 * 2. Cria streaming de audio.
 *
 * Para iniciar a leitura da webview é necessário seguir a ordem:
 *
 * 1. {@link #prepareAudioStreaming(Context, String)}
 * 2. + opcional {@link #pause()}
 * 3. {@link #start()}
 *
 * Se desejar parar o audio streaming chame o método {@link #stop()}. E, se desejar pausar chame {@link #pause()}
 */
public final class SpeakerManager {

    /**
     * A URI do serviço tem um valor para ser substituída. Esse valor é a URI da webview que está sendo lida.
     */
    private static final String WEBVIEW_URL_PARAM = "${webview-url}";
    
    /* 
    * Quantidade subtraída do volume máximo ao definir o volume padrão do stream.
    */
    private static final int MINUS_TO_DEFAULT_VOLUME = 2;

    private static String LOG_TAG = SpeakerManager.class.getCanonicalName();

    private static SpeakerManager sInstance;

    private MediaPlayer mPlayer;

    private SpeakerManager(){}

    /**
     * Creates the single instance lazily on first use.
     */
    public static SpeakerManager getInstance() {
        if(sInstance == null) {
            sInstance = new SpeakerManager();
        }
        return sInstance;
    }

    /**
     * Cria uma instância do MediaPlayer para ser responsável por iniciar o streaming do audio.
     *
     * Passos:
     *      1. Cria uma URL para o ReadSpeaker usando a WebView URL
     *      2. cria uma instância do MediaPlayer.
     *      3. Utiliza essa URL do ReadSpeaker para iniciar o streaming e define o tipo de streaming sendo MusicStream
     *      4. Prepara o MediaPlayer
     *
     * @param pContext
     *          o contexto
     * @param pWebViewUrl
     *          a URL da webview para ser utilizada pelo ReadSpeaker
     */
    public final void prepareAudioStreaming(final Context pContext, final String pWebViewUrl) {
        // When the config disables the feature the call does nothing and mPlayer keeps its
        // previous value.
        if(isEnabled()) {
            String mUrlToRequest = getUrlToRequestService(pWebViewUrl);
            if(StringUtils.isNotBlank(mUrlToRequest)) {
                // Any previous player is released before a new one replaces mPlayer.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = new MediaPlayer();

                // The stream type has to be set before the player is prepared; MediaPlayer ignores
                // it afterwards.
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // setData and prepare only log their failures, so the volume is still set even
                // when the player did not prepare.
                setData(mUrlToRequest);
                prepare();
                setVolumeDefault(pContext);
            } else {
                Log.e(LOG_TAG, "[ReadSpeaker] Erro ao montar a URL do ReadSpeaker");
            }
        }
    }

    /**
     *Inicia o stream de audio. Necessário ter chamado o método {@link #prepareAudioStreaming(Context, String)}.
     */
    public final void start() {
        // No-op until prepareAudioStreaming has created a player, and again after stop().
        if(isEnabled() && mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Pausa o stream de audio.
     */
    public final void pause() {
        if(isEnabled() && mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * Para o stream de audio. Limpa a referencia do MediaPlayer para que o método {@link #prepareAudioStreaming(Context, String)} possa ser
     * chamado novamente. Este método deve ser utilizado quando o usuário desejar parar a leitura da webview que está
     * sendo feita.
     */
    public final void stop() {
        // Stop, release, then clear the reference: start and pause become no-ops and the next
        // prepare builds a fresh player.
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Monta a URL a ser utilizada pelo ReadSpeaker para que seja iniciado o streaming. O ReadSpeaker recebe em sua URL
     * a URL da WebView para ser entendido o que será "lido".
     *
     * O valor contido na URL do serviço {@link ReadSpeakerConfigBean#getServiceUrl()} será substituido pelo valor
     * obtido do parâmetro {@link SpeakerManager#prepareAudioStreaming(Context, String)}.
     *
     * @param pWebViewUrl
     *          a webview url que está sendo lida.
     * @return o valor montado da url com a chave "${webview-url}" substituida pelo pWebViewUrl.
     */
    private String getUrlToRequestService(final String pWebViewUrl) {
        return StringUtils.isNotBlank(getReadSpeakerConfigBean().getServiceUrl())
                  ? getReadSpeakerConfigBean().getServiceUrl().replace(WEBVIEW_URL_PARAM, pWebViewUrl)
                  : "";
    }

    private void setVolumeDefault(final Context pContext) {
        // A null context skips only the volume change.
        if(pContext != null) {
            AudioManager mAudioManager = (AudioManager) pContext.getSystemService(Context.AUDIO_SERVICE);
            // This changes the device-wide music volume; e.g. a maximum of 15 sets it to 13.
            // FLAG_SHOW_UI shows the system volume panel.
            int mNewDefaultVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - MINUS_TO_DEFAULT_VOLUME;
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mNewDefaultVolume, AudioManager.FLAG_SHOW_UI);
        }
    }

    private void prepare() {
        try {
            if (mPlayer != null) {
                // Synchronous: for a network URL this blocks the calling thread until enough data
                // is buffered.
                mPlayer.prepare();
            }
        } catch (IOException pException) {
            Log.e(LOG_TAG, "[ReadSpeaker] Erro ao preparar o player: " + pException.getMessage());
        } catch (IllegalStateException pException) {
            Log.e(LOG_TAG, "[ReadSpeaker] Erro no estado do player: " + pException.getMessage());
        }
    }

    private void setData(String pDataSource) {
        if (mPlayer != null) {
            try {
                mPlayer.setDataSource(pDataSource);
            } catch (IOException pException) {
                Log.e(LOG_TAG, "[ReadSpeaker] Erro ao definir o dado a ser lido.");
            }
        }
    }

    /**
     * Read from the current config on every call, so a config change applies to the next call.
     */
    private boolean isEnabled() {
        return getReadSpeakerConfigBean().isEnabled();
    }

    private ReadSpeakerConfigBean getReadSpeakerConfigBean() {
        return (ReadSpeakerConfigBean) UOLConfigManager.getInstance().getBean(ReadSpeakerConfigBean.class);
    }

}
