package br.uol.noticias.model.bean.modules.parser;

/**
 * Module adding no members to ModuleBean; only its class differs.
 */
public class ForecastStocksModuleBean extends ModuleBean {

}
