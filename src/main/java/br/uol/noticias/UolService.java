/*
 * Fetches the portal's news, weather, sports, lottery, horoscope, cinema, market, photo, video,
 * ad-configuration and short-link data over HTTP, and turns the XML, Atom, plist and JSON replies
 * into domain objects. Almost every fetch runs the same retry loop, whose attempt count and pause
 * come from the two static fields that getPublicidadeConfig overwrites, so loading the ad
 * configuration changes how every other call retries. Service URLs get a platform query parameter
 * from adjustServiceUrl before the request. Results are kept in the application singleton (weather
 * cities, ad configuration) or in the static cache map (short links).
 */
package br.uol.noticias;

import android.content.Context;
import android.util.Log;

import br.veltaren.network.Http;
import br.veltaren.network.HttpHelper;
import br.veltaren.utils.AndroidUtils;
import br.veltaren.utils.DateUtils;
import br.veltaren.utils.NumberUtils;
import br.veltaren.utils.StringUtils;
import br.veltaren.xml.XML;
import br.uol.noticias.domain.Cinema;
import br.uol.noticias.domain.EconomyShowcase;
import br.uol.noticias.domain.HomeShowCase;
import br.uol.noticias.domain.Horoscope;
import br.uol.noticias.domain.MegaSena;
import br.uol.noticias.domain.PictureFeed;
import br.uol.noticias.domain.PicturesWrapper;
import br.uol.noticias.domain.PublicidadeConfig;
import br.uol.noticias.domain.TeamGames;
import br.uol.noticias.domain.TeamWrapper;
import br.uol.noticias.domain.Video;
import br.uol.noticias.domain.VideosWrapper;
import br.uol.noticias.domain.WeatherCitiesWrapper;
import br.uol.noticias.domain.WeatherCity;
import br.uol.noticias.fabric.UOLFabricManager;
import br.uol.noticias.utils.NoticiasStringUtils;
import br.uol.noticias.utils.Restart;
import br.uol.xml.atom.AtomFeed;
import br.uol.xml.atom.AtomParser;

import com.longevitysoft.android.xml.plist.PListXMLHandler;
import com.longevitysoft.android.xml.plist.PListXMLParser;
import com.longevitysoft.android.xml.plist.domain.Array;
import com.longevitysoft.android.xml.plist.domain.Dict;
import com.longevitysoft.android.xml.plist.domain.PListObject;
import com.longevitysoft.android.xml.plist.domain.PListObjectType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;

public class UolService {
	
	private static final String LOG_TAG = UolService.class.getSimpleName();
	private static final String CHARSET = "UTF-8";
	/**
	 * Used only by compactUrl, mapping each original URL to its shortened form; entries are never
	 * removed, so the map lives as long as the class.
	 */
	private static Map<String,Object> cache = new HashMap<String,Object>(); 
	
	/**
	 * The smartphone URL is passed through Http.getURLWithQueryString before use, while the tablet
	 * URL is handed to getPublicidadeConfig unchanged.
	 */
	private static final String URL_CONFIG_SMART = "http://app.servicos.portal.example/aplicativo/portal/configs?app=portal-noticias&v=1.8.0&p=android";
	private static final String URL_CONFIG_TABLET = "http://app.servicos.portal.example/aplicativo/portal/configs?app=portal-noticias&v=1.8.0&p=android-tab";
	
	/**
	 * Holds the trimmed plist text of the last configuration download, after the wapsubc
	 * substitution, and is overwritten on every attempt that gets a reply.
	 */
	private static String xmlConfigBanner = null;
	/**
	 * When set before the configuration is loaded, its value replaces the wapsubc parameter inside
	 * the downloaded plist text.
	 */
	public static String embedBannerAppId = null;
	/**
	 * Upper bound of every retry loop in this class; it starts at 3 and is replaced by the
	 * configured value once getPublicidadeConfig succeeds or finds a cached config.
	 */
	private static int numberOfRetries = 3;
	/**
	 * Pause in milliseconds passed to Thread.sleep between failed attempts; replaced from the
	 * configuration together with numberOfRetries.
	 */
	private static int intervalBetweenRetries = 200;
	
	/**
	 * Adds the platform parameter, choosing the separator by whether the URL already has a query:
	 * "/weather/" becomes "/weather/?plataforma=android", and "?cidade=12" becomes
	 * "?cidade=12&plataforma=android".
	 */
	private static String adjustServiceUrl(String url) {
		Context context = UolApplication.getInstance();
		// Both checks must pass for the tablet value; a tablet running a system that fails
		// isAndroid_3_x is reported as "android".
		boolean isTablet =  AndroidUtils.isAndroid_3_x() && AndroidUtils.isTablet(context);
		String param = "plataforma=" + (isTablet ? "android-tab" : "android");
		return url + (url.contains("?") ? "&" : "?") + param;
	}
	
	/**
	 * Recupera as cidades de previsão do tempo já em cache
	 */
	public synchronized static WeatherCitiesWrapper getWeatherCitiesCache() {
		// Reads the application's wrapper without any network access, so its list stays empty
		// until getWeatherCities has filled it.
		return UolApplication.getInstance().getWeatherCitiesWrapper();
	}
	
