// Stand-in for Firebase's FirebaseInstanceId (no registry here serves it): gives this install a
// random push token, made once per process and stable afterwards.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    // The one instance.
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    // This install's token.
    public String getToken() {
        // This is never null, while Firebase returns null until a token has been generated.
        return token;
    }
}
