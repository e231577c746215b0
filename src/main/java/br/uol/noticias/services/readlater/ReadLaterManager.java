package br.uol.noticias.services.readlater;

import android.app.Activity;
import android.graphics.Bitmap;

import br.veltaren.network.HttpHelper;
import br.veltaren.utils.FileUtils;
import br.veltaren.utils.IOUtils;
import br.veltaren.utils.ImageUtils;
import br.uol.noticias.Uol;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

/**
 * Each saved item lives in its own folder under the root, named by the item's generateId. The
 * folder holds data.txt plus optional thumbnail, snapshot and HTML files. An item counts as saved
 * exactly when its folder exists.
 */
public class ReadLaterManager {

    // Constants

    private static final String LOG_TAG = ReadLaterManager.class.getSimpleName();
    private static final String CHARSET = "UTF-8";

    /**
     * Limite de itens para Salvar Para Depois.
     */
    private static final int ITEM_LIMIT = 20;

    /**
     * Nome da pasta onde os itens serão salvos.
     */
    private static final String FOLDER_NAME = "uol-noticias-offline";
    /**
     * Nome do arquivo que guarda os dados do item.
     */
    private static final String ITEM_FILE_NAME = "data.txt";
    /**
     * Nome do arquivo que guarda a miniatura.
     */
    private static final String THUMB_FILE_NAME = "thumbnail.png";
    /**
     * Nome do arquivo que guarda o snapshot da página.
     */
    private static final String SNAPSHOT_FILE_NAME = "snapshot.png";
    /**
     * Nome do arquivo que guarda o html obtido a partir da propria URL
     */
    private static final String HTML_FILE_NAME = "data.html";
    /**
     * Added to every saved JSON with the item's class name so retrieve can rebuild the item.
     * Renaming or moving a subclass makes its old entries unreadable, and retrieve then deletes
     * them.
     */
    private static final String ITEM_TYPE_KEY = "__type__";

    /**
     * Tempo limite (ms) a ser usado na captura do último snapshot de uma WebView antes de descartar a tarefa.
     */
    private static final int WEBVIEW_RENDER_TIME_LIMIT = 60000;
    /**
     * Polling step for writeSnapshot. With a 60000 ms limit and 1000 ms steps, it sleeps at most
     * 60 times, which allows up to 61 capture attempts.
     */
    private static final int WEBVIEW_RENDER_TIME_CHECK = 1000;

    // Instance variables

    private final Activity context;

    /**
     * Inicializa um gerenciador de itens salvos para depois.
     * 
     * @param activity
     *            contexto do Android
     */
    public ReadLaterManager(Activity activity) {
        this.context = activity;
    }

    /**
     * Informa se o item já está salvo na lista de itens salvos para depois.
     * 
     * @param simpleItem
     *            o item a ser verificado
     * @return true se o item já estiver salvo; false caso contrário
     */
    public boolean contains(ReadLaterItem simpleItem) {
        File targetFolder = getTargetFolder(simpleItem);
        return targetFolder.exists();
    }

    /**
     * Informa se a pasta padrão do aplicativo já foi criada de forma satisfatória.
     * 
     * @return true, se a pasta raiz está criada
     */
    public boolean isFolderCreated() {
        File targetFolder = getTargetFolder();
        // Only tests that a folder reference was returned. It does not check that the path exists.
        return targetFolder != null;
    }

