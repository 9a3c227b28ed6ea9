/*
 * Runnable that reads task.graph when it runs, not when it is built, and asks that graph to update
 * its views.
 */
package app.graph;

/**
 * Runs when the import's reference is set: the views of the graph show the referenced content.
 */
class RefChangeHandler implements Runnable {
  private final LoadCompletionTask task;

  RefChangeHandler(LoadCompletionTask task) {
    this.task = task;
  }

  public void run() {
    task.graph.updateViews();
  }
}
