/*
 * Immutable holder of one name, set once by the constructor and never changed.
 */
package io.graphml.writer;

/**
 * Key of a shared resource, written in place of the resource as an x:Key element.
 */
public class ResourceKey {
  private final String name;

  public ResourceKey(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
