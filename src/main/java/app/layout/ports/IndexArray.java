/*
 * Fixed-length wrapper around an int array.
 */
package app.layout.ports;

/**
 * Array of int values, such as port counts or priorities per index.
 */
public class IndexArray {
  private final int[] values;

  public IndexArray(int... values) {
    // Copies the values, so later changes to the caller's array do not reach this one, nor the
    // reverse.
    this.values = values.clone();
  }

  public int size() {
    return values.length;
  }

  public int get(int index) {
    return values[index];
  }

  public void set(int index, int value) {
    values[index] = value;
  }
}