	/**
	 * Downloads the city list only while the shared wrapper is empty, so after one success later
	 * calls return the same wrapper without a request. Being synchronized on the class, it cannot
	 * interleave with getWeatherCity or the cache reader.
	 */
	public synchronized static WeatherCitiesWrapper getWeatherCities() throws IOException {
		WeatherCitiesWrapper wrapper = UolApplication.getInstance().getWeatherCitiesWrapper();
		// With numberOfRetries below 1 the loop never runs and the still-empty wrapper is
		// returned.
		if(wrapper.cities.isEmpty()) {
			for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
				
				HttpHelper http = new HttpHelper();
				try {
					// Carrega o XML de cidades
					String url = "http://m.app.portal.example/aplicativo/portal/noticias/weather/";
					url = adjustServiceUrl(url);
					UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, "ServiceWeather", url);
					http.doGet(url, CHARSET);
					
					Node root = XML.getRoot(http.getString(), CHARSET);
					Node weather_cities = XML.getChild(root, "weather_cities");
					List<Node> cityItems = XML.getChildren(weather_cities, "cityItem");
					
					for (Node cityItem : cityItems) {
						WeatherCity city = new WeatherCity();
						city.code = XML.getAttributeText(cityItem, "code");
						city.name = XML.getChildText(cityItem, "name");
						wrapper.cities.add(city);
					}
					// Leaves the retry loop after a full parse; without the break a successful
					// load would be downloaded and appended again on the next attempt.
					break;
					
				} catch (IOException ioe) {
					// Drops the cities added before the failure so the next attempt does not
					// duplicate them, and so a final failure leaves the wrapper empty for the next
					// call to retry.
					wrapper.cities.clear();
					// On the last attempt the IOException goes to the caller; earlier ones only
					// cause a pause and another try.
					if (numberOfRetries <= tentatives) {
						throw ioe;
					}
					try {
						// An interrupt during the pause is swallowed and the loop continues with
						// the next attempt.
						Thread.sleep(intervalBetweenRetries);
					} catch (InterruptedException ioex) {
					}
				} finally {
					// Runs after every attempt, whether it succeeded, failed or threw, so each
					// HttpHelper is closed before the next one is made.
					http.close();
				}
			}
		}
		return wrapper;
	}

	/**
	 * Makes sure the city list is loaded (which may itself hit the network and throw), then
	 * downloads the forecast for one city code and writes it into the city that the wrapper
	 * returns for that code. The lock is reentrant, so calling the synchronized getWeatherCities
	 * from here does not block.
	 */
	public synchronized static WeatherCity getWeatherCity(String code) throws IOException {
		WeatherCitiesWrapper cities = getWeatherCities();
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			HttpHelper http = new HttpHelper();
			try {
				// Carrega dados da cidade
				String url = "http://m.app.portal.example/aplicativo/portal/noticias/weather/previsao/?cidade="+code;
				url = adjustServiceUrl(url);
				UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, "ServiceWeather", url);
				http.doGet(url, CHARSET);

				Node root = XML.getRoot(http.getString(), CHARSET);
				Node weather_details = XML.getChild(root, "weather_details");
				Node weather_detail = XML.getChild(weather_details, "weather_detail");
				// The forecast fields are set on the object returned by getCityByCode rather than
				// on a new WeatherCity, so the values land on the city the shared wrapper hands
				// back for that code.
				WeatherCity city = cities.getCityByCode(code);
				city.date = XML.getAttributeText(weather_detail, "date");
				city.min = XML.getAttributeText(weather_detail, "min");
				city.max = XML.getAttributeText(weather_detail, "max");
				city.imageTag = XML.getAttributeText(weather_detail, "imageTag");
				return city;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ioex) {
				}
			} finally {
				http.close();
			}
		}
		// Every pass either returns or, on the last attempt, throws, so this null is reached only
		// when numberOfRetries is below 1.
		return null;
	}
	
	/**
	 * Maps a tab view id to its feed getter; an unknown id falls to the default branch and the
	 * method returns null without a request.
	 */
	public static AtomFeed getNoticiasByTab(int tabId) throws IOException {
		AtomFeed feed = null;
		switch (tabId) {
			case R.id.tabTodas:
				feed = UolService.getNoticiasTodas();
				break;
			case R.id.tabNoticias:
				feed = UolService.getNoticias();
				break;
			case R.id.tabEsporte:
				feed = UolService.getNoticiasEsporte();
				break;
			case R.id.tabEntretenimento:
				feed = UolService.getNoticiasEntretenimento();
				break;
			case R.id.tabEstiloDeVida:
				feed = UolService.getNoticiasEstiloDeVida();
				break;
	
			default:
				// TODO tratar com erro
				break;
		}
		return feed;
	}
	
	
	/**
	 * Matches the trimmed category case-insensitively; any other text, and null, loads the "todas"
	 * feed. For example " economia " is trimmed and matches ECONOMIA.
	 */
	public static AtomFeed getNoticiasByCategory(String category) throws IOException {
		if(category!=null){
			String s = category.trim();
			if("NOTICIAS".equalsIgnoreCase(s)){
				return UolService.getNoticias();
			}
			else if("ESPORTE".equalsIgnoreCase(s)){
				return UolService.getNoticiasEsporte();
			}
			else if("ENTRETENIMENTO".equalsIgnoreCase(s)){
				return UolService.getNoticiasEntretenimento();
			}
			else if("ESTILO".equalsIgnoreCase(s) || s.toLowerCase().contains("estilo")){
				return UolService.getNoticiasEstiloDeVida();
			}
			else if("ECONOMIA".equalsIgnoreCase(s) ){
				return UolService.getNoticiasEconomia();
			}
			else{
				return UolService.getNoticiasTodas();
			}
		}
		else{
			return UolService.getNoticiasTodas(); 
		}
	}
	
	/**
	 * Recupera detalhes de um push recebido por PNS (Notification).
	 * 
	 * @param url
	 *		URL do push server contendo os detalhes a serem exibidos, do
	 *		tipo AtomFeed.
	 * @return
	 *		Um objeto AtomFeed caso o push possa ser consultado, ou
	 *		null ({@code null}) em caso de erro.
	 */
	public static AtomFeed getPushItem(String url) {
		// Makes a single attempt with no retries, and turns any exception into a null result
		// instead of propagating it.
		InputStream in = null;
		AtomFeed feed = null;
		try {
			// getData opens and closes its own input stream.
			feed = getData(url, in);
		} catch(Exception ex) {
			Uol.log("destaques", "error: " + ex.getMessage());
			feed = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
				}
			}
		}
		return feed;
	}
	
	/**
	 * Each feed getter passes a fixed URL to getFeed, which adds the platform parameter, retries
	 * and parses the Atom reply. A final failure reaches the caller as a RuntimeException, not as
	 * the declared IOException.
	 */
	public static AtomFeed getNoticiasDestaques() throws IOException {
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/destaques/";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static AtomFeed getNoticiasDestaquesShowCase() throws IOException {
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/destaques/?formato=feed";
		AtomFeed feed = getFeed(url);
		return feed;
	}

	public static AtomFeed getNoticiasTodas() throws IOException {
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/ultimas-noticias/todas/";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static AtomFeed getNoticias() throws IOException {
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/ultimas-noticias/noticias/";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static AtomFeed getNoticiasEsporte() throws IOException {
		Uol.log("FeedHighlight", "getNoticiasEsporte()");
		// Unlike the other section getters, this one reads from the highlights list service
		// instead of an ultimas-noticias path.
		String url = "http://app.servicos.portal.example/c/api/v1/list/highlights/?app=portal-noticias";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static AtomFeed getNoticiasEconomia() throws IOException{
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/ultimas-noticias/economia/";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static AtomFeed getNoticiasEntretenimento() throws IOException {
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/ultimas-noticias/entretenimento/";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static AtomFeed getNoticiasEstiloDeVida() throws IOException {
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/ultimas-noticias/estilo/";
		AtomFeed feed = getFeed(url);
		return feed;
	}
	
	public static VideosWrapper getVideos() throws IOException {
		// A limit of -1 means no limit, since getVideos(int) stops early only for positive values.
		return getVideos(-1);
	}
	
	/**
	 * Parses the RSS channel items into Video objects, reading the media thumbnail and content
	 * attributes, and returns after the first successful parse.
	 */
	public static VideosWrapper getVideos(int limit) throws IOException {
		
		VideosWrapper wrapper = new VideosWrapper();
		
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/videos/indice/";
		// The URL is adjusted and logged once, before the loop, so every attempt requests the same
		// address.
		url = adjustServiceUrl(url);
		UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, "ServiceVideos", url);
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			
			HttpHelper http = new HttpHelper();
			try {
				// Lista os videos
				http.doGet(url,CHARSET);
				
				String xmlfeed = NoticiasStringUtils.fixXMLAmpersand(http.getString());
				Node root = XML.getRoot(xmlfeed,CHARSET);
				Node channel = XML.getChild(root, "channel");
				
				List<Node> items = XML.getChildren(channel, "item");
				for(Node item : items) {
					Video video = new Video();
					video.title = XML.getText(item, "title");
					video.description = XML.getText(item, "description");
					video.thumb = XML.getChildAttributeText(item, "media:thumbnail", "url");
					video.url = XML.getChildAttributeText(item, "media:content", "url");
					video.published = XML.getChildAttributeText(item, "media:content", "published");
					video.duration = XML.getChildAttributeText(item, "media:content", "duration");
					video.category = XML.getText(item, "media:category");
					wrapper.videos.add(video);
		            // Checked after each add, so with limit 5 the loop stops as soon as the fifth
		            // video is stored; zero or negative limits keep every item.
		            if((limit > 0) && (wrapper.videos.size() == limit)) {
		            	break;
		            }
				}
				return wrapper;
				
			} catch (RuntimeException re) {
				throw re;
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		return null;
	}

	
	/**
	 * Loads the latest lottery draw: the contest, its reference date and each result string, taken
	 * in document order.
	 */
	public static MegaSena getMegaSena() throws IOException {
		
		MegaSena sena = new MegaSena();
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/abas/noticias/loterias/?nome=megasena";
		url = adjustServiceUrl(url);
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			
			HttpHelper http = new HttpHelper();
			try {
				// Carrega o XML das loterias
				http.doGet(url, CHARSET);
				
				// The reply is trimmed first because an XML declaration must start at the very
				// first character, and leading whitespace would make the parser reject it.
				Node root = XML.getRoot(StringUtils.trim(http.getString()), CHARSET);
				Node megasena = XML.getChild(root, "megasena");
				sena.referenceDate = XML.getAttributeText(megasena, "referenceDate");
				sena.contest = XML.getAttributeText(megasena, "contest");
				
				Node results = XML.getChild(megasena, "results");
				List<Node> listResults = XML.getChildren(results, "result");
				for (Node nodeResult : listResults) {
					String result = XML.getText(nodeResult);
					sena.results.add(result);
				}
				return sena;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		return null;
	}

	/**
	 * Groups teams by the title attribute of each serie element.
	 */
	public static TeamWrapper getTeams() throws IOException {
		
		TeamWrapper wrapper = new TeamWrapper();
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/abas/esporte/times/";
		url = adjustServiceUrl(url);
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			
			HttpHelper http = new HttpHelper();
			try {
				// Carrega o XML dos times
				http.doGet(url, CHARSET);
				
				Node root = XML.getRoot(StringUtils.trim(http.getString()), CHARSET);
				Node teams = XML.getChild(root, "teams");
				
				List<Node> series = XML.getChildren(teams, "serie");
				for (Node serie : series) {
					String title = XML.getAttributeText(serie, "title");
					List<TeamWrapper.Team> list = new ArrayList<TeamWrapper.Team>();
					// The list is stored in the map before it is filled, so the teams added below
					// appear under that title through the same list reference.
					wrapper.mapSerieAB.put(title, list);
					List<Node> nodeTeam = XML.getChildren(serie, "team");
					for (Node team : nodeTeam) {
						TeamWrapper.Team t = new TeamWrapper.Team();
						t.code = XML.getAttributeText(team, "teamCode");
						t.name = XML.getAttributeText(team, "name");
						t.badge = XML.getAttributeText(team, "badge");
						list.add(t);
					}
				}
				return wrapper;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		
		return null;
	}

	/**
	 * Carrega os próximos jogos de um determinado time	
	
	 * @param code id do time
	 */
	public static TeamGames getTeamGames(String code) throws IOException {
		return getTeamGames(code,-1);
	}
	
	/**
	 * Reads the upcoming games of one team and keeps only those that pass isValid.
	 */
	public static TeamGames getTeamGames(String code, int limit) throws IOException {
		
		TeamGames t = new TeamGames();
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/abas/esporte/proximos-jogos/?id=" + code;
		url = adjustServiceUrl(url);
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			
			HttpHelper http = new HttpHelper();
			try {
				// Carrega o XML de jogos do time
				http.doGet(url, CHARSET);
				
				Node root = XML.getRoot(StringUtils.trim(http.getString()), CHARSET);
				Node team_details = XML.getChild(root, "team_details");
				t.teamCode = XML.getAttributeText(team_details, "teamCode");
				
				List<Node> team_detail = XML.getChildren(team_details, "team_detail");
				for (Node node : team_detail) {
					TeamGames.TeamGame tg = new TeamGames.TeamGame();
					// Each game gets the team code that was asked for, while the wrapper's own
					// teamCode comes from the reply's attribute.
					tg.teamCode = code;
					tg.referenceDate = XML.getAttributeText(node, "referenceDate");
					tg.local = XML.getChildText(node, "local");
					tg.league = XML.getChildText(node, "league");
					tg.game = XML.getChildText(node, "game");
					if(tg.isValid()){
						t.games.add(tg);
					}
					
		            // Counts stored games only, so invalid entries do not use up the limit: with
		            // limit 2 and entries valid, invalid, valid, the loop stops after the third
		            // node.
		            if((limit > 0) && (t.games.size() == limit)) {
		            	break;
		            }
					
				}
				return t;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		
		return null;
	}

	/**
	 * Requests one sign's horoscope and fills a new Horoscope with the sign object passed in, plus
	 * the code, date and text from the reply.
	 */
	public static Horoscope getHoroscope(Horoscope.Sign sign) throws IOException {
		Horoscope h = new Horoscope();
		String code = sign.sign;
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/abas/estilo/horoscopo/?signo="+code;
		url = adjustServiceUrl(url);
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			HttpHelper http = new HttpHelper();
			try {
				// Carrega o XML do horóscopo
				http.doGet(url, CHARSET);
				
				String xml = StringUtils.trim(http.getString());
				// HTML entities are turned into characters before parsing, so the parser sees
				// named entities such as accented letters as plain text.
				xml = StringEscapeUtils.unescapeHtml(xml);
				
				Node root = XML.getRoot(xml, CHARSET);
				Node horoscopo = XML.getChild(root, "horoscopo");
				h.sign = sign;
				h.signCode = XML.getAttributeText(horoscopo, "sign");
				h.referenceDate = XML.getAttributeText(horoscopo, "referenceDate");
				h.desc = XML.getChildText(horoscopo, "description");
				return h;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		return null;
	}

	/**
	 * Loads the week's movie releases with the week's start and end dates.
	 */
	public static Cinema getCinema() throws IOException {
		Cinema cinema = new Cinema();
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/abas/entretenimento/estreias/";
		url = adjustServiceUrl(url);

		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			HttpHelper http = new HttpHelper();
			try {
				// Carrega o XML dos filmes
				http.doGet(url, CHARSET);
				
				String xml = NoticiasStringUtils.fixXMLAmpersand(http.getString());
				
				Node root = XML.getRoot(xml,CHARSET);
				Node movies_list = XML.getChild(root, "movies_list");
				cinema.referenceDateStartWeek = XML.getAttributeText(movies_list,"referenceDateStartWeek");
				cinema.referenceDateEndWeek = XML.getAttributeText(movies_list,"referenceDateEndWeek");
				List<Node> nodeMovie = XML.getChildren(movies_list, "movie");
				for (Node node : nodeMovie) {
					Cinema.Movie m = new Cinema.Movie();
					m.uniqueID = XML.getAttributeText(node, "uniqueID");
					m.title = XML.getChildText(node, "title");
					m.thumb = XML.getChildAttributeText(node, "thumb","src");
					m.link = XML.getChildAttributeText(node, "link","src");
					
					// Each movie takes the week's start date as its date, and its time string
					// comes from DateUtils.getDate with the pattern hh'h'mm, not from the XML.
					m.referenceDate = cinema.referenceDateStartWeek;
					m.referenceTime = DateUtils.getDate("hh'h'mm");
					
					m.description = XML.getChildText(node, "description");
					cinema.movies.add(m);
				}
				return cinema;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		return null;
	}

	/**
	 * Reads the dolar and bovespa quotes into two Cotacao objects.
	 */
	public static EconomyShowcase getEconomyShowcase() throws IOException {
		EconomyShowcase e = new EconomyShowcase();
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/abas/economia/cotacoes/";
		url = adjustServiceUrl(url);
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			
			HttpHelper http = new HttpHelper();
			try {
				http.doGet(url,CHARSET);
				
				String xml = StringUtils.trim(http.getString());
				xml = StringEscapeUtils.unescapeHtml(xml);
				
				Node root = XML.getRoot(xml, CHARSET);
				Node economy_showcase = XML.getChild(root, "economy_showcase");
				
				Node nodeDolar = XML.getChild(economy_showcase, "dolar");
				e.dolar = new EconomyShowcase.Cotacao();
				// The element name itself ("dolar" or "bovespa") is stored as the quote's tag.
				e.dolar.tagName = nodeDolar.getNodeName();
				e.dolar.referenceDate = XML.getAttributeText(nodeDolar, "referenceDate");
				e.dolar.variation = XML.getAttributeText(nodeDolar, "variation");
				e.dolar.value = XML.getAttributeText(nodeDolar, "value");
				
				Node nodeBovespa = XML.getChild(economy_showcase, "bovespa");
				e.bovespa = new EconomyShowcase.Cotacao();
				e.bovespa.tagName = nodeBovespa.getNodeName();
				e.bovespa.referenceDate = XML.getAttributeText(nodeBovespa, "referenceDate");
				e.bovespa.variation = XML.getAttributeText(nodeBovespa, "variation");
				e.bovespa.value = XML.getAttributeText(nodeBovespa, "value");

				return e;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				http.close();
			}
		}
		return null;
	}
	
	/**
	 * Imagens thumbs das fotos
	 */
	public static PictureFeed getPictureThumbs() throws IOException {
		// Fetches the photo index through getFeed and wraps the Atom feed in a PictureFeed.
		String url = "http://m.app.portal.example/aplicativo/portal/noticias/fotos/indice/";
		url = adjustServiceUrl(url);
		AtomFeed feed = getFeed(url);
		
		PictureFeed p = new PictureFeed();
		p.setFeed(feed);
		
		return p;
	}

	/**
	 * Objetos PictureThumb
	 */
	public static PicturesWrapper getPictures(String url) throws IOException {
		// Loads one gallery: each gallery_item's photo and thumb attributes plus its source and
		// description text.
		String s = adjustServiceUrl(url);
		Uol.log("Loading picture gallery from: "+s);
		PicturesWrapper gallery = new PicturesWrapper();
		
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			HttpHelper http = new HttpHelper();
			try {
				http.doGet(s,CHARSET);
				
				String xml = NoticiasStringUtils.fixXMLAmpersand(http.getString());
				
				Node xmlRoot = XML.getRoot(xml,CHARSET);
				Node gallery_details = XML.getChild(xmlRoot, "gallery_details");
				List<Node> gallery_items = XML.getChildren(gallery_details, "gallery_item");
				// urlMore receives the gallery_details element's galleryID attribute.
				gallery.urlMore = XML.getAttributeText(gallery_details, "galleryID");
				
				for (Node gallery_item : gallery_items) {
					PicturesWrapper.Picture item = new PicturesWrapper.Picture();
					item.photo = XML.getAttributeText(gallery_item, "photo");
					item.thumb = XML.getAttributeText(gallery_item, "thumb");
					item.source = XML.getText(gallery_item, "source");
					item.description = XML.getText(gallery_item, "description");
					gallery.pictures.add(item);
				}
				return gallery;
				
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} catch (RuntimeException re) {
	            throw re;
	        } finally {
				http.close();
			}
		}
		return null;
	}

	/**
	 * Performs one Atom download and parse. The URL is logged before the platform parameter is
	 * added, and the stream is read through NoticiasStringUtils.fixXMLAmpersand into a String
	 * before parsing.
	 */
	private static AtomFeed getData(String url, InputStream in) throws IOException, XmlPullParserException {
		UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, "ServicesFeed", url);
		AtomParser parser = new AtomParser();
		parser.setParseDates(true);
		url = adjustServiceUrl(url);		
		URL u = new URL(url);
		URLConnection urlConnection = u.openConnection();
		in = urlConnection.getInputStream();
		String xml;
		try {
			// The Content-Encoding header, which may be null, is handed to fixXMLAmpersand, and
			// the resulting text is read with the platform default charset.
			String encoding = urlConnection.getContentEncoding();
			xml = org.apache.commons.io.IOUtils.toString(NoticiasStringUtils.fixXMLAmpersand(in, encoding), java.nio.charset.Charset.defaultCharset());
		} finally {
			// Closing in finally releases the connection's stream even when reading or conversion
			// fails.
			in.close();
		}
		AtomFeed feed = parser.parse(xml);
		// A parsed feed without an entry list is reported as null, just like a feed the parser
		// could not produce.
		if(feed!=null && feed.getEntries()==null){
			feed = null;
		}
		return feed;
	}
	
	/**
	 * Lê o Feed de uma URL
	 */
	private static AtomFeed getFeed(String url) throws IOException {
		InputStream in = null;
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			try {
				return getData(url, in);
			} catch (Exception ioe) {
				Uol.log("destaques", "error: " + ioe.getMessage());
				if (numberOfRetries <= tentatives) {
					throw new RuntimeException(ioe.getMessage(), ioe);
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
					}
				}
			}
		}
		return null;
	}

	/**
	 * Builds the home showcase as a list of pages, each with a type and its newsItem entries.
	 */
	public static HomeShowCase getHomeShowCase() throws IOException {

		String url = "http://m.app.portal.example/aplicativo/portal/noticias/home/destaques/";
		url = adjustServiceUrl(url);
		
		HomeShowCase h = new HomeShowCase();
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			HttpHelper http = new HttpHelper();
			try {
				UOLFabricManager.getInstance().logCrashlytics(LOG_TAG, "ServiceHome", url);
				http.doGet(url, CHARSET);
				String xml = http.getString();
				xml = NoticiasStringUtils.fixXMLAmpersand(xml);
				
				Node root = XML.getRoot(xml, CHARSET);
				
				Node home_showcase = XML.getNode(root, "home_showcase");
				List<Node> nodePages = XML.getChildren(home_showcase, "page");
				for (Node n : nodePages) {
					String type = XML.getAttributeText(n, "type");
					HomeShowCase.HomeShowCasePage page = new HomeShowCase.HomeShowCasePage();
					page.type = type;
					h.pages.add(page);
					List<Node> newsItemList = XML.getChildren(n, "newsItem");
					for (Node newsItem : newsItemList) {
						HomeShowCase.HomeShowCaseItem item = new HomeShowCase.HomeShowCaseItem();
						item.tag = XML.getAttributeText(newsItem, "tag");
						item.newsID = XML.getAttributeText(newsItem, "newsID");
						item.shareUrl = XML.getAttributeText(newsItem, "shareUrl");
						// Title, album title and subject text are XML-unescaped after extraction,
						// so entity text left in the element content becomes plain characters.
						item.title = StringEscapeUtils.unescapeXml(XML.getChildText(newsItem, "title"));
						item.infoCategory = XML.getChildAttributeText(newsItem, "info","category");
						item.infoMedia = XML.getChildAttributeText(newsItem, "info","media");
						// photoID is converted with NumberUtils.getInteger rather than stored as
						// text.
						item.infoPhotoID = NumberUtils.getInteger(XML.getChildAttributeText(newsItem, "info","photoID"));
						item.infoIcon = XML.getChildAttributeText(newsItem, "info","icon");
						item.infoThumb = XML.getChildAttributeText(newsItem, "info","thumb");
						item.infoAlbumMais = XML.getChildAttributeText(newsItem, "info","albumMais");
						item.albumTitle = StringEscapeUtils.unescapeXml(XML.getChildText(newsItem, "album-title"));
						
						item.subjectText = StringEscapeUtils.unescapeXml(XML.getChildText(newsItem, "subject"));
						item.subjectCategory = XML.getChildAttributeText(newsItem, "subject","category");
						
						// external and sponsorship are optional; when the element is missing the
						// item's flag is left at its default. Boolean.parseBoolean gives true only
						// for "true" in any letter case and false for anything else, including
						// null.
						Node externalNode = XML.getChild(newsItem, "external");
						if (externalNode != null) {
							String external = getFromElement((Element)externalNode);
							item.external = Boolean.parseBoolean(external);
						}
						
						Node sponsorNode = XML.getChild(newsItem, "sponsorship");
						if (sponsorNode != null) {
							String sponsor = getFromElement((Element)sponsorNode);
							item.sponsor = Boolean.parseBoolean(sponsor);
						}
						page.itens.add(item);
					}	
				}
				return h;
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					throw ioe;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} catch (RuntimeException re) {
	            throw re;
	        } finally {
				http.close();
			}
		}
		
		return null;
	}
	
	/**
	 * Fetches raw HTML for an ad with a read timeout given in seconds, returning null when every
	 * attempt fails.
	 */
	public static String getHTMLPublicidade(Context context, String url, int timeout) {
		String html = null;
		for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			HttpHelper http = new HttpHelper(context);
			// The timeout is in seconds: 5 becomes a 5000 ms read timeout.
			http.setReadTimeout(timeout*1000);
			try {
				http.doGet(url);
				html = http.getString();
				// Leaving the loop here keeps the first successful body, so it is not replaced by
				// another download.
				break; // exit from retry loop
			} catch (IOException ioe) {
				if (numberOfRetries <= tentatives) {
					html = null;
					break;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} catch(Exception ex) {
				Uol.log("splash", "error getHTMLPublicidade -> " + ex.getMessage());
			} finally {
				http.close();
			}
		}
		return html;
	}
	
	/**
	 * Returns the first child text that is not blank, trimmed. If all text children are blank, it
	 * returns the trimmed value of the last one (an empty string); with no CharacterData child at
	 * all it returns null. Comment nodes also implement CharacterData, so they are read like text.
	 */
	private static String getFromElement(Element element) {
		String data = null;
		NodeList list = element.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			if (list.item(i) instanceof CharacterData) {
				CharacterData child = (CharacterData) list.item(i);
				data = child.getData().trim();
				if (data != null && data.trim().length() > 0) {
					break;
				}
			}
		}
		return data;
	}
	
	/**
	 * Loads the ad and analytics configuration, either from the application singleton when cache
	 * is true and a config is already stored, or by downloading and parsing the plist. The result
	 * is stored back in the singleton, and a default config built from the last error is used when
	 * no attempt succeeds.
	 */
	private static PublicidadeConfig getPublicidadeConfig(boolean cache, String url) throws Exception {
		int tentatives;
		PublicidadeConfig config = null;
		PublicidadeConfig.ConfigError configError = null;
		
		if (cache) {
			// Verifica se existe config em cache
			config = UolApplication.getInstance().getPublicidadeConfig();
			Uol.log("UolService","config publicidade -> " + config);
			if(config!=null) {
				// A cached config also resets the shared retry count and pause, so later fetches
				// follow the configured values without a new download.
				intervalBetweenRetries = config.intervalBetweenRequestsRetries;
				numberOfRetries = config.numberOfRequestsRetries;
				return config;
			}
		}
		
		for (tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
			// A fresh config is made for every attempt, so fields set by a failed attempt never
			// leak into the next one.
			config = new PublicidadeConfig();
			HttpClient client = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);
			Uol.log("UolService", "publicidade config url " + url);
			
			try {
				HttpEntity entity = client.execute(httpget).getEntity();
				String result = null;
				if (entity != null) {
					InputStream instream = entity.getContent();
					// convertStreamToString already closes the stream; an IOException while
					// reading reaches the generic catch as a RuntimeException.
					result = convertStreamToString(instream);
					instream.close();
				}
				
				xmlConfigBanner = StringUtils.trim(result);
				Uol.log("UolService","publicidade content downloaded");
				
				// Substitui o parâmetro wapsubc pelo app id informado
				if (embedBannerAppId != null) {
					// The lazy group keeps the match inside one parameter: with id X,
					// "a=1&wapsubc=old&b=2" becomes "a=1&wapsubc=X&b=2". A trailing "wapsubc=old"
					// at the end of the text is also replaced. The id is placed into a replacement
					// string, so a $ or backslash in it is treated as a group reference or escape.
					xmlConfigBanner = 
						xmlConfigBanner.replaceAll("(wapsubc=)(.+?)(&|$)", "$1" + embedBannerAppId + "$3");
				}
				
				PListXMLHandler handler = new PListXMLHandler();
				PListXMLParser parser = new PListXMLParser();
				parser.setHandler(handler);
				parser.parse(xmlConfigBanner);
				
				
				// The plist must have a dictionary root with a parameters dictionary; otherwise
				// the cast or the lookups below throw, and the attempt ends in the generic catch.
				Dict root = (Dict)((PListXMLHandler)parser.getHandler()).getPlist().getRootElement();
				Dict parameters = (Dict)root.getConfigurationObject("parameters");
				
				Random random = new Random();
				
				if(parameters.getConfigurationObject("comscore")!=null){
					Dict comscore = (Dict)parameters.getConfigurationObject("comscore");
					if(comscore.getConfigurationObject("enabled")!=null){
						PListObject en = comscore.getConfigurationObject("enabled");
						// A flag changes only when the key holds a real plist true or false; any
						// other type leaves the config's default value untouched.
						if(en.getType()==PListObjectType.FALSE){
							config.comscoreEnabled = false;
						}
						else if(en.getType()==PListObjectType.TRUE){
							config.comscoreEnabled = true;
						}
					}
					
					if(comscore.getConfiguration("costumer-c2")!=null){
						config.customerC2 = comscore.getConfiguration("costumer-c2").getValue().trim();
					}
					
					if(comscore.getConfiguration("publisher-secret")!=null){
						config.publisherSecret = comscore.getConfiguration("publisher-secret").getValue().trim();
					}
					
					if(comscore.getConfiguration("app-name")!=null){
						config.appName = comscore.getConfiguration("app-name").getValue().trim();
					}
				}
				
				if(parameters.getConfigurationObject("omniture")!=null){
					Dict ominture = (Dict)parameters.getConfigurationObject("omniture");
					if(ominture.getConfigurationObject("enabled")!=null){
						PListObject en = ominture.getConfigurationObject("enabled");
						if(en.getType()==PListObjectType.FALSE){
							config.omnitureEnabled = false;
						}
						else if(en.getType()==PListObjectType.TRUE){
							config.omnitureEnabled = true;
						}
					}
				}
				
				if(parameters.getConfigurationObject("crashlytics")!=null){
					Dict crashlytics = (Dict)parameters.getConfigurationObject("crashlytics");
					if(crashlytics.getConfigurationObject("enabled")!=null){
						PListObject en = crashlytics.getConfigurationObject("enabled");
						if(en.getType()==PListObjectType.FALSE){
							config.crashlyticsEnabled = false;
						}
						else if(en.getType()==PListObjectType.TRUE){
							config.crashlyticsEnabled = true;
						}
					}
					if(crashlytics.getConfigurationObject("debug")!=null){
						PListObject dbg = crashlytics.getConfigurationObject("debug");
						if(dbg.getType()==PListObjectType.FALSE){
							config.crashlyticsDebugEnabled = false;
						}
						else if(dbg.getType()==PListObjectType.TRUE){
							config.crashlyticsDebugEnabled = true;
						}
					}
					if(crashlytics.getConfigurationObject("easter-egg-enabled")!=null){
						PListObject eee = crashlytics.getConfigurationObject("easter-egg-enabled");
						if(eee.getType()==PListObjectType.FALSE){
							config.crashlyticsEasterEggEnabled = false;
						}
						else if(eee.getType()==PListObjectType.TRUE){
							config.crashlyticsEasterEggEnabled = true;
						}
					}
				}
				
				if (parameters.getConfiguration("splash_timer") != null) {
					// Integer.parseInt throws NumberFormatException on non-numeric text, and that
					// ends the whole attempt in the generic catch.
					config.splashTime = Integer.parseInt(parameters.getConfiguration("splash_timer").getValue().trim());
				}
				if (parameters.getConfiguration("splash_template") != null) {
					config.splashTemplate = parameters.getConfiguration("splash_template").getValue().trim();
				}
				if (parameters.getConfiguration("banner_template") != null) {
					config.bannerTemplate = parameters.getConfiguration("banner_template").getValue().trim();
				}				
				if (parameters.getConfiguration("reload_time") != null) {
					config.reload_time = Integer.parseInt(parameters.getConfiguration("reload_time").getValue().trim());
				}
				
				if (parameters.getConfiguration("number_of_requests_retries") != null) {
					config.numberOfRequestsRetries = Integer.parseInt(parameters.getConfiguration("number_of_requests_retries").getValue().trim());
					// At least one attempt is kept, so a configured 0 or -2 becomes 1.
					if(config.numberOfRequestsRetries<1){
						config.numberOfRequestsRetries = 1;
					}
				}
				
				if (parameters.getConfiguration("interval_between_requests_retries") != null) {
					config.intervalBetweenRequestsRetries = Integer.parseInt(parameters.getConfiguration("interval_between_requests_retries").getValue().trim());
					// A negative pause is raised to 0, so Thread.sleep is never given a negative
					// value.
					if(config.intervalBetweenRequestsRetries<0){
						config.intervalBetweenRequestsRetries = 0;
					}
				}

				// The shared retry settings change here, before the remaining keys are read. A
				// later failure in this attempt still leaves the new values in effect, and this
				// loop's own bound uses them from then on.
				intervalBetweenRetries = config.intervalBetweenRequestsRetries;
				numberOfRetries = config.numberOfRequestsRetries;

				Log.d("config", "passei pelo config local screensAmongInterstitials");
				if (parameters.getConfiguration("screensAmongInterstitials") != null) {
					UolApplication.getInstance().setScreensAmongInterstitials(
							Integer.parseInt(parameters.getConfiguration("screensAmongInterstitials").getValue().trim()));								
				}	
				
				
				if (parameters.getConfiguration("AD_UNIT_ID") != null) {
					UolApplication.getInstance().setAdUnitId(
							parameters.getConfiguration("AD_UNIT_ID").getValue().trim());						
				}
				
				if (parameters.getConfiguration("SPONSOR_AD_UNIT_ID") != null) {
					UolApplication.getInstance().setSponsorAdUnitId(
							parameters.getConfiguration("SPONSOR_AD_UNIT_ID").getValue().trim());						
				}
				
				
				Array publicidade = (Array) parameters.getConfigurationObject("publicidade");
				// Splash banners are gathered only when Restart.fragmentActive is null, while the
				// selo, banner_deitado, banner_em_pe and album banners below need it to be
				// non-null.
				if (publicidade != null && Restart.fragmentActive == null ) {
					// Verifica se existem banners de splash
					for (PListObject publicidadeItem : publicidade) {
						try {
							Dict publicidadeItemDict = (Dict)publicidadeItem;
							PublicidadeConfig.Banner splashBanner = new PublicidadeConfig.Banner();
							// Adiciona um parâmetro aleatório (tile) à URL da imagem
							splashBanner.url = publicidadeItemDict.getConfiguration("banner_splash").getValue().trim();
							// A random tile in 0..999999 is added with the right separator:
							// "img.gif" becomes "img.gif?tile=48213", and "img.gif?s=1" becomes
							// "img.gif?s=1&tile=48213".
							splashBanner.url += (splashBanner.url.contains("?") ? "&" : "?") + "tile=" + random.nextInt(1000000);
							config.publicidade.add(splashBanner);
						} catch (Exception e) {
							// A malformed splash item is logged and skipped without failing the
							// rest of the configuration.
							Uol.logError("Unable to process splash banner item", e);
						}
					}
				}
				
				// Outros banners
				
				com.longevitysoft.android.xml.plist.domain.String 
					selo = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("selo");
				
				// Each lookup casts to the plist String type, so a key holding another plist type
				// throws ClassCastException and discards this attempt; a missing key gives null
				// and is skipped below.
				com.longevitysoft.android.xml.plist.domain.String 
					banner_deitado = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("banner_deitado");
				
				com.longevitysoft.android.xml.plist.domain.String 
					banner_em_pe = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("banner_em_pe");
				
				com.longevitysoft.android.xml.plist.domain.String 
					publicidade_albuns = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("publicidade_albuns");
				
				com.longevitysoft.android.xml.plist.domain.String
					publicidade_noticias_em_pe = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("publicidade_noticias_em_pe");
				
				com.longevitysoft.android.xml.plist.domain.String
					publicidade_noticias_deitado = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("publicidade_noticias_deitado");
				
				com.longevitysoft.android.xml.plist.domain.String
					html = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("html");
				
				com.longevitysoft.android.xml.plist.domain.String
					push_server = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("push_server");
				
				com.longevitysoft.android.xml.plist.domain.String
					data_server = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("data_server");
				
				com.longevitysoft.android.xml.plist.domain.String
					push_tags = (com.longevitysoft.android.xml.plist.domain.String) parameters.getConfigurationObject("push_tags");
				
				if (selo != null && Restart.fragmentActive != null ) {
					config.selo = new PublicidadeConfig.Banner();
					config.selo.url = selo.getValue();
				}
				
				if (banner_deitado != null && Restart.fragmentActive != null ) {
					config.banner_deitado = new PublicidadeConfig.Banner();
					config.banner_deitado.url = banner_deitado.getValue();
				}
				
				if (banner_em_pe != null && Restart.fragmentActive != null ) {
					config.banner_em_pe = new PublicidadeConfig.Banner();
					config.banner_em_pe.url = banner_em_pe.getValue();
				}
				
				if (publicidade_albuns != null && Restart.fragmentActive != null ) {
					config.publicidade_albuns = new PublicidadeConfig.Banner();
					config.publicidade_albuns.url = publicidade_albuns.getValue();
					// The album banner is kept only when processContent reports success.
					if(!config.publicidade_albuns.processContent()){
						config.publicidade_albuns = null;
					}
				}
				
				if (publicidade_noticias_em_pe != null) {
					config.publicidade_noticias_em_pe = publicidade_noticias_em_pe.getValue();
				}
				
				if (publicidade_noticias_deitado != null) {
					config.publicidade_noticias_deitado = publicidade_noticias_deitado.getValue();
				}
				
				if (html != null) {
					config.html = html.getValue();
				}
				
				if (push_server != null) {
					config.push_server = push_server.getValue();
				}
				
				if (data_server != null) {
					config.data_server = data_server.getValue();
				}
				
				if (push_tags != null) {
					config.push_tags = push_tags.getValue();
				}
				// Builds webviewsMap as one inner map per webviews entry, using LinkedHashMap so
				// the keys keep the order the plist dictionary yields them in.
				Dict webviews = (Dict) parameters.getConfigurationObject("webviews");
				
				if(webviews!=null && webviews.getConfigMap()!=null){
					for(Map.Entry<String,PListObject> entry : webviews.getConfigMap().entrySet()){
						// Each entry value is cast to Dict, so any other value type fails the
						// attempt; a null value still stores an empty map under its key.
						Dict referer = (Dict)entry.getValue();
						Map<String,String> refererMap = new LinkedHashMap<String,String>();
						
							if(referer!=null){
							Map<String,PListObject> map = referer.getConfigMap();
							if(map!=null){
								Log.d("Config", "Obtendo lista referer para webviews:");
								for(Map.Entry<String,PListObject> en : map.entrySet()){
									PListObject obj = en.getValue();
									// Only non-empty string values are copied; other plist types
									// and empty strings are dropped.
									if(obj!=null && obj.getType()==PListObjectType.STRING){
										com.longevitysoft.android.xml.plist.domain.String str = (com.longevitysoft.android.xml.plist.domain.String) obj;
										if(!StringUtils.isEmpty(str.getValue())){
											Log.d("Config", "key: " + en.getKey());
											Log.d("Config", "value: " + str.getValue());
											refererMap.put(en.getKey(), str.getValue());
										}
									}
								}
								
							}
						}
						config.webviewsMap.put(entry.getKey(), refererMap);
					}
				}
				
				// Storing the config here is what lets later calls with cache=true return it
				// without another download.
				UolApplication.getInstance().setPublicidadeConfig(config);
				break; // Sai do loop if no error occurs
				
			} catch (IOException ioe) {
				// Only the last IOException records the error and leaves the loop with no config;
				// earlier ones pause and retry.
				if (numberOfRetries <= tentatives) {
					config = null;
					configError = new PublicidadeConfig.ConfigError();
					configError.url = url;
					configError.ex = ioe;
					break;
				}
				try {
					Thread.sleep(intervalBetweenRetries);
				} catch (InterruptedException ex) {
				}
			} catch (Exception ex) {
				// Parse, cast and number errors discard this attempt's config and record the
				// error, but without a break or pause, so the next attempt starts immediately. If
				// the last attempt fails this way, the default config is used.
				config = null;
				configError = new PublicidadeConfig.ConfigError();
				configError.url = url;
				configError.ex = ex;
			} finally {
				// Shuts down each attempt's client, including after the break inside the try.
				client.getConnectionManager().shutdown();
			}
		}
		
		// Failed to get config. Use default value
		if (config == null) {
			// The default config is also stored in the singleton, so later cached calls return it
			// instead of downloading again; the shared retry settings are not taken from it.
			config = PublicidadeConfig.getDefaultConfig(configError);
			UolApplication.getInstance().setPublicidadeConfig(config);
		}
		
		return config;
	}

	/**
	 * Returns the tablet configuration from the cache when available, or null if the load throws.
	 */
	public static PublicidadeConfig getPublicidadeConfigTabletCached() {
		PublicidadeConfig config = null;
		try {
			config = UolService.getPublicidadeConfigTablet(true);
		} catch (Exception e) {
		}
		return config;
	}	
	
	
    /**
     * Reads the stream line by line with the platform default charset. Each line is followed by
     * "\n", so "\r\n" endings become "\n" and the result always ends with a newline unless the
     * stream is empty.
     */
    private static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read error is rethrown unchecked after the stream has been closed in finally.
			throw new RuntimeException(e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}    
	public static PublicidadeConfig getPublicidadeConfigTablet(boolean cache) throws Exception {
		// The tablet URL is used as is, while the smartphone URL goes through
		// Http.getURLWithQueryString first.
		return getPublicidadeConfig(cache,URL_CONFIG_TABLET);
	}
	
	public static PublicidadeConfig getPublicidadeConfigSmartphone(boolean cache) throws Exception {
        String adjustedUrl = Http.getURLWithQueryString(URL_CONFIG_SMART,null,CHARSET);
		return getPublicidadeConfig(cache, adjustedUrl);
	}
	
	/**
	 * Encurta a URL através do serviço de encurtamento.
	 */
	public static String compactUrl(Context context, String originalUrl) throws IOException {
		// Shortens a URL through the short-link service with format=json, caching successful
		// results by original URL. When the service reports failure or sends bad JSON, the
		// original URL comes back uncached, so the next call asks the service again.
		String url;
		// A cached hit skips the network entirely and returns the stored short URL.
		if(!cache.containsKey(originalUrl)) {
			for (int tentatives = 1; tentatives <= numberOfRetries; tentatives++) {
				HttpHelper http = new HttpHelper(context);
				try {
					Map<String,String> params = new HashMap<String,String>();
					params.put("u", originalUrl);
					params.put("format", "json");
					http.doGet("http://short.portal.example/", params);
					String json = http.getString();
					JSONObject jo = new JSONObject(json);
					boolean success = jo.getBoolean("success");
					// When success is false the original URL is returned and nothing is cached.
					if(!success) {
						return originalUrl;
					}
					url = jo.getString("result");
					cache.put(originalUrl, url);
					return url;
					
				} catch (IOException ioe) {
					if (numberOfRetries <= tentatives) {
						throw ioe;
					}
					try {
						Thread.sleep(intervalBetweenRetries);
					} catch (InterruptedException ioex) {
					}
				} catch (JSONException jsone) {
					// A malformed or unexpected JSON reply is not retried; the original URL is
					// returned at once.
					return originalUrl;
				} finally {
					http.close();
				}
			}
			// Reached only when numberOfRetries is below 1, since each pass returns or throws on
			// its last attempt.
			return null;
		} else {
			url = (String)cache.get(originalUrl);
		}
		return url;
	}
	
	public static String fixLinkTablet(String url){
		// Returns the URL unchanged on every platform.
		return url;
	}
	
	public synchronized static void dispose() {
		// Only writes a log line; no connection, cache or static state is cleared.
		Uol.log("Disposing UolService");
	}
	
}
