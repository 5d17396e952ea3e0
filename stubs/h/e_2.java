// Stand-in for Retrofit's Converter (obfuscated h.e_2; no registry here serves it): turns a
// value of one type into another.
package h;

import java.io.IOException;

public interface e_2<F, T> {
    T a(F value) throws IOException;
}
