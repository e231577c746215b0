package br.com.obnelia.tools.request.model.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import br.com.obnelia.tools.communication.request.RequestMethod;
import br.com.obnelia.tools.communication.request.UOLCommRequest;
import br.com.obnelia.tools.request.UOLRequestSingleton;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthHeaderApplierTest {

    @After
    public void tearDown() {
        UOLRequestSingleton.getInstance().setJwtConfig(null, null);
    }

    @Test
    public void signsTheAppIdWithTheAppKey() throws Exception {
        // The key InitializeCommunicationTask is given: the bytes of the reversed package name
        final byte[] key = "saicitons.lou.rb".getBytes(StandardCharsets.US_ASCII);
        final int[] jwtKey = new int[key.length];
        for (int i = 0; i < key.length; i++) {
            jwtKey[i] = key[i];
        }
        UOLRequestSingleton.getInstance().setJwtConfig(jwtKey, "60");
        final UOLCommRequest request = new UOLCommRequest(RequestMethod.GET, "http://127.0.0.1/home", null);

        new AuthHeaderApplier().applyHeaders(request);

        final String[] token = request.getHeaders().get("Authorization").substring("Bearer ".length()).split("\\.");
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        assertArrayEquals(mac.doFinal((token[0] + "." + token[1]).getBytes(StandardCharsets.UTF_8)),
                Base64.decode(token[2], Base64.URL_SAFE));
        final JsonNode payload = new ObjectMapper().readTree(Base64.decode(token[1], Base64.URL_SAFE));
        assertEquals("60", payload.get("iss").asText());
    }

    @Test
    public void keepsTheAuthorizationTheRequestAlreadyHas() {
        UOLRequestSingleton.getInstance().setJwtConfig(new int[] {1, 2, 3}, "60");
        final UOLCommRequest request = new UOLCommRequest(RequestMethod.GET, "http://127.0.0.1/account/profile", null);
        request.addHeader("Authorization", "Bearer user-token");

        new AuthHeaderApplier().applyHeaders(request);

        assertEquals("Bearer user-token", request.getHeaders().get("Authorization"));
    }
}
