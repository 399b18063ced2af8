package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.model.basin.ElevationFunctionType;
import hms.model.basin.InitialConditionType;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingElementListener;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.HydraulicType;
import hms.model.data.PairedDataType;

/**
 * Forwards change events from a routing element to the matching refresh methods of a
 * ReservoirElementPanel.
 */
class ReservoirEnabler extends RoutingElementListener
{

    /**
     * owner is kept for the listener's lifetime; the target panel is the one that gets refreshed.
     */
    public ReservoirEnabler(ReservoirElementPanel owner, ReservoirElementPanel target, RoutingElement element)
    {
        super(element);
        this.owner = owner;
        panel = target;
    }

    @Override
    public void detach()
    {
        // After detach, panel is null. Every handler below then throws NullPointerException on
        // its first panel call, and the catch drops the event.
        super.detach();
        panel = null;
    }

    @Override
    public void onPrimaryTableTypeChanged(PairedDataType newType)
    {
        // Each handler catches NullPointerException so that events arriving after detach are
        // ignored instead of thrown back to the element.
        try
        {
            panel.updatePrimaryChoices(false);
            panel.queueLayoutUpdate();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onStructureChanged()
    {
        try
        {
            panel.updateRouteMethod(false);
            panel.updateStructureCounts(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onTableUpdated()
    {
        try
        {
            panel.updateSoFunction(false);
            panel.updateEsFunction(false);
            panel.updateEoFunction(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onAreaTableUpdated()
    {
        try
        {
            panel.updateEaFunction(false);
        }
        catch(NullPointerException e) { }
    }

    /**
     * A change of elevation function type touches every section that depends on it, so all of them
     * are refreshed.
     */
    @Override
    public void onCurveTypeChanged(ElevationFunctionType newValue)
    {
        try
        {
            panel.updateStoreType(false);
            panel.updatePrimaryChoices(false);
            panel.updateInitialConditionChoices(false);
            panel.queueLayoutUpdate();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onInitialValueChanged(InitialConditionType newValue, HecDouble newData)
    {
        try
        {
            panel.updateInitialConditionChoices(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onFlagChanged(boolean enable)
    {
        try
        {
            panel.updateInitialConditionChoices(false);
        }
        catch(NullPointerException e) { }
    }

    /**
     * Routes the added element to the section for its type. A type not listed here triggers no
     * refresh.
     */
    @Override
    public void hydraulicElementAdded(HydraulicElement hydraulic)
    {
        refreshCount(hydraulic);
    }

    /**
     * Uses the same type-to-section mapping as hydraulicElementAdded.
     */
    @Override
    public void hydraulicElementRemoved(HydraulicElement hydraulic)
    {
        refreshCount(hydraulic);
    }

    private void refreshCount(HydraulicElement hydraulic)
    {
        try
        {
            HydraulicType t = hydraulic.getType();
            // Spillways are the broad-crested, ogee and specified types; each group below maps to
            // one section.
            if(t.equals(HydraulicType.BROAD_CRESTED_SPILLWAY) || t.equals(HydraulicType.OGEE_SPILLWAY) || t.equals(HydraulicType.SPECIFIED_SPILLWAY))
                panel.queueSpillwayCountUpdate();
            else
            if(t.equals(HydraulicType.CULVERT_OUTLET) || t.equals(HydraulicType.ORIFICE_OUTLET))
                panel.queueOutletCountUpdate();
            else
            if(t.equals(HydraulicType.LEVEL_DAM_TOP) || t.equals(HydraulicType.NON_LEVEL_DAM_TOP))
                panel.queueDamTopCountUpdate();
            else
            if(t.equals(HydraulicType.PUMP))
                panel.queuePumpCountUpdate();
            else
            if(t.equals(HydraulicType.OVERTOP_DAM_BREAK) || t.equals(HydraulicType.PIPING_DAM_BREAK))
                panel.queueDamBreakUpdate();
            else
            if(t.equals(HydraulicType.DAM_SEEPAGE))
                panel.queueDamSeepageUpdate();
            else
            if(t.equals(HydraulicType.ADDITIONAL_RELEASE))
                panel.queueAddReleaseUpdate();
        }
        catch(NullPointerException e) { }
    }

    /**
     * Set to null on detach and never reassigned.
     */
    protected ReservoirElementPanel panel;
    /**
     * Stays set after detach.
     */
    final ReservoirElementPanel owner;
}
