/*
 * Used by TableNodeHandler, which moves to the next sibling only while accept returns true.
 */
package io.graphml.writer;

/**
 * Visitor of the child nodes of a DOM element; returns false to stop the visit.
 */
interface NodeVisitor {
  boolean accept(org.w3c.dom.Node node);
}
