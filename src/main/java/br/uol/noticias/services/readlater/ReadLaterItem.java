package br.uol.noticias.services.readlater;

import org.json.JSONObject;

/**
 * Base for anything saved for later. The manager rebuilds subclasses by class name through a
 * no-argument constructor, so each subclass needs one. generateId names the item's folder, so it
 * must be stable between runs and valid as a file name.
 */
public abstract class ReadLaterItem {

	/**
	 * Gera um identificador único baseado nos dados do item.
	 * 
	 * @return ID único
	 */
	protected abstract String generateId();

	/**
	 * Localiza a URL da imagem de miniatura no item. Caso não seja possível localizar uma thumbnail válida para o item,
	 * este método deverá retornar null, e nenhuma miniatura será gravada.
	 * 
	 * @return URL da thumbnail, ou null se ela não estiver disponível
	 */
	protected String getThumbnailUrl() {
        // By default there is no thumbnail, so no image is downloaded and toJSON receives null.
        return null;
    }

	/**
	 * Gera uma descrição do item para persistência local no formato JSON. Este método deverá retorna um JSON que contenha
	 * todas as informações que será necessário guardar para que o item possa ser recuperado e visualizado posteriormente.
	 * 
	 * @param thumbnailFile
	 *            URL do arquivo local da miniatura, se houver
	 * @param snapshotFile
	 *            URL do arquivo local da snapshot capturada, se está sendo utilizada
	 * @param htmlFile
	 *            URL do arquivo local com o HTML, se está sendo utilizado
	 * @return JSON contendo todas as informações necessárias para recuperar o item posteriormente
	 * @throws Exception
	 *             em caso de algum problema
	 */
	protected abstract JSONObject toJSON(String thumbnailFile, String snapshotFile, String htmlFile) throws Exception;

	/**
	 * Carrega um item persistido previamente por intermédio do JSON retornado pelo método "toJSON".
	 * 
	 * @param map
	 *            JSON contendo os dados do item
	 * @throws Exception
	 *             em caso de algum problema
	 */
	protected abstract void load(JSONObject map) throws Exception;
}
