/*
 * Forwards a gaged flow element's ValueAdapter callbacks to an OptimizeLocation. Value, label,
 * flag, option and parameter callbacks make it revalidate the parameters for that element. List
 * and connection visits only call getSelectedIndex. detach nulls the location, so no callback may
 * follow it.
 */
package hms.model.optimization;

import hec.heclib.util.HecDouble;

import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.Connection;
import hms.model.basin.GagedFlowElement;
import hms.model.basin.ValueAdapter;

import java.util.List;

class ModelBasinListener extends ValueAdapter {
  protected OptimizeLocation model;

  public ModelBasinListener(GagedFlowElement element,
                            OptimizeLocation model) {
    super(element);
    this.model = model;
  }

  @Override
  public void detach() {
    super.detach();
    model = null;
  }

  @Override
  public void visit(List list) {
    model.getSelectedIndex();
  }
  @Override
  public void visit(Connection being) {
    model.getSelectedIndex();
  }
  @Override
  public void visit(ParamValue being) {
    // The cast requires the watched element to be a BasinElement2.
    model.validateParametersFor((BasinElement2)(element));
  }
  @Override
  public void onValueChanged(HecDouble val) {
    model.validateParametersFor((BasinElement2)(element));
  }
  @Override
  public void onLabelChanged(String val) {
    model.validateParametersFor((BasinElement2)(element));
  }
  @Override
  public void visitFlag(boolean yn) {
    model.validateParametersFor((BasinElement2)(element));
  }
  @Override
  public void visitOption(boolean selected) {
    model.validateParametersFor((BasinElement2)(element));
  }
}
