/*
 * Claims an element by calling handle on its event; unclaimed elements are skipped.
 */
package io.graphml.input;

/**
 * Element listener: told about every element the reader meets inside a graph or node.
 */
public interface Processor {
  void process(ReadEvent event);
}
