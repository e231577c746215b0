/*
 * Reuses the section header's section field; only its class differs.
 */
package br.uol.noticias.model.bean.modules.parser;

public class SpecialFooterModuleBean extends SectionHeaderModuleBean {

}
