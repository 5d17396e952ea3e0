// Stand-in for Firebase's RemoteMessage (no registry here serves it): a push message's sender
// and data map.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;

    public RemoteMessage(String from, Map<String, String> data) {
        this.from = from;
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<String, String>(data));
    }

    // Sender.
    public String getFrom() {
        return from;
    }

    // Data payload.
    public Map<String, String> getData() {
        return data;
    }
}
