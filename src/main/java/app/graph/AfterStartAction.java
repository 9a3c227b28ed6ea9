/*
 * Runnable that fits the canvas held as the load task's parent to its whole content.
 */
package app.graph;

/**
 * Runs after the start of an import: the canvas shows the whole graph.
 */
class AfterStartAction implements Runnable {
  private final LoadCompletionTask task;

  AfterStartAction(LoadCompletionTask task) {
    this.task = task;
  }

  public void run() {
    task.parent.fitContent();
  }
}
