/*
 * Static helpers for writing values: short class names, and a serializer that stores a
 * Serializable value as Base64 text.
 */
package graphml.writer;

import app.util.ValueSerializer;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.Base64;

/**
 * Encodings of values in the graph files: class names, and serialized objects as Base64 text.
 */
public final class Encoding {
  private static final ValueSerializer BINARY = (value, type) -> {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Closing the stream flushes it before the bytes are read; a value that is not serializable
    // throws NotSerializableException.
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(value);
    }
    return Base64.getEncoder().encodeToString(bytes.toByteArray());
  };

  private Encoding() {
  }

  /** The class name, without the package for classes of java.lang. */
  public static String encodeName(String className) {
    // Only direct members lose the prefix: java.lang.String gives String, while
    // java.lang.reflect.Method stays whole.
    return className.startsWith("java.lang.") && className.lastIndexOf('.') == 9 ? className.substring(10) : className;
  }

  /** Writes a value with Java serialization as Base64 text. */
  public static ValueSerializer getBinary() {
    return BINARY;
  }
}
