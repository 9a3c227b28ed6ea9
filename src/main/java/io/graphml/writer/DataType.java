/*
 * Parses the trimmed text of a data value whose key's attr.type equals typeName. The reader turns
 * a NumberFormatException into a ReadException.
 */
package io.graphml.writer;

/**
 * Typed value of a GraphML key: the type name used in attr.type and a parser.
 */
abstract class DataType {
  final String typeName;

  /** valueType and integral tell what parse returns; only the type name is looked up. */
  DataType(Class valueType, String typeName, boolean integral) {
    this.typeName = typeName;
  }

  abstract Number parse(String number) throws NumberFormatException;
}
