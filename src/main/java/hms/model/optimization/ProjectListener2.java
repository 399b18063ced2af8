/*
 * Basin listener on a routing reach that forwards events to an OptimizeLocation. Element,
 * hydraulics, flag and option events revalidate the target's parameters for the watched element.
 * List and connection visits only call the target's getSelectedIndex. detach drops the target
 * after the base detach has run.
 */
package hms.model.optimization;

import hms.model.basin.BasinAdapter;
import hms.model.basin.BasinElement2;
import hms.model.basin.Connection;
import hms.model.basin.ReservoirRouteBase;
import hms.model.basin.RoutingReach;
import hms.model.basin.hydraulics.HydraulicElement;

import java.util.List;

class ProjectListener2 extends BasinAdapter {
  final OptimizeLocation owner;
  
  protected OptimizeLocation target;
  
  public ProjectListener2(OptimizeLocation owner, RoutingReach reach, OptimizeLocation target) {
    super(reach);
    this.owner = owner;
    this.target = target;
  }
  
  @Override
  public void detach() {
    super.detach();
    // No handler checks target for null, so events must stop reaching this listener once detach
    // has run.
    this.target = null;
  }
  
  @Override
  public void visit(List list) {
    // The returned index is not used here.
    this.target.getSelectedIndex();
  }
  
  @Override
  public void visit(Connection connect) {
    this.target.getSelectedIndex();
  }
  
  @Override
  public void onElementChanged(ReservoirRouteBase route) {
    // Element-level events all go through validateParametersFor, with the watched element cast to
    // BasinElement2, so that element must be a BasinElement2.
    this.target.validateParametersFor((BasinElement2)this.element);
  }
  
  @Override
  public void onElementRemoved(ReservoirRouteBase route) {
    this.target.validateParametersFor((BasinElement2)this.element);
  }
  
  @Override
  public void onHydraulicsChanged(HydraulicElement hydraulics) {
    this.target.validateParametersFor((BasinElement2)this.element);
  }
  
  @Override
  public void visitFlag(boolean value) {
    this.target.validateParametersFor((BasinElement2)this.element);
  }
  
  @Override
  public void visitOption(boolean value) {
    this.target.validateParametersFor((BasinElement2)this.element);
  }
}
