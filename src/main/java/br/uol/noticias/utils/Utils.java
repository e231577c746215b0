/*
 * Maps feed category keys and tab ids to display names, colors and styles, and converts dates to
 * and from the strings that the lists show and that the feed supplies. Category matching trims the
 * key and ignores case. Null or unknown categories fall back to the noticias color and style. The
 * three formatters are shared static instances, so the methods that use them are synchronized,
 * because SimpleDateFormat keeps mutable state while formatting and parsing.
 */
package br.uol.noticias.utils;

import android.content.Context;
import android.content.res.Resources;

import br.veltaren.utils.DateUtils;
import br.veltaren.utils.StringUtils;
import br.uol.noticias.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM");
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH'h'mm");
	private static final SimpleDateFormat XML_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

	/**
	 * The key is trimmed, then matched ignoring case. For example, " Economia " becomes "economia"
	 * and gives "Notícias", the same as "noticias". Any other non-null key is lowercased and
	 * handed to StringUtils.capitalize, and null returns null.
	 */
	public static String getFormattedCategoryName(String xmlCategory) {
		if (xmlCategory != null) {
			xmlCategory = xmlCategory.trim();
		}
		String name = null;
		if ("estilo_de_vida".equalsIgnoreCase(xmlCategory)) {
			name = "Mulher";
		} else if ("noticias".equalsIgnoreCase(xmlCategory)) {
			name = "Notícias";
		} else if ("economia".equalsIgnoreCase(xmlCategory)) {
			name = "Notícias";// fica apenas o nome noticias
		} else if (xmlCategory != null) {
			name = StringUtils.capitalize(xmlCategory.toLowerCase());
		}
		return name;
	}

	/**
	 * Returns a resolved color value, not a resource id. Here "mulher" is accepted as an alias for
	 * estilo_de_vida, which getStyleByCategory does not do. Null, "economia" and unrecognized keys
	 * all get the noticias color.
	 */
	public static int getColorByCategory(Context context, String category) {

		Resources res = context.getResources();
		if (category != null) {
			category = category.trim().toLowerCase();
			if ("destaques".equalsIgnoreCase(category)) {
				return res.getColor(R.color.destaques);
			} else if ("noticias".equalsIgnoreCase(category)) {
				return res.getColor(R.color.noticias);
			} else if ("economia".equalsIgnoreCase(category)) {
				return res.getColor(R.color.noticias);
			} else if ("esporte".equalsIgnoreCase(category)) {
				return res.getColor(R.color.esporte);
			} else if ("entretenimento".equalsIgnoreCase(category)) {
				return res.getColor(R.color.entretenimento);
			} else if ("estilo_de_vida".equalsIgnoreCase(category) || "mulher".equalsIgnoreCase(category)) {
				return res.getColor(R.color.estilo_de_vida);
			}
		}
		return res.getColor(R.color.noticias);
	}

	public static int getStyleByCategory(Context context, String category) {
		// Returns a style resource id. Anything unmatched, including null or "mulher", keeps this
		// noticias default.
		int style = R.style.entry_sub_category_noticias;

		if (category != null) {
			category = category.trim();
			if ("destaques".equalsIgnoreCase(category)) {
				return R.style.entry_sub_category_destaques;
			} else if ("noticias".equalsIgnoreCase(category)) {
				return R.style.entry_sub_category_noticias;
			} else if ("economia".equalsIgnoreCase(category)) {
				return R.style.entry_sub_category_noticias;
			} else if ("esporte".equalsIgnoreCase(category)) {
				return R.style.entry_sub_category_esporte;
			} else if ("entretenimento".equalsIgnoreCase(category)) {
				return R.style.entry_sub_category_entretenimento;
			} else if ("estilo_de_vida".equalsIgnoreCase(category)) {
				return R.style.entry_sub_category_estilo_de_vida;
			}
		}

		return style;
	}

	public static int getColorByTab(Context context, int tabID) {
		int color;
		Resources res = context.getResources();
		// tabID is compared against the view ids of the tab widgets; any other id gets the
		// azul_conteudo color.
		switch (tabID) {
		case R.id.tabNoticias:
			color = res.getColor(R.color.noticias);
			break;
		case R.id.tabEsporte:
			color = res.getColor(R.color.esporte);
			break;
		case R.id.tabEntretenimento:
			color = res.getColor(R.color.entretenimento);
			break;
		case R.id.tabEstiloDeVida:
			color = res.getColor(R.color.estilo_de_vida);
			break;
		case R.id.tabTodas:
			color = res.getColor(R.color.tab_blue_todas_on);
			break;
		default:
			color = res.getColor(R.color.azul_conteudo);
		}
		return color;
	}

	public synchronized static String toDateString(Date date) {
		try {
			// Gives day and month only, so the seventh of March formats as "07/03". If format
			// throws, as it does for a null date, the fixed "00/00/0000" is returned instead.
			return DATE_FORMAT.format(date);
		} catch (Exception e) {
			return "00/00/0000";
		}
	}

	public synchronized static String toTimeString(Date date) {
		try {
			// The quoted h is a literal, so 14:05 formats as "14h05". Any failure returns "00h00".
			return TIME_FORMAT.format(date);
		} catch (Exception e) {
			return "00h00";
		}
	}

	public static String toDateTimeString(Date date) {
		// Formats through DateUtils with its own combined pattern rather than the shared
		// formatters, so no lock is needed. A null date gives "00:00" without calling DateUtils.
		String formated = date != null ? DateUtils.toString(date, "dd/MM - HH'h'mm") : "00:00";
		return formated;
	}

	public synchronized static Date fromXml(String xmlDate) {
		Date date = null;
		try {
			// Expects the full feed timestamp with milliseconds and a zone designator. Any
			// exception, including one from a null or malformed string, yields the current time,
			// so callers always receive a non-null Date.
			date = XML_FORMAT.parse(xmlDate);
		} catch (Exception e) {
			date = new Date();
		}
		return date;
	}

	// Dados do Comscore
	public static final int[] COMSCORE_SEED = new int[] { 0 };
}
