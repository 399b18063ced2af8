/*
 * Forwards radial gate hydraulics events to a SpillwayEditor by calling one editor method per
 * event. Only onHydraulicsChanged passes its argument on; the other handlers drop the ParamValue
 * and call the matching apply method with no arguments. dispose clears the editor reference. After
 * that, every handler's call throws a NullPointerException, which is caught, and the event is
 * ignored.
 */
package hms.gui.basin;

/**
 * BasinHydraulicsListener forwards messages to SpillwayEditor.
 */

class BasinHydraulicsListener extends hms.model.basin.hydraulics.HydraulicsAdapter
{
    public BasinHydraulicsListener(SpillwayEditor spillwayEditor, SpillwayEditor editor, hms.model.basin.hydraulics.RadialGate radialGate)
    {
        // The adapter base is tied to the gate passed in, and dispose runs its cleanup before the
        // reference is cleared.
        super(radialGate);
        mclient = editor;
    }

    @Override
  public void dispose()
    {
        super.dispose();
        mclient = null;
    }

    @Override
    public void onHydraulicsChanged(hms.model.basin.hydraulics.GateControl hydraulics)
    {
        try {
            // The catch covers both a disposed listener, whose mclient is null, and a
            // NullPointerException thrown inside setHydraulics. In either case the event is
            // dropped without notice.
            mclient.setHydraulics(hydraulics);
        } catch (NullPointerException npe) {
            return;
        }
    }

    @Override
    public void onStart(hms.ParamValue value)
    {
        try {
            // Every lifecycle handler below follows the same pattern, and none of them sends its
            // ParamValue to the editor.
            mclient.applyStart();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onStop(hms.ParamValue value)
    {
        try {
            mclient.applyStop();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onUpdate(hms.ParamValue value)
    {
        try {
            mclient.applyUpdate();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onReset(hms.ParamValue value)
    {
        try {
            mclient.applyReset();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onClose(hms.ParamValue value)
    {
        try {
            mclient.applyClose();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onAdd(hms.ParamValue value)
    {
        try {
            mclient.applyAdd();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onRemove(hms.ParamValue value)
    {
        try {
            mclient.applyRemove();
        } catch (NullPointerException npe) {
            return;
        }
    }
    @Override
    public void onRefresh(hms.ParamValue value)
    {
        try {
            mclient.applyRefresh();
        } catch (NullPointerException npe) {
            return;
        }
    }

    private SpillwayEditor mclient;
}
