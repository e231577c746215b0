package br.com.obnelia.tools.torromex;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's Firebase instance id (firebase-iid): the build has no Firebase app and there is no Google
 * server to hand out FCM tokens, so every token asked for is TOKEN (applied per test class with @Config(shadows = ...)).
 */
@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    public static final String TOKEN = "fcm-token-torromex";

    /** An instance made without its constructor (which needs a Firebase app), shadowed by this class. */
    @Implementation
    protected static FirebaseInstanceId getInstance() throws Exception {
        Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        Object instance = unsafe.getType().getMethod("allocateInstance", Class.class)
                .invoke(unsafe.get(null), FirebaseInstanceId.class);
        ReflectionHelpers.setField(instance, "__robo_data__", new ShadowFirebaseInstanceId());
        return (FirebaseInstanceId) instance;
    }

    @Implementation
    protected String getToken() {
        return TOKEN;
    }

    @Implementation
    protected String getToken(String authorizedEntity, String scope) {
        return TOKEN;
    }
}
