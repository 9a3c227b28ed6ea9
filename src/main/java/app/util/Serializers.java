/*
 * Singleton table from class to ValueSerializer: the constructor registers plain String.valueOf
 * serializers and a colour encoder, findSerializer resolves a type through its superclass chain,
 * and serialize turns a missing serializer into an IOException.
 */
package app.util;

import graphml.Colors;
import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of value serializers by class: strings, characters, booleans, boxed numbers and
 * colours. A class without its own serializer uses that of its nearest registered superclass.
 */
public class Serializers {
  private static final Serializers INSTANCE = new Serializers();

  private final Map<Class, ValueSerializer> byClass = new HashMap<>();

  private Serializers() {
    // Shared by all plain types; a null value becomes the text null.
    ValueSerializer plain = (value, type) -> String.valueOf(value);
    for (Class c : new Class[] {String.class, Character.class, Boolean.class, Byte.class, Short.class,
        Integer.class, Long.class, Float.class, Double.class}) {
      byClass.put(c, plain);
    }
    byClass.put(Color.class, (value, type) -> Colors.encode((Color) value));
  }

  public static Serializers getInstance() {
    return INSTANCE;
  }

  /** The serializer for values of type, or null when there is none. */
  public ValueSerializer findSerializer(Class type) {
    // Interfaces are not searched, and primitive types such as int.class have no entry, so both
    // give null unless registered exactly; a Color subclass finds the Color encoder.
    for (Class c = type; c != null; c = c.getSuperclass()) {
      if (byClass.containsKey(c)) {
        return byClass.get(c);
      }
    }
    return null;
  }

  /** The value as text; an IOException when its type has no serializer. */
  public String serialize(Object value, Class type) throws IOException {
    ValueSerializer serializer = findSerializer(type);
    if (serializer == null) {
      throw new IOException("No serializer for " + type.getName());
    }
    return serializer.serialize(value, type);
  }
}
