/*
 * Listens to one basin element on behalf of an optimization location and routes its events to the
 * target location. Changes to the node list or a connection call getSelectedIndex on the target,
 * while parameter, method, type and enabled, active or state-flag changes call
 * validateParametersFor with the watched element. The constructor stores the owner and the target
 * separately, and detach clears the target after the base class detaches, so events must stop
 * before or at detach.
 */
package hms.model.optimization;

import java.util.List;

/**
 * Forwards changes of a basin element to an optimization location.
**/
class BasinEventAdapter
        extends hms.model.basin.BasinElementListener
{
 /**
  * Stays null after detach().
  */
 protected OptimizeLocation target;
 final OptimizeLocation owner;

 public BasinEventAdapter(OptimizeLocation owner, hms.model.basin.Subbasin2 model, OptimizeLocation target)
 {
  // The watched subbasin is handed to the base class, whose inherited element field the callbacks
  // read.
  super(model);
  this.owner = owner;
  // The target receives all callbacks; the owner is kept separately and may be a different
  // location.
  this.target = target;
 }

 /**
  * Drops the target after the base class detaches, so no callback can reach it afterwards.
  */
 @Override
 public void detach()
 {
  super.detach();
  this.target = null;
 }

 /**
  * Node and connection changes go to getSelectedIndex; every other callback passes the watched
  * component to validateParametersFor.
  */
 @Override
 public void visit(List nodes)
 {
  target.getSelectedIndex();
 }

 @Override
 public void visit(hms.model.basin.Connection connection)
 {
  target.getSelectedIndex();
 }

 @Override
 public void visit(hms.ParamValue value)
 {
  // The inherited element is cast to BasinElement2, so a watched component of another type throws
  // ClassCastException here.
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void onComponentEvent(hms.model.basin.canopy.Canopy canopy)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void onModelEvent(hms.model.basin.surface.Surface surface)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.loss.LossMethod method)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.transform.Transform transform)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.baseflow.BaseflowComponent baseflow)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.sediment.SedimentMethod sediment)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void onEnabledChange(boolean enable)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void onActiveChange(boolean enable)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }


 @Override
 public void onStateFlagChange(boolean computed)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.canopy.CanopyType type)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.surface.SurfaceType type)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.loss.LossMethod2 method)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.transform.TransformMethod method)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.baseflow.BaseflowMethod method)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }

 @Override
 public void visit(hms.model.basin.sediment.SedimentMethod2 method)
 {
  target.validateParametersFor((hms.model.basin.BasinElement2)element);
 }
}
