package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.hydraulics.GateControl;
import hms.model.basin.hydraulics.SluiceGate;
import hms.model.basin.hydraulics.SluiceGateAdapter;

/**
 * Updates a spillway editor when its sluice gate changes.
 */
class HydraulicsListener
  extends SluiceGateAdapter
{

  /**
   * Hang onto the target so when an event occurs, we can get a pointer
   * to the view.
   */
  private SpillwayEditor target;

  final SpillwayEditor outer;

  /**
   * Hang onto the target so when an event occurs, we can get a pointer
   * to the view.
   * @param aThis SpillwayEditor - the owning editor
   * @param _elem SpillwayEditor - the editor to update
   * @param _gate SluiceGate - the gate being edited
   */
  public HydraulicsListener(
    SpillwayEditor aThis,
    SpillwayEditor _elem,
    SluiceGate _gate)
  {
    // The superclass is given the gate to listen to.
    super(_gate);
    outer =
      aThis;

    target =
      _elem;
  }

  /**
   * Once the gate is detached, no need for data change events.
   */
  @Override
  public void detach()
  {
    // target is cleared here. Every handler below catches the resulting NullPointerException, so
    // events that arrive after detach are dropped.
    super.detach();
    target =
      null;
  }

  /**
   * When the gate changes, update the form.
   * @param gateEvent GateControl - gate change event
   */
  @Override
  public void gateChanged(GateControl gateEvent)
  {
    try
    {
      // The gate event is passed on, so the editor can show the new gate settings.
      target.refreshGate(gateEvent);
    }
    catch (NullPointerException e)
    {
      // Reached after detach. The event is ignored.
      ; // Might be detached.
    }
  }

  /**
   * Update the gate coefficient.
   * @param paramEvent - parameter event
   */
  @Override
  public void coefficientChanged(ParamValue paramEvent)
  {
    try
    {
      // Each parameter change refreshes only its own field, not the whole editor.
      target.refreshSluiceGateCoef();
    }
    catch (NullPointerException e)
    {
      ; // Might be detached.
    }
  }

  /**
   * Update the gate width.
   * @param paramEvent - parameter event
   */
  @Override
  public void widthChanged(ParamValue paramEvent)
  {
    try
    {
      target.refreshSluiceWidth();
    }
    catch (NullPointerException e)
    {
      ; // Might be detached.
    }
  }

  /**
   * Update the number of identical gates.
   * @param paramEvent - parameter event
   */
  @Override
  public void identicalChanged(ParamValue paramEvent)
  {
    try
    {
      // Refreshes the field for the count of identical gates.
      target.refreshSluiceIdentical();
    }
    catch (NullPointerException e)
    {
      ; // Might be detached.
    }
  }

  /**
   * Update the orifice coefficient.
   * @param paramEvent - parameter event
   */
  @Override
  public void orificeCoefficientChanged(ParamValue paramEvent)
  {
    try
    {
      target.refreshSluiceOrificeCoef();
    }
    catch (NullPointerException e)
    {
      ; // Might be detached.
    }
  }
}
