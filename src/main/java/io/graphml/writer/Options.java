/*
 * A single static flag shared by the whole program; Java leaves it false until code sets it.
 */
package io.graphml.writer;

/**
 * Global switch: when set, the label model writers go on to the parameter branch after writing a
 * model, and each table column read is also applied to the default column.
 */
public class Options {
  public static boolean enabled;
}
