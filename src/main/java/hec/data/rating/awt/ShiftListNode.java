/*
 * Builds the tree node that groups a stream rating's shifts, with one ShiftNode child per shift,
 * labelled by that shift's effective-time string. The children are created in the constructor from
 * the proxy's shift list in index order. newShift later appends one node after the proxy has added
 * the shift, and it takes the new shift to be the one at the last index. The popup's New Shift
 * item reaches newShift through NewShiftAction. Removal goes through deleteShift, which ShiftNode
 * calls from deleteFromParent. Errors from the proxy are shown in a dialog and are not rethrown.
 */
package hec.data.rating.awt;

import hec.data.rating.RatingException;
import hec.data.rating.SimpleRatingProxy;
import hec.data.rating.StreamRatingProxy;

import java.util.Date;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rma.awt.tree.RmaTreeModel;

/**
 * Shift list node. Holds Shift nodes and adds actions to add and delete Shifts
 * through the actionListener passed along.
 */
public class ShiftListNode extends AbstractRatingNode {

  public ShiftListNode(RmaTreeModel trmodel, StreamRatingProxy proxy) {
    super(trmodel, proxy);
    setAllowsChildren(true);
    setUserObject("Shifts");
    addShiftNodes(proxy);
  }
  
  /**
   * get a shift by its effective time string
   * @param effectiveTime the effective time string of the shift
   * @return the matching shift node, or null if none matches
   */
  public ShiftNode getShiftNode(String effectiveTime){
  // Linear search over the children. The first child whose effective-time string is equal is
  // returned, and null is returned when none matches.
  for (int i = 0; i< getChildCount(); i++){
    ShiftNode test = (ShiftNode) getChildAt(i);
    if (test.getEffectiveTime().equals(effectiveTime)){
      return test;
    }
  }
return null;  
  }
  
  private void addShiftNodes(StreamRatingProxy proxy){
    // One node per shift index, each pairing the shift's effective-time string with that shift's
    // own proxy.
    for(int i=0; i<proxy.getShiftCount();i++){
      String eff = proxy.getShiftEffectiveTimeString(i);
      SimpleRatingProxy srp = proxy.getShift(i);
      add(new ShiftNode(_treeModel,eff,srp));
    }
  }

  protected void buildPopupMenu(JPopupMenu popup, IRatingEditorNodeActions actionListener) {
    JMenuItem newShiftItem = new JMenuItem("New Shift...");
    newShiftItem.addActionListener(new NewShiftAction(this,actionListener));
    popup.add(newShiftItem);
  }

  public void newShift(IRatingEditorNodeActions actionListener) {
    NewShiftDialog dialog = new NewShiftDialog(actionListener.getParentFrame());
    dialog.setLocationRelativeTo(actionListener.getParentFrame());
    dialog.setVisible(true);
    // A cancelled dialog returns before the proxy is touched, so nothing is added.
    if (dialog.isCanceled()) {
       return;
    }
    
    Date effectiveDate = dialog.getEffectiveDate();
    Date activeDate = dialog.getActivatedDate();
    StreamRatingProxy proxy = (StreamRatingProxy) _ratingProxy;
    try{
      if (activeDate == null){
        // With no activation date, Long.MIN_VALUE is passed as the activation time. Every new
        // shift starts as a constant shift of 0.0.
        proxy.addConstantShift(effectiveDate.getTime(),Long.MIN_VALUE,0.0);
      }else{
        proxy.addConstantShift(effectiveDate.getTime(),activeDate.getTime(),0.0);
      }
      // new shift will be last. put it on the ui
      int idx = proxy.getShiftCount() - 1;
      // The node is read from index getShiftCount() - 1. For example, adding to 3 existing shifts
      // gives a count of 4, so index 3 is read.
      String eff = proxy.getShiftEffectiveTimeString(idx);
      SimpleRatingProxy srp = proxy.getShift(idx);
      ShiftNode newShift = new ShiftNode(_treeModel,eff,srp);
      add(newShift);
      // Listeners are notified only after the node has been attached. After that, the editor
      // expands and selects the new node.
      fireNodeChanged();
      actionListener.expandPath(newShift);
      actionListener.selectPath(newShift);
    }catch(RatingException e){
      JOptionPane.showMessageDialog(actionListener.getParentFrame(),e.getMessage(),"Error Adding Shift",JOptionPane.ERROR_MESSAGE);
    }  
  }
  
  public void deleteShift(ShiftNode node, IRatingEditorNodeActions actionListener){
    StreamRatingProxy proxy = (StreamRatingProxy) _ratingProxy;
    try{
      // The proxy is updated first, and the tree node is removed only when that call does not
      // throw, so a failed delete keeps the node in the tree.
      proxy.deleteShift(node.getSimpleRatingProxy());
      _treeModel.removeNodeFromParent(node);
    }catch(RatingException e){
      JOptionPane.showMessageDialog(actionListener.getParentFrame(),e.getMessage(),"Error Deleting Shift",JOptionPane.ERROR_MESSAGE);
    }
  }
}
