/*
 * A read-only tab that lists the nodes of a StreamElement, one row per node with its station,
 * easting and northing. Rows run from the node labelled upstream to the one labelled downstream.
 * fillPanel rebuilds the rows from the element, a tooltip on the first column shows node details,
 * and savePanel stores nothing.
 */
package hec.map.streamAlignment;

import hec.gui.AbstractEditorPanel;
import hec.lang.NamedType;
import hec.map.WorldPt;
import hec.model.StreamElement;
import hec.model.StreamNode;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.util.Vector;

import rma.awt.RMAInsets;
import rma.awt.RmaJTable;

public class StreamStationingPanel extends AbstractEditorPanel {

  private StreamElement element;

  private RmaJTable nodeTable;

  public StreamStationingPanel() {
    setLayout(new GridBagLayout());

    String[] cols = {" ","Station", "Easting", "Northing"};

      nodeTable = new RmaJTable(this,cols)
                  {
                    // Column 0 holds a NodeContainer, so hovering over it shows the label, node
                    // index, stream coordinate and, for a node at a junction, the junction's
                    // index. Other cells use the default tooltip.
                    public String getToolTipText(MouseEvent e) {
                      java.awt.Point p = e.getPoint();
                      int currentRow = rowAtPoint(p);
                      int currentCol = columnAtPoint(p);
                      if (currentRow != -1 && currentCol == 0) {
                        NodeContainer nodeCont = (NodeContainer)getValueAt(currentRow, 0);
                        StreamNode node = nodeCont.node;
                        String tip = "<html>Node: " + nodeCont.label;
                        tip += "<br>Index:" + node.getIndex();
                        tip += "<br>Coord:" + node.getStreamCoord();
                        if (node.getJunction() != null) {
                          tip += "<br>Junction:" + node.getJunction().getIndex();
                        }
                        return(tip + "</html>");
                      }
                      return super.getToolTipText(e);
                    }
                  };

      nodeTable.setCellSelectionEnabled(false);
      nodeTable.setColumnSelectionAllowed(false);
      nodeTable.setRowSelectionAllowed(true);
      nodeTable.setAddRemoveEnabled(false);
      nodeTable.setPrecision(3);
      nodeTable.setDoubleCellEditor(1,true);
      nodeTable.setDoubleCellEditor(2,true);
      nodeTable.setDoubleCellEditor(3,true);

    // Editing and enabling are both switched off, so the table only displays values.
    nodeTable.setEditable(false);
    nodeTable.setEnabled(false);

    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHEAST;
    c.fill = GridBagConstraints.BOTH;
    c.insets = RMAInsets.insets(5,5,5,5);
    c.weightx = 1.0;
    c.weighty = 1.0;

    add(nodeTable.getScrollPane(),c);
  }

  public void fillPanel(NamedType type) {
    if (type instanceof StreamElement) {
      element = (StreamElement)type;
      Vector nodes = element.getNodeVector();
      int m = nodes.size();
      
      // Old rows are cleared first, so filling the panel for another element does not add to them.
      nodeTable.deleteCells();
      // Walking from the last node to the first puts the highest index at the top. With three
      // nodes, the rows are index 2 as "Upstream Node", index 1 unlabeled and index 0 as
      // "DownStream Node". A single node gets the upstream label because that test comes first.
      for (int i=m-1; i>=0; i--) {
          StreamNode node = (StreamNode)nodes.get(i);
        // Null entries are skipped, but labels still follow the vector index, so a null last entry
        // leaves no row labelled upstream.
        if (node == null) {
          continue;
        }
        Vector aRow = new Vector(4);
        if (i == m-1) {
            aRow.add(new NodeContainer(node, "Upstream Node"));
        } else if (i == 0) {
            aRow.add(new NodeContainer(node, "DownStream Node"));            
        } else {
            aRow.add(new NodeContainer(node, ""));
        }
        aRow.add(new Double(node.getStation()));
        // Coordinates come from the element's position at the node's station, not from the node's
        // own location.
        WorldPt loc = element.getLocationByStation(node.getStation());
        aRow.add(new Double(loc.e));
        aRow.add(new Double(loc.n));
        nodeTable.appendRow(aRow);
      }
    }
  }
  
  public void setStationText (String txt) {
      nodeTable.getColumnModel().getColumn(1).setHeaderValue(txt);
  }
  
  /**
   * Nothing can be edited, so there is nothing to store and the save always reports success.
   */
  public boolean savePanel(NamedType o) {
    return true;
  }

  public String getTabname() {
    return "Stream Stationing";
  }

}
