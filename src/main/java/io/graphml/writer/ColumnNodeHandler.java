/*
 * Pairs each Column child element, in document order, with the bend entry at the same position in
 * the container's bend list and passes both to the table handler. columnIndex counts the Column
 * elements seen so far, and accept returns true for every node, Column or not.
 */
package io.graphml.writer;

import app.graph.table.BendEntry;
import app.graph.table.BendList;
import io.graphml.input.ReadContext;
import java.util.List;

class ColumnNodeHandler implements NodeVisitor {

  final List columns;
  final int columnCount;
  int columnIndex;
  
  private final TableNodeHandler tableHandler;
  private final BendList container;
  private final ReadContext context;
  
  ColumnNodeHandler(final TableNodeHandler tableHandler, final BendList container, final ReadContext context){
    this.tableHandler = tableHandler;
    this.container = container;
    this.context = context;
    // The list is read once here and its size is fixed in columnCount, so the bound check in
    // accept uses the size at construction time.
    this.columns = this.container.getBends();
    this.columnCount = this.columns.size();
    this.columnIndex = 0;
  }
  
  public boolean accept(final org.w3c.dom.Node node) {
    if("Column".equals(node.getLocalName())){
      // Columns beyond the list get the container's default bend instead; with three bends, the
      // fourth Column (index 3) takes the else branch.
      if(columnIndex < columnCount){
        this.tableHandler.handleColumn((BendEntry)this.columns.get(columnIndex), node, this.context);
        if(Options.enabled) this.tableHandler.handleColumn(this.container.getDefaultBend(), node, this.context);
      }else{
        this.tableHandler.handleColumn(this.container.getDefaultBend(), node, this.context);
      } 
      ++columnIndex;
    }
    return  true;
  }

}
