package br.com.obnelia.tools.nfvb.model.bean.readlater;

/**
 * An item of the feed that can be saved to read later.
 */
public interface ReadLaterItemBaseBean {
}
