package io.graphml.writer;

/**
 * Global switch: when set, the label model writers go on to the parameter branch after writing a
 * model.
 */
public class Options {
  public static boolean enabled;
}
