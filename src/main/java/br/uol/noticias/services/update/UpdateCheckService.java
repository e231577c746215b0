/*
 * Decides whether the user should be told about a newer app version by reading an XML document
 * from a remote service. The no-argument checkForUpdates downloads that document, using a URL that
 * ends in a tablet or phone platform value, and hands the text to the parsing overload. The
 * overload reads a status flag, compares the published version with the running version name, and
 * maps the message type to an UpdateCheckResult. Both methods catch every exception and return
 * notAvailable(), so callers always get a result and never an exception.
 */
package br.uol.noticias.services.update;

import br.veltaren.network.HttpHelper;
import br.veltaren.utils.AndroidUtils;
import br.veltaren.xml.XML;
import br.uol.noticias.Uol;
import br.uol.noticias.UolApplication;

import org.w3c.dom.Node;

/**
 * This class contains all the logic required for checking whether an
 * update for this application is available (published).
 */
public class UpdateCheckService {
    private static final String URL = "http://m.app.newsportal.example/aplicativo/noticias/notificacoes/alerta/?plataforma=";
    private static final String CHARSET = "UTF-8";

    private UpdateCheckService() { }

    private static String getServiceUrl() {
        UolApplication application = UolApplication.getInstance();
        return AndroidUtils.isTablet(application) ? URL + "android-tab" : URL + "android";
    }

    public static UpdateCheckResult checkForUpdates(String xml) {
        Uol.log("Checking for updates");
        UpdateCheckResult result;
        try {
            Node root = XML.getRoot(xml, CHARSET);
            Node status = XML.getChild(root, "status");
            // Boolean.parseBoolean accepts only "true", in any letter case; any other text turns
            // the check off.
            Boolean enabled = Boolean.parseBoolean(XML.getText(status));
            if (!enabled) {
                Uol.log("Update-check is disabled; status=false");
                result = UpdateCheckResult.notAvailable();
            } else {
                final String latestVersionAsText = XML.getAttributeText(status, "version");
                // Versions are compared as the integer formed by their digits alone, e.g. "2.1.3"
                // becomes "213" and then 213. A version with no digits gives an empty string, and
                // parseInt throws, which ends in notAvailable().
                final String strLatestVersion = latestVersionAsText.replaceAll("\\D", "");
                final int latestVersion = Integer.parseInt(strLatestVersion);
                final UolApplication application = UolApplication.getInstance();
                String appVersionAsText = AndroidUtils.getAppVersionName(application);
                final String strRunningVersion = appVersionAsText.replaceAll("\\D", "");
                final int runningVersion = Integer.parseInt(strRunningVersion);
                Uol.log(String.format("Comparing versions: XML (%s->%d) vs. Local (%s->%d)",
                                        latestVersionAsText, latestVersion, appVersionAsText, runningVersion));
                // Only exact equality counts as up to date; any difference, including a running
                // version higher than the published one, goes on to read the message.
                if (runningVersion == latestVersion) {
                    Uol.log("Running application is up-to-date");
                    result = UpdateCheckResult.notAvailable();
                } else {
                    Node message = XML.getChild(root, "message");
                    String messageType = XML.getAttributeText(message, "type");
                    String messageText = XML.getText(message);
                    // "OK" marks a required update and "YESNO" an optional one; the match is
                    // case-sensitive and the message text is passed through unchanged.
                    if ("OK".equals(messageType)) {
                        Uol.log("Update check result: update required");
                        result = new UpdateCheckResult(UpdateCheckResult.UPDATE_REQUIRED, messageText);
                    } else if ("YESNO".equals(messageType)) {
                        Uol.log("Update check result: update available");
                        result = new UpdateCheckResult(UpdateCheckResult.UPDATE_AVAILABLE, messageText);
                    } else {
                        Uol.log("Update check result: update not available - unknown message type: " + messageType);
                        result = UpdateCheckResult.notAvailable();
                    }
                }
            }
        } catch (Exception e) {
            Uol.logError("Update check error!", e);
            result = UpdateCheckResult.notAvailable();
        }
        return result;
    }

    public static UpdateCheckResult checkForUpdates() {
        // Declared outside the try so the finally block can close the helper, but only when its
        // constructor has returned.
        HttpHelper hh = null;
        UpdateCheckResult result;
        try {
            hh = new HttpHelper();
            hh.doGet(getServiceUrl(), CHARSET);
            String xml = hh.getString();
            result = checkForUpdates(xml);
        } catch (Exception e) {
            Uol.logError("Unable to check for updates", e);
            result = UpdateCheckResult.notAvailable();
        } finally {
            if (hh != null) {
                hh.close();
            }
        }
        return result;
    }
}
