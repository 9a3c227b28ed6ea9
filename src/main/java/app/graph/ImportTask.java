/*
 * Runs one import of loaded data into a canvas's graph as a fixed sequence of steps. A subclass
 * supplies onStart and onResult. Between them the canvas is refreshed and the actions queued
 * through schedule run in order. A RuntimeException from any step stops the sequence and goes to
 * the error handler, and to a dialog when asked for. finish then drops the actions left over, so
 * each run starts with an empty queue, and the graph becomes the result only when every step has
 * completed.
 */
package app.graph;

import app.io.ErrorHandler;
import app.io.LoadEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JOptionPane;

/**
 * Import of loaded data into the graph of a canvas. run takes the steps onStart, afterStart, the
 * actions scheduled so far, onResult, and finish in every case. Without failure the graph is the
 * result; a failure goes to the error handler (and into a dialog when asked for).
 */
abstract class ImportTask {
  final LabelEditor parent;
  final GraphView graph;
  /** The source of the data, which owns the references the import makes. */
  Object source;
  /** The graph once the import succeeded, else null. */
  Object result;
  private final ErrorHandler errorHandler;
  private final boolean showDialog;
  private final List<Runnable> scheduled = new ArrayList<>();

  ImportTask(GraphLoader loader, LabelEditor parent, GraphView graph, ErrorHandler errorHandler, boolean showDialog) {
    this.parent = parent;
    this.graph = graph;
    this.errorHandler = errorHandler;
    this.showDialog = showDialog;
  }

  void run(LoadEvent event) {
    // The source is taken before the try block, so it stays set even when a step fails.
    source = event.getSource();
    try {
      onStart(event);
      afterStart();
      // Each action is taken from the front before it runs, so an action that schedules more adds
      // to the same queue, and the new ones also run in the order they were added.
      while (!scheduled.isEmpty()) {
        scheduled.remove(0).run();
      }
      onResult(event);
      // Reached only when onResult returned normally, so a failed run never sets the result to the
      // graph.
      result = graph;
    } catch (RuntimeException error) {
      if (errorHandler != null) {
        errorHandler.error(error);
      }
      if (showDialog) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        JOptionPane.showMessageDialog(parent, String.valueOf(error.getMessage()), "Import", JOptionPane.ERROR_MESSAGE);
      }
    } finally {
      finish();
    }
  }

  protected abstract void onStart(LoadEvent event);

  protected abstract void onResult(LoadEvent event);

  /** The canvas shows what the start put into the graph. */
  void afterStart() {
    parent.refresh();
  }

  /** Runs the action after the start step. */
  void schedule(Runnable action) {
    scheduled.add(action);
  }

  /** Drops the actions a failure left unrun. */
  protected void finish() {
    scheduled.clear();
  }
}
