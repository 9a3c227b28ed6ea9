/*
 * Ask order follows the declaration order, so HANDLER serializers come before TYPE_INFO ones.
 */
package io.graphml;

/**
 * Registration priority of a serializer: serializers are asked in the order of these constants.
 */
public enum Priority {
  HANDLER,
  TYPE_INFO
}
