package br.uol.noticias.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NoticiasStringUtils {

    private NoticiasStringUtils() {
    }

    /** Corrige casos em que existe um "&" no meio do conteudo.
     * Exemplo: R&B, que deve ser escapado transformado para "R&amp;B"
     */
    public static String fixXMLAmpersand(String content) {

        // Result is trimmed too; null content throws.
        content = content.trim();

        // regex para pegar de &aaaaaa; ou de &#123;
        Pattern pat = Pattern.compile("&([A-Za-z][A-Za-z0-9]+?|#[0-9]+|#[xX][0-9A-Fa-f]+);");
        Matcher m = pat.matcher(content);

        Set<Integer> correctPositions = new HashSet<Integer>();

        // guarda as posições dos "&" que já iniciam entidades válidas
        while(m.find()){
            correctPositions.add(m.start());
        }

        // cria uma lista de posições de & da string
        List<Integer> allPositions = new ArrayList<Integer>();
        int lastPosition = -1;
        while(true) {
            lastPosition = content.indexOf('&', lastPosition + 1);
            if(lastPosition == -1) {
                break;
            }
            allPositions.add(lastPosition);
            // A & in the last position ends the scan early.
            if(lastPosition == content.length()-1) {
                break;
            }
        }

        // cria um StringBuilder com o content
        StringBuilder sb = new StringBuilder(content);
        // percorre as posições de trás pra frente, assim, a primeira (de trás pra frente) que
        // será atualizado será a última, não impactando nos índices das anteriores
        for(int i=allPositions.size()-1; i>=0; i--) {
            int position = allPositions.get(i);
            if(!correctPositions.contains(position)) {
                //insere amp; logo após o &
                sb.insert(position+1, "amp;");
            }
        }
        content = sb.toString();

        return content;
    }

    public static InputStream fixXMLAmpersand(InputStream is, String fileEncoding) throws IOException {

        // A null encoding is read as UTF-8.
        if(fileEncoding == null) {
            fileEncoding = "UTF-8";
        }

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte buffer[] = new byte [4096];

            int read;
            // Reads the whole stream into memory before converting it.
            while ((read = is.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }

            // Faz a correção no conteudo da string
            String xmlString = new String(bos.toByteArray(), Charset.forName(fileEncoding));
            xmlString = fixXMLAmpersand(xmlString);

            // converte para inputstream usando o charset padrão, e não o fileEncoding
            ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes(Charset.defaultCharset()));

            bos.close();
            return bais;

        } finally {
            // The input stream is always closed, even when reading or decoding fails.
            try {
                is.close();
            }catch(IOException e) {
                // Does nothing
            }
        }
    }

}
