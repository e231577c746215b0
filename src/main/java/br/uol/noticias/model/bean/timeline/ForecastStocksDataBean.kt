/*
 * Holds no fields and serves only as the forecast item's data type.
 */
package br.uol.noticias.model.bean.timeline

import br.com.obnelia.tools.timeline.model.TimelineDataBean

class ForecastStocksDataBean : TimelineDataBean
