package io.graphml.writer;

/**
 * Typed value of a GraphML key: the value class, the type name used in attr.type and a parser.
 */
abstract class DataType {
  final Class valueType;
  final String typeName;
  final boolean integral;

  DataType(Class valueType, String typeName, boolean integral) {
    this.valueType = valueType;
    this.typeName = typeName;
    this.integral = integral;
  }

  abstract Number parse(String number) throws NumberFormatException;
}
