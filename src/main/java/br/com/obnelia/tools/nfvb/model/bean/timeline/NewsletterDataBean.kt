package br.com.obnelia.tools.nfvb.model.bean.timeline

/**
 * Newsletter data bean for jackson
 */
class NewsletterDataBean : NFVBDataBean()
