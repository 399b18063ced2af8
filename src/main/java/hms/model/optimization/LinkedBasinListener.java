/*
 * Relays change notifications from one DiversionElement2 to an OptimizeLocation. List, connection
 * and link changes call getSelectedIndex on it and ignore the result. Element, change-event, flag
 * and option changes ask it to validate parameters for the listened element. detach drops the
 * model reference, and no handler checks for null, so no callback may arrive after detach.
 */
package hms.model.optimization;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinItemListenerBase;
import hms.model.basin.BasinLink;
import hms.model.basin.Connection;
import hms.model.basin.DiversionElement2;

import java.util.List;

class LinkedBasinListener
    extends BasinItemListenerBase {
  protected OptimizeLocation model;
  /**
   * Kept apart from model; detach does not clear it.
   */
  final OptimizeLocation owner;

  /**
   *
   * @param l the owning location
   * @param elem the element being listened to
   * @param oModel the location notified of changes
   */
  public LinkedBasinListener(OptimizeLocation l, DiversionElement2 elem,
                             OptimizeLocation oModel) {
    super(elem);
    owner = l;
    model = oModel;
  }

  @Override
  public void detach() {
    super.detach();
    model = null;
  }

  @Override
  public void visit(List input) {
    model.getSelectedIndex();
  }

  @Override
  public void visit(Connection outputDataset) {
    model.getSelectedIndex();
  }

  @Override
  public void visit(BasinLink elm) {
    model.getSelectedIndex();
  }

  @Override
  public void visit(BasinElement elm) {
    // element comes from the base class; the cast requires the listened element to be a
    // BasinElement2, or a ClassCastException is thrown.
    model.validateParametersFor( (BasinElement2) element);
  }

  @Override
  public void visit(BasinChangeEvent event) {
    model.validateParametersFor( (BasinElement2) element);
  }

  @Override
  public void visitFlag(boolean selection) {
    model.validateParametersFor( (BasinElement2) element);
  }

  @Override
  public void visitOption(boolean selection) {
    model.validateParametersFor( (BasinElement2) element);
  }
}
