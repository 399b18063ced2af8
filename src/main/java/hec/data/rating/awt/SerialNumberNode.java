package hec.data.rating.awt;

import hec.data.rating.StreamRatingProxy;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import rma.awt.RMAIntegerField;
import rma.awt.tree.RmaTreeModel;
import rma.util.RMAIO;

/**
 * SerialNumber node.
 * Note that the value is a child node and is editable. The serial number is
 * displayed in table format.
 */
public class SerialNumberNode extends AbstractRatingNode {

  private AbstractRatingNode valueNode;
  /**
   * Stays Integer.MIN_VALUE if reading the serial number fails. That exception is swallowed, and
   * the value child is then left without a number label.
   */
  int serialNumber = Integer.MIN_VALUE;
  static RMAIntegerField editorField;
  static JPanel editorPanel;

  public SerialNumberNode(RmaTreeModel trmodel, StreamRatingProxy proxy) {
    super(trmodel, proxy);
    setUserObject("Serial Number");
    setAllowsChildren(true);
    // The value lives in an editable child node, not in this node's label.
    valueNode = new SerialNumberEditor(this, trmodel, proxy);
    valueNode.setIsEditable(true);
    try {
      int snum = proxy.getSerialNumber();
      setSerialNumber(snum);
    } catch (Exception e) {}
    add(valueNode);
  }

  /**
   * Updates the stored number and the child's label together, formatted with RMAIO.toTable.
   */
  public void setSerialNumber(int serialNumber) {
    this.serialNumber = serialNumber;
    String displayablenum = RMAIO.toTable(this.serialNumber);
    valueNode.setUserObject(displayablenum);
  }

  protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actionListener) {

    // Nothing to add here
  }


}