    /**
     * Salva uma página HTML para posterior leitura.
     * 
     * @param readLaterItem
     *            item a ser salvo
     * @param view
     *            página com dados salvos
     * @param htmlfile
     *            URL da página cujo HTML será salvo
     * @param useSnapshot
     *            informa se este item será salvo como snapshot em vez de HTML
     * @return true caso consiga salvar; false caso contrário
     */
    public boolean save(ReadLaterItem readLaterItem, UolWebView view, String htmlfile, boolean useSnapshot) {
        if (readLaterItem == null) {
            Uol.log(LOG_TAG, "Unable to save item; null value specified");
            return false;
        }
        if (view == null) {
            Uol.log(LOG_TAG, "Unable to save item; null WebView specified");
            return false;
        }

        // Verifica se o item já está salvo para depois
        if (contains(readLaterItem)) {
            Uol.log(LOG_TAG, "Unable to save item; it is already saved");
            return false;
        }

        // Verifica se o número máximo de itens não foi excedido
        if (isFull()) {
            Uol.log(LOG_TAG, "Unable to save item; read later space is full");
            return false;
        }

        File targetFolder = getTargetFolder(readLaterItem);
        Uol.log(LOG_TAG, "Saving item in folder: " + targetFolder);
        // mkdir returns false if the folder already exists. The contains check above keeps an
        // existing item's files from being overwritten.
        boolean success = targetFolder.mkdir();
        if (!success) {
            Uol.log(LOG_TAG, "Unable to create item folder");
            return false;
        }

        // Guarda a imagem atual ou o HTML da página
        String snapshotUrl = null;
        String htmlUrl = null;

        if (useSnapshot) {
            snapshotUrl = writeSnapshot(targetFolder, view);
            if (snapshotUrl == null) {
                // Removing the folder on failure keeps a half-saved item from counting as saved or
                // using one of the ITEM_LIMIT slots.
                remove(readLaterItem);
                return false;
            }
            Uol.log(LOG_TAG, "Snapshot successfuly taken; snapshotUrl=" + snapshotUrl);
        } else {
            // Unlike a failed snapshot, a missing HTML file does not stop the save. The item is
            // then stored with a null HTML path.
            htmlUrl = writeHtml(targetFolder, htmlfile);
            if (htmlUrl != null) {
                Uol.log(LOG_TAG, "Html page successfuly generated; htmlFile=" + htmlUrl);
            }
        }

        // Faz o download de uma miniatura da imagem (caso exista)
        String thumbnailURL = writeThumbnail(targetFolder, readLaterItem.getThumbnailUrl());

        // A missing thumbnail does not stop the save either. toJSON receives null for it.
        if (thumbnailURL != null) {
            Uol.log(LOG_TAG, "Thumbnail successfuly generated; thumbnailURL=" + thumbnailURL);
        }

        // Grava os dados do item de acordo com a sua implementação
        File targetItemFile = new File(targetFolder, ITEM_FILE_NAME);
        Uol.log(LOG_TAG, "Writing item to file; targetFile=" + targetItemFile);
        try {
            JSONObject json = readLaterItem.toJSON(thumbnailURL, snapshotUrl, htmlUrl);
            // Set after toJSON so the class name always replaces any value the item wrote under
            // this key.
            json.put(ITEM_TYPE_KEY, readLaterItem.getClass().getName());
            String itemAsString = json.toString();
            FileUtils.writeStringToFile(context, targetItemFile, itemAsString, CHARSET);
        } catch (Exception e) {
            Uol.logError("Unable to create item file: " + targetItemFile, e);
            // Any failure while building or writing the data file removes the whole item folder,
            // including files already written.
            remove(readLaterItem);
            return false;
        }

        return true;
    }

    /**
     * Recupera todos os itens salvos para depois.
     * 
     * @return lista de itens salvos
     */
    public List<ReadLaterItem> retrieve() {
        File targetFolder = getTargetFolder();
        Uol.log(LOG_TAG, "Reading items; targetFolder=" + targetFolder);

        List<ReadLaterItem> items = new ArrayList<ReadLaterItem>();

        // A missing or non-directory root gives an empty list, never null.
        if (targetFolder == null || !targetFolder.exists() || !targetFolder.isDirectory()) {
            // Raiz não existe, retornar lista vazia
            return items;
        }

        File[] itemFolders = targetFolder.listFiles();
        // Every entry in the root is treated as an item folder. The order is whatever listFiles
        // returns, which is not sorted.
        for (File itemFolder : itemFolders) {
            File itemFile = new File(itemFolder, ITEM_FILE_NAME);
            try {
                // Recupera o JSON do arquivo
                String itemAsText = FileUtils.readFileToString(context, itemFile);
                JSONObject json = new JSONObject(itemAsText);

                // Localiza a classe do item
                String type = json.getString(ITEM_TYPE_KEY);
                // The stored class needs a public no-argument constructor. A class that can't be
                // found or built ends up in the catch below.
                ReadLaterItem item = (ReadLaterItem) Class.forName(type).newInstance();

                // Faz o carregamento do item
                item.load(json);
                items.add(item);
            } catch (Exception e) {
                Uol.logError("Unable to read item file: " + itemFile, e);
                // Entries that fail to parse or load are deleted, so a broken folder is cleaned up
                // instead of failing every later read.
                remove(itemFolder);
            }
        }

        return items;
    }

