/*
 * Ads module adding no members to BaseAdsModuleBean; only its class differs.
 */
package br.uol.noticias.model.bean.modules.parser;

public class AdsMultisizedRectangleBannerModuleBean extends BaseAdsModuleBean {

}
