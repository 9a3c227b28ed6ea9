/*
 * A Processor that lets a new built-in ElementMatcher claim the event's element when it matches.
 */
package io.graphml.writer;

import io.graphml.input.Processor;
import io.graphml.input.ReadEvent;

class ElementListener implements Processor {

  private final GraphmlWriter writer;

  ElementListener(final GraphmlWriter writer){
    this.writer = writer;
  }
	
	public void process(final ReadEvent event) {
	    final org.w3c.dom.Element element = event.getElement();
	    
	    ElementMatcher builtIn = new ElementMatcher(null);
	    
	    // isHandled is tested first, so an event another processor already claimed is not handled
	    // again.
	    if( !event.isHandled() && builtIn.matches(element) )
	     event.handle(builtIn);
		
	}
}
