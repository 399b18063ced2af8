/*
 * Tree node for one shift of a stream rating. Its user object is the shift's effective-time
 * string, which ShiftListNode matches on, and its rating proxy is the shift's own proxy. The
 * node's popup offers Delete Shift, which reaches deleteFromParent and, from there, the parent
 * list's deleteShift.
 */
package hec.data.rating.awt;

import hec.data.rating.SimpleRatingProxy;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import rma.awt.tree.RmaTreeModel;

/**
 * Represents a Shift proxy.
 * The userObject is the effective time of the shift.
 */
public class ShiftNode extends AbstractRatingNode {

  public ShiftNode(RmaTreeModel trmodel, String effectiveTime, SimpleRatingProxy proxy) {
    super(trmodel, proxy);
    setUserObject(effectiveTime);
  }

  /**
   * get effective time
   */
  public String getEffectiveTime() {
    return (String) getUserObject();
  }

  protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actionListener) {
    JMenuItem delShiftItem = new JMenuItem("Delete Shift");
    delShiftItem.addActionListener(new DeleteShiftAction(this,actionListener));
    popup.add(delShiftItem); 
 }

  void deleteFromParent(IRatingEditorNodeActions actionListener){
    // The cast requires the parent to be a ShiftListNode.
    ShiftListNode shiftListNode = (ShiftListNode)this.getParent();
    shiftListNode.deleteShift(this,actionListener);
  }

  /**
   * get the simple rating proxy
   */
  public SimpleRatingProxy getSimpleRatingProxy() {
    return _ratingProxy;
  }

}
