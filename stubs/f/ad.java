// Stand-in for OkHttp's ResponseBody (obfuscated f.ad; no registry here serves it): an HTTP
// response body read as characters.
package f;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

public class ad {

    private final Reader reader;

    public ad(String body) {
        reader = new StringReader(body);
    }

    // The body's character stream.
    public Reader d() {
        return reader;
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            // A StringReader does not fail on close.
        }
    }
}
