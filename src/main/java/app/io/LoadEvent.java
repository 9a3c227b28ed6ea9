/*
 * Event whose source is where the import read from and whose payload is the data read.
 */
package app.io;

import java.util.EventObject;

/**
 * Data read by an import from a source.
 */
public class LoadEvent extends EventObject {
  /**
   * Transient, so the data is left out when the event is serialized.
   */
  private final transient Object data;

  public LoadEvent(Object source, Object data) {
    super(source);
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
