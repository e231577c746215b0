package br.com.obnelia.tools.request.model.business;

import android.util.Base64;

import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.communication.request.interf.UOLHeadersApplierInterface;
import br.com.obnelia.tools.request.UOLRequestSingleton;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Autentica o app nas requisições: "Authorization: Bearer" com um JWT HS256 que leva o id do app
 * ("iss") e o momento da requisição ("iat"), assinado com a chave de
 * {@link UOLRequestSingleton#setJwtConfig(int[], String)}. Uma requisição que já tem um header
 * Authorization (a do perfil do usuário) fica com ele.
 */
public class AuthHeaderApplier implements UOLHeadersApplierInterface {

    private static final String AUTHORIZATION_HEADER = "Authorization";
    private static final String HMAC_ALGORITHM = "HmacSHA256";
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public void applyHeaders(final UOLCommRequest request) {
        final int[] jwtKey = UOLRequestSingleton.getInstance().getJwtKey();

        if (jwtKey != null && jwtKey.length > 0 && !request.getHeaders().containsKey(AUTHORIZATION_HEADER)) {
            request.addHeader(AUTHORIZATION_HEADER, "Bearer " + createToken(jwtKey,
                    UOLRequestSingleton.getInstance().getAppId(), System.currentTimeMillis() / 1000));
        }
    }

    /**
     * Cria o JWT.
     *
     * @param jwtKey   A chave, um byte por posição.
     * @param appId    O id do app.
     * @param issuedAt Segundos desde 1970.
     * @return O token: header, payload e assinatura em Base64 URL, separados por ponto.
     */
    private static String createToken(final int[] jwtKey, final String appId, final long issuedAt) {
        final ObjectNode header = MAPPER.createObjectNode().put("alg", "HS256").put("typ", "JWT");
        final ObjectNode payload = MAPPER.createObjectNode().put("iss", appId).put("iat", issuedAt);
        final String content = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                + encode(payload.toString().getBytes(StandardCharsets.UTF_8));

        final byte[] key = new byte[jwtKey.length];
        for (int i = 0; i < jwtKey.length; i++) {
            key[i] = (byte) jwtKey[i];
        }

        try {
            final Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
            return content + "." + encode(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (final GeneralSecurityException e) {
            // HmacSHA256 é obrigatório em toda plataforma Java.
            throw new IllegalStateException(e);
        }
    }

    private static String encode(final byte[] bytes) {
        return Base64.encodeToString(bytes, BASE64_FLAGS);
    }
}
