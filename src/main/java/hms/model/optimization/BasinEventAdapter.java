package hms.model.optimization;

import java.util.List;

/**
 * Forwards changes of a basin element to an optimization location.
**/
class BasinEventAdapter
        extends hms.model.basin.BasinElementListener
{
 /**
  * Stays null after release().
  */
 protected OptimizeLocation target;
 final OptimizeLocation owner;

 public BasinEventAdapter(OptimizeLocation owner, hms.model.basin.Subbasin2 model, OptimizeLocation target)
 {
  super(model);
  this.owner = owner;
  this.target = target;
 }

 /**
  * Drops the target after the base class releases, so no callback can reach it afterwards.
  */
 @Override
 public void release()
 {
  super.release();
  this.target = null;
 }

 /**
  * Node and connection changes go to onBaseModelChange; every other callback passes the watched
  * component to access$000.
  */
 @Override
 public void onNodesChanged(List nodes)
 {
  target.onBaseModelChange();
 }

 @Override
 public void onConnectionChanged(hms.model.basin.Connection connection)
 {
  target.onBaseModelChange();
 }

 @Override
 public void visit(hms.ParamValue value)
 {
  // The cast throws ClassCastException if the watched component is not a BasinElement2.
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onComponentEvent(hms.model.basin.canopy.Canopy canopy)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onSurfaceChanged(hms.model.basin.surface.Surface surface)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onLossChanged(hms.model.basin.loss.LossMethod method)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onTransformChanged(hms.model.basin.transform.Transform transform)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onBaseflowChanged(hms.model.basin.baseflow.BaseflowComponent baseflow)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onSedimentChanged(hms.model.basin.sediment.SedimentMethod sediment)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onCanopyEnabledChanged(boolean enable)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onSurfaceEnabledChanged(boolean enable)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }


 @Override
 public void onStateFlagChange(boolean computed)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onCanopyTypeChanged(hms.model.basin.canopy.CanopyType type)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onSurfaceTypeChanged(hms.model.basin.surface.SurfaceType type)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onLossTypeChanged(hms.model.basin.loss.LossMethod2 method)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onTransformTypeChanged(hms.model.basin.transform.TransformMethod method)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onBaseflowTypeChanged(hms.model.basin.baseflow.BaseflowMethod method)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }

 @Override
 public void onSedimentTypeChanged(hms.model.basin.sediment.SedimentMethod2 method)
 {
  OptimizeLocation.access$000(target, (hms.model.basin.BasinElement2)component);
 }
}
