/*
 * Forwards change notifications from one Subbasin2 to a DataAccessGroup. Changes to lists or
 * connections ask the group to refresh. Parameter, component, method-type, flag and state changes
 * instead pass the listened element, cast to BasinElement2, to updateElement. detach clears
 * target, and every handler catches NullPointerException. A callback that arrives after detach
 * therefore does nothing, but a NullPointerException thrown inside refresh or updateElement is
 * swallowed the same way.
 */
package hms.model.optimization;

import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinElementListener;
import hms.model.basin.Connection;
import hms.model.basin.Subbasin2;
import hms.model.basin.baseflow.BaseflowComponent;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.surface.Surface;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;

import java.util.List;

class SafeBasinListener
    extends BasinElementListener {
  /**
   * Receiver of all forwarded calls; null after detach, which each handler tolerates by catching
   * the resulting exception.
   */
  protected DataAccessGroup target;
  /**
   * Set once in the constructor and left untouched by detach, unlike target.
   */
  final DataAccessGroup owner;

  /**
   *
   * @param l the owning group
   * @param elem the element being listened to
   * @param oModel the group notified of changes
   */
  public SafeBasinListener(DataAccessGroup l, Subbasin2 elem,
                           DataAccessGroup oModel) {
    // The base class registers on the subbasin and exposes it as element, which every update
    // handler later casts.
    super(elem);
    owner = l;
    target = oModel;
  }

  @Override
  public void detach() {
    super.detach();
    // Cleared after the base detach, so a notification delivered during that detach still reaches
    // the group.
    target = null;
  }

  @Override
  public void visit(List input) {
    // Structural changes (the element's list or its connection) need a full refresh rather than a
    // single-element update.
    try {
      target.refresh();
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(Connection outputDataset) {
    try {
      target.refresh();
    }
    catch (NullPointerException n) {}
  }

  /**
   * A changed parameter value updates only this subbasin's entry in the group.
   */
  @Override
  public void visit(ParamValue paramVal) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  /**
   * Canopy and surface component events take the same path as method changes: the whole element is
   * re-sent rather than the changed component.
   */
  @Override
  public void onComponentEvent(Canopy canopy) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void onModelEvent(Surface surface) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(LossMethod loss) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(Transform transform) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(BaseflowComponent baseflow) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(SedimentMethod sedimentMethod) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visitFlag(boolean selection) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visitOption(boolean selection) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  /**
   * A change of the element's state flag is treated like any other edit and re-sends the element.
   */
  @Override
  public void onStateFlagChange(boolean newState) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(CanopyType canopyType) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(SurfaceType surfaceType) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  /**
   * The second-generation method types (LossMethod2, TransformMethod, BaseflowMethod,
   * SedimentMethod2) each trigger the same updateElement call as their older counterparts.
   */
  @Override
  public void visit(LossMethod2 lossMethod) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(TransformMethod transformMethod) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(BaseflowMethod baseflowMethod) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }

  @Override
  public void visit(SedimentMethod2 sedimentMethod) {
    try {
      target.updateElement( (BasinElement2) element);
    }
    catch (NullPointerException n) {}
  }
}