    /**
     * Remove uma página da lista de salvos para depois.
     * 
     * @param readLaterItem
     *            o item a ser removido
     * @return true caso consiga remover o item; false caso contrário
     */
    public boolean remove(ReadLaterItem readLaterItem) {
        File targetFolder = getTargetFolder(readLaterItem);
        return remove(targetFolder);
    }

    /**
     * Remove todos os itens da lista de salvos para depois.
     * 
     * @return true caso consiga remover todas as itens; false caso contrário (não consegue remover a pasta raiz, por
     *         exemplo)
     */
    public boolean removeEverything() {
        File targetFolder = getTargetFolder();
        // Deletes the root folder itself together with every item inside it.
        return remove(targetFolder);
    }

    /**
     * Informa se a lista de salvos para depois atingiu o seu limite máximo de itens.
     * 
     * @return true caso não seja mais possível persistir novos itens; false caso contrário
     */
    public boolean isFull() {
        File targetFolder = getTargetFolder();
        // Counts every entry in the root, plain files included, so 20 entries means full. A null
        // root reads as not full.
        return targetFolder != null && targetFolder.list().length >= ITEM_LIMIT;
    }

    /**
     * Retorna a pasta raiz onde estarão localizados os arquivos salvos para depois.
     * 
     * @return pasta raiz
     */
    protected File getTargetFolder() {
        File targetFolder = FileUtils.getSdCardFolder(context, FOLDER_NAME, false);
        return targetFolder;
    }

    /**
     * Retorna a pasta de destino de um item, a partir do seu identificador.
     * 
     * @param readLaterItem
     *            o item a ser verificado
     * @return a pasta de destino gerada a partir do identificador do item
     */
    protected File getTargetFolder(ReadLaterItem readLaterItem) {
        String normalizedUrl = readLaterItem.generateId();
        // The id is used directly as the folder name. Two items with the same id share one folder
        // and count as the same item.
        File targetFolder = FileUtils.getSdCardFile(context, FOLDER_NAME, normalizedUrl);

        return targetFolder;
    }

    /**
     * Remove um arquivo ou pasta.
     * 
     * @param fileOrFolder
     *            o nome da pasta ou arquivo a ser excluído
     * @return true caso consiga remover o arquivo; false caso contrário
     */
    protected boolean remove(File fileOrFolder) {
        if (fileOrFolder == null || !fileOrFolder.exists()) {
            Uol.log(LOG_TAG, "Cannot remove file, it does not exist: " + fileOrFolder);
            // A target that is absent counts as removed, so removing the same item twice still
            // returns true.
            return true;
        }

        try {
            if (fileOrFolder.isDirectory()) {
                Uol.log(LOG_TAG, "Removing directory: " + fileOrFolder);
                org.apache.commons.io.FileUtils.deleteDirectory(fileOrFolder);
            } else {
                fileOrFolder.delete();
            }
        } catch (Exception e) {
            Uol.logError("Unable to remove file: " + fileOrFolder, e);
            return false;
        }

        return true;
    }

    /**
     * Tira uma snapshot do conteúdo atual da WebView.
     * 
     * @param targetFolder
     *            pasta de destino
     * @param view
     *            WebView a ser capturada
     * @return URL do arquivo gerado, ou null em caso de falha
     */
    protected String writeSnapshot(File targetFolder, UolWebView view) {
        String result = null;
        if (view == null) {
            Uol.log(LOG_TAG, "Unable to take snapshot (no valid WebView instance given)");
            return result;
        }

        // Tira uma snapshot da página da webview para guardar junto dos arquivos
        Bitmap image = null;
        int timeLeft = WEBVIEW_RENDER_TIME_LIMIT;
        try {
            while (true) {
                // A null image is treated as not ready yet and is retried until an image appears
                // or the time limit runs out.
                image = view.captureSnapshot();
                if (image == null) {
                    if (timeLeft <= 0) {
                        Uol.log(LOG_TAG, "Timed out waiting for picture to be available");
                        return result;
                    }

                    try {
                        Uol.log(LOG_TAG, "Snapshot not available yet; time-left: " + timeLeft);
                        // The counter is reduced by the planned sleep only; time spent inside
                        // captureSnapshot is not counted against the limit.
                        timeLeft -= WEBVIEW_RENDER_TIME_CHECK;
                        Thread.sleep(WEBVIEW_RENDER_TIME_CHECK);
                    } catch (InterruptedException e) {
                        Uol.log(LOG_TAG, "Thread interrupted");
                        return result;
                    }
                } else {
                    // Snapshot present, continue execution
                    break;
                }
            }
        } catch (Exception e) {
            Uol.logError("Unable to take the snapshot", e);
            return result;
        }

        File targetFile = new File(targetFolder, SNAPSHOT_FILE_NAME);
        Uol.log(LOG_TAG, "Creating snapshot file: " + targetFile);
        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(targetFile);

            // PNG is lossless, so the quality value 100 has no effect for this format.
            boolean compress = image.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
            if (compress) {
                // The result is a file URL string for the written image, which save passes on to
                // toJSON.
                result = targetFile.toURI().toURL().toString();
            } else {
                String message = "Unable to write the compressed snapshot";
                Uol.warn(message);
            }
        } catch (IOException e) {
            Uol.logError("Unable to create the snapshot file: " + targetFile, e);
        } finally {
            IOUtils.closeQuietly(fileOut);
            // The bitmap is recycled whether or not the write worked and can't be used after this
            // point.
            image.recycle();
        }

