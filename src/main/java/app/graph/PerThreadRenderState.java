/*
 * Gives each thread its own RenderState, created on first get.
 */
package app.graph;

class PerThreadRenderState extends ThreadLocal {
  public Object initialValue() {
    return new RenderState();
  }
}
