/*
 * Import task that, on start, resets the selection and then either prepares a pending reference
 * for the loaded data or applies the data at once. On result it hands the pending reference to the
 * owner holder. On finish it reports the result to an optional listener and then runs an optional
 * done callback. The reference fields are volatile so that values written in onStart are visible
 * to a later onResult on another thread.
 */
package app.graph;

import app.graph.selection.SelectionHandler;
import app.io.ErrorHandler;
import app.io.LoadEvent;
import app.reference.Reference;
import app.reference.ReferenceHolder;
import app.reference.References;

/**
 * An import task that notifies a listener and a done callback when it
 * finishes.
 */
class LoadCompletionTask extends ImportTask {
  LoadCompletionTask(GraphLoader manager, 
                     LabelEditor parent, GraphView graph, 
                     ErrorHandler errorHandler, 
                     boolean showDialog, 
                     LoadListener listener,
                     Runnable onDone)
  {
    super(manager, parent, graph, errorHandler, showDialog);
    this.loader   = manager;
    this.listener = listener;
    this.doneListener = onDone;
  }

  protected void onStart(final LoadEvent event) {
    SelectionHandler selectionHandler = (SelectionHandler) parent.get(SelectionHandler.class);
    if (selectionHandler != null)
      selectionHandler.reset(graph);
    
    ownerRef = loader.createReference(); 
    // The holder is marked pending before resolution and receives a reference only in onResult,
    // and only if resolution returned one.
    ownerRef.setPending(true);
    pendingRef = loader.resolveReference(source, graph, event.getData());

    if( pendingRef != null ) {

      if (loader.getOptions().isWrapReferences())
        pendingRef = References.wrap(pendingRef);
      
      ownerRef.setOwner(source);
      ownerRef.addListener(new RefChangeHandler(this));

    } else {
      // With no reference resolved, the data is applied here, and onResult does nothing because
      // pendingRef stays null.
      loader.applyDirect(graph, event.getData());
    }
  }

  void afterStart()
  {
    super.afterStart();
    schedule(new AfterStartAction(this));
  }

  protected void onResult(final LoadEvent event) {
    if( (ownerRef!=null) && (pendingRef!=null) ) {
      ownerRef.setReference(pendingRef);
    } 
  }
  
  protected void finish() {
    super.finish();

    // The listener is not called when there is no result.
    if ((result != null) && (listener != null)) {
      listener.loaded(result);
    }
    
    if (doneListener!=null) {
      // Runs after the listener, whether or not a result exists.
      doneListener.run();
    }
  }

  private final Runnable doneListener;
  
  private final LoadListener listener;
  private final GraphLoader loader;
  private volatile ReferenceHolder ownerRef;
  private volatile Reference pendingRef;
}