        return result;
    }

    /**
     * Faz o download e grava o thumbnail se existir.
     * 
     * @param targetFolder
     *            pasta de destino
     * @param urlImage
     *            URL da imagem
     * @return URL do arquivo gerado, ou null em caso de falha
     */
    protected String writeThumbnail(File targetFolder, String urlImage) {
        String result = null;

        // Gera uma imagem se houver
        if (urlImage == null) {
            return result;
        }

        File targetFile = new File(targetFolder, THUMB_FILE_NAME);
        Uol.log(LOG_TAG, "Creating thumbnail file: " + targetFile);
        OutputStream out = null;
        Bitmap image = null;
        try {
            out = new FileOutputStream(targetFile);
            image = ImageUtils.doGet(urlImage);
            // The downloaded image is re-encoded as PNG, whatever its source format.
            boolean compress = image.compress(Bitmap.CompressFormat.PNG, 100, out);
            if (compress) {
                result = targetFile.toURI().toURL().toString();
            } else {
                String message = "Unable to write the compressed thumbnail";
                Uol.log(LOG_TAG, message);
            }
        } catch (IOException e) {
            Uol.logError("Problems while handling item thumbnail", e);
        } finally {
            // Runs on every path. image is still null if the download threw before it was
            // assigned.
            IOUtils.closeQuietly(out);
            if (image != null) {
                image.recycle();
            }
        }

        return result;
    }

    /**
     * Acessa a página da URL e guarda o conteúdo em um arquivo
     * 
     * @param targetFolder
     *            pasta de destino
     * @param xmlUrl
     *            URL da página
     * @return URL do arquivo gerado, ou null em caso de falha
     */
    protected String writeHtml(File targetFolder, String xmlUrl) {
        if (xmlUrl == null) {
            // With no URL, no HTML file is written and save carries on with a null path.
            return null;
        }

        File targetFile = new File(targetFolder, HTML_FILE_NAME);
        Uol.log(LOG_TAG, "Creating html file: " + targetFile);
        HttpHelper http = new HttpHelper();

        String result = null;

        HttpClient httpclient = new DefaultHttpClient();
        try {
            // Same path as targetFile.
            File htmlFile = new File(targetFolder, HTML_FILE_NAME);

            HttpContext localContext = new BasicHttpContext();

            Uol.log(LOG_TAG, "get content from: " + xmlUrl);
            HttpGet httpget = new HttpGet(xmlUrl);
            HttpResponse response = httpclient.execute(httpget, localContext);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode < 200 || statusCode >= 300) {
                Uol.log(LOG_TAG, "Unable to get html content; status=" + statusCode);
                return null;
            }

            InputStream in = response.getEntity().getContent();
            try {
                // The whole response body is read into memory and stored as raw bytes, with no charset
                // conversion.
                byte[] bytes = IOUtils.toByteArray(in);
                FileUtils.writeBytesToFile(context, htmlFile, bytes);
            } finally {
                in.close();
            }
            // Set only after the write finishes, so any failure above leaves the result null.
            result = htmlFile.toURI().toURL().toString();
        } catch (IOException e) {
            Uol.logError("Problems while handling item html", e);
        } finally {
            httpclient.getConnectionManager().shutdown();
            http.close();
        }

        return result;
    }
}
