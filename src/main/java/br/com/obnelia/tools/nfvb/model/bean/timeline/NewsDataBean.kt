package br.com.obnelia.tools.nfvb.model.bean.timeline

/**
 * News data bean for jackson
 */
internal class NewsDataBean : NFVBDataBean()
