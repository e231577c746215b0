package br.com.obnelia.tools.omniture;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.webkit.URLUtil;

import br.com.obnelia.tools.communication.UOLComm;
import br.com.obnelia.tools.communication.request.KeyValuePair;
import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLJsonRequest;
import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureBaseSendTrackBean;
import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureTrackBean;
import br.com.obnelia.tools.omniture.model.bean.UOLOmnitureTrackParamsBean;
import br.com.obnelia.tools.omniture.model.business.UOLOmnitureTrackParamsParser;
import br.com.obnelia.tools.omniture.model.business.listener.UOLOmnitureTrackRequestListener;
import br.com.obnelia.tools.parser.gson.GsonBuilderFactory;
import br.com.obnelia.tools.parser.gson.UOLFieldDeserializer;

import com.adobe.mobile.Config;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Gerenciador principal do Omniture
 */
public final class UOLOmnitureManager {

	private static final String LOG_TAG = UOLOmnitureManager.class.getSimpleName();

	private static final int ONE_SECOND_IN_MS = 1000;

	private static final String TRACK_PARAM = "track";

	private static UOLOmnitureManager sInstance = null;

	private String mProxyUrl;
	private int mRequestTimeout;

	private boolean mEnabled;

	/**
	 * Construtor padrão.
	 */
	private UOLOmnitureManager() {

	}

	/**
	 * Método para recuperar a instância do objeto singleton da classe.
	 * 
	 * @return UOLOmnitureManager singleton.
	 */
	public static synchronized UOLOmnitureManager getInstance() {
		if (sInstance == null) {
			sInstance = new UOLOmnitureManager();
		}

		return sInstance;
	}

	/**
	 * Inicializa a Adobe
	 * 
	 * @param context
	 *            Contexto
	 * @param proxyUrl
	 *            URL do Proxy
	 * @param timeout
	 *            Tempo em segundos para timeout
	 * @param isEnabled
	 *            Se a Adobe está ligada
	 */
	public void initialize(final Application context, final String proxyUrl, int timeout, boolean isEnabled) {
		// Must run before the start and send methods. It gives the Adobe SDK its context and
		// stores the proxy URL, the timeout in seconds and the flag that every later call checks.
		Config.setContext(context);
		// A blank or invalid URL is only logged. Any earlier mProxyUrl is kept, and sendTrack
		// refuses to send while mProxyUrl is blank.
		setOmnitureProxyUrl(proxyUrl);
		mRequestTimeout = timeout;
		mEnabled = isEnabled;
	}

	/**
	 * Inicia a coleta de dados de ciclo de vida da Adobe
	 */
	public void startOmniture() {
		// When disabled, the lifecycle calls do nothing, so callers need not check the flag.
		if (mEnabled) {
			Config.collectLifecycleData();
		}

	}

	/**
	 * Inicia a Adobe com a {@link Activity} inicial
	 * 
	 * @param activity
	 *            {@link Activity} inicial
	 */
	public void startOmniture(final Activity activity) {
		if (mEnabled) {
			Config.collectLifecycleData(activity);
		}

	}

	/**
	 * Para o Adobe
	 */
	public void stopOmniture() {
		if (mEnabled) {
			Config.pauseCollectingLifecycleData();
		}
	}

	private void setOmnitureProxyUrl(String proxyUrl) {
		if (!StringUtils.isBlank(proxyUrl) && URLUtil.isValidUrl(proxyUrl)) {
			mProxyUrl = proxyUrl;
		} else {
			Log.e(LOG_TAG, "URL do proxy de omniture inválida: " + proxyUrl);
		}
	}

	/**
	 * Método para o envio da track com parâmetros.
	 * 
	 * @param trackBean
	 *            Track para o envio.
	 */
	public void sendTrack(UOLOmnitureBaseSendTrackBean trackBean) {
		if (trackBean != null) {
			sendTrack(trackBean.getTrack(), trackBean.getParams());
		}
	}

	/**
	 * Método para o envio da track com parâmetros.
	 * 
	 * @param track
	 *            Track para o envio.
	 * @param parameters
	 *            Parâmetros da track.
	 */
	public void sendTrack(String track, KeyValuePair... parameters) {
		// A null varargs array becomes an empty parameter list.
		List<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>();
		if (parameters != null) {
			for (KeyValuePair keyValuePair : parameters) {
				keyValuePairs.add(keyValuePair);
			}
		}
		sendTrack(track, keyValuePairs);
	}

	/**
	 * Método para o envio da track com parâmetros.
	 * 
	 * @param track
	 *            Track para o envio.
	 * @param parameters
	 *            Parâmetros da track.
	 */
	public void sendTrack(String track, List<KeyValuePair> parameters) {

		if (mEnabled) {
			// All three are required. If any is missing the track is dropped, and each missing
			// item gets its own log line.
			if (!StringUtils.isBlank(track) && !StringUtils.isBlank(mProxyUrl) && mRequestTimeout > 0) {
				List<KeyValuePair> keyValuePairs = new ArrayList<KeyValuePair>();
				// The track name always goes first, under the "track" key. A "track" entry inside
				// parameters is added after it and is not removed.
				keyValuePairs.add(new KeyValuePair(TRACK_PARAM, track));

				if (parameters != null) {
					keyValuePairs.addAll(parameters);
				}

				UOLJsonRequest request = new UOLJsonRequest(RequestMethod.GET, mProxyUrl, keyValuePairs);
				// The timeout is kept in seconds and converted here, e.g. 5 becomes 5000 ms.
				request.setRequestTimeout(mRequestTimeout * ONE_SECOND_IN_MS);

				// The response is parsed as UOLOmnitureTrackBean, using a custom parser for its
				// params object.
				final GsonBuilder gsonBuilder = GsonBuilderFactory.createGsonBuilder(UOLFieldDeserializer.InputFormat.INPUT_AS_DATE_TIME, null)
						.registerTypeAdapter(UOLOmnitureTrackParamsBean.class, new UOLOmnitureTrackParamsParser());
				request.setGsonBuilder(gsonBuilder);

				// The outcome goes to UOLOmnitureTrackRequestListener, not back to the caller.
				UOLComm.getInstance().makeJSONRequest(request, UOLOmnitureTrackBean.class, new UOLOmnitureTrackRequestListener());
			} else {
				if (StringUtils.isBlank(track)) {
					Log.e(LOG_TAG, "Nome da track de omniture não foi definida. A track não será enviada.");
				}
				if (StringUtils.isBlank(mProxyUrl)) {
					Log.e(LOG_TAG, "URL do proxy de omniture não foi definida. A track não será enviada.");
				}
				if (mRequestTimeout <= 0) {
					Log.e(LOG_TAG, "Timeout de requsições para o proxy de omniture não definido. A track não será enviada.");
				}
			}
		} else {
			Log.e(LOG_TAG, "Omniture não está ativada. A track não será enviada.");
		}
	}
}
