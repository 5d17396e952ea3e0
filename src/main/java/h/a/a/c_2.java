package h.a.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import f.ad;

import h.e_2;

final class c_2<T> implements e_2<ad, T> {
  private final Gson a;
  private final TypeAdapter<T> b;

  c_2(Gson gson, TypeAdapter<T> adapter) {
    this.a = gson;
    this.b = adapter;
  }

  @Override public T a(ad value) throws IOException {
    JsonReader jsonReader = a.newJsonReader(value.d());
    // The finally block closes value whether read returns or throws, so each value is consumed
    // exactly once.
    try {
      return b.read(jsonReader);
    } finally {
      value.close();
    }
  }
}
