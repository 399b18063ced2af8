/*
 * Relays change events from a routing element to a reservoir element panel by turning each model
 * notification into calls on that panel's refresh methods. The constructor registers with the
 * element through the superclass, and the panel reference is the only state the callbacks use.
 * Each callback wraps its calls in a catch of NullPointerException, so once release has set panel
 * to null, any later event has no effect. Hydraulic structure events refresh only the group that
 * matches the structure's type.
 */
package hms.gui.basin;

import hec.heclib.util.HecDouble;
import hms.ParamValue;
import hms.model.basin.ElevationFunctionType;
import hms.model.basin.InitialConditionType;
import hms.model.basin.BasinLink;
import hms.model.basin.RoutingElement;
import hms.model.basin.RoutingElementListener;
import hms.model.basin.hydraulics.HydraulicElement;
import hms.model.basin.hydraulics.HydraulicType;

class ReservoirEnabler extends RoutingElementListener
{

    /**
     * owner and target are kept apart: target becomes the panel that receives every refresh and is
     * the reference that release clears, while owner stays set for the life of the object.
     */
    public ReservoirEnabler(ReservoirElementPanel owner, ReservoirElementPanel target, RoutingElement element)
    {
        super(element);
        this.owner = owner;
        panel = target;
    }

    @Override
    public void release()
    {
        super.release();
        // After the superclass release, clearing the panel makes every later callback raise a
        // NullPointerException that the callback catches, so late notifications change nothing.
        panel = null;
    }

    @Override
    public void enabledChanged(boolean enable)
    {
        try
        {
            panel.refreshEnabled(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void methodChanged()
    {
        try
        {
            panel.refreshMethod(false);
            panel.refreshTables(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void structuresChanged()
    {
        try
        {
            panel.refreshMethod(false);
            panel.refreshStructures(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void tableChanged()
    {
        // A table change refreshes structures, tables and data, in that order. If an earlier call
        // throws NullPointerException, the later calls in the same try are skipped.
        try
        {
            panel.refreshStructures(false);
            panel.refreshTables(false);
            panel.refreshData(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void dataChanged()
    {
        try
        {
            panel.refreshData(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void elevationFunctionTypeChanged(ElevationFunctionType newValue)
    {
        // A change of elevation function type refreshes every group. It starts with the elevation
        // type itself and ends with the initial condition.
        try
        {
            panel.refreshElevationType(false);
            panel.refreshData(false);
            panel.refreshStructures(false);
            panel.refreshTables(false);
            panel.refreshMethod(false);
            panel.refreshInitialCondition(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void initialConditionChanged(InitialConditionType newValue, HecDouble newData)
    {
        try
        {
            // The same refresh serves both this value change and the flag change below.
            panel.refreshInitialCondition(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void initialConditionFlagChanged(boolean enable)
    {
        try
        {
            panel.refreshInitialCondition(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void gageLinkChanged(boolean gage, BasinLink element)
    {
        try
        {
            // true means the element is now gage-linked and false means it is unlinked, each with
            // its own panel refresh.
            if(gage)
                panel.refreshGageLinked(false);
            else
                panel.refreshGageUnlinked(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void precipitationChanged(boolean precip, ParamValue data)
    {
        try
        {
            // The flag chooses between showing and hiding the precipitation part of the panel.
            if(precip)
                panel.showPrecipitation();
            else
                panel.hidePrecipitation();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void gageNameChanged(boolean gage, String data)
    {
        try
        {
            if(gage)
                panel.refreshGageSelected(false);
            else
                panel.refreshGageCleared(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void evaporationChanged(boolean evap, String data)
    {
        try
        {
            if(evap)
                panel.refreshEvaporationSelected(false);
            else
                panel.refreshEvaporationCleared(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void hydraulicElementAdded(HydraulicElement hydraulic)
    {
        try
        {
            // Spillway types (broad crested, ogee, specified) refresh spillways, culvert and
            // orifice types refresh outlets, both dam-top types refresh dam tops, and each
            // remaining named type has its own group. A type not named in the chain causes no
            // refresh. A null hydraulic or a null type ends in a caught NullPointerException.
            HydraulicType t = hydraulic.getType();
            if(t.equals(HydraulicType.BROAD_CRESTED_SPILLWAY) || t.equals(HydraulicType.OGEE_SPILLWAY) || t.equals(HydraulicType.SPECIFIED_SPILLWAY))
                panel.refreshSpillways();
            else
            if(t.equals(HydraulicType.CULVERT_OUTLET) || t.equals(HydraulicType.ORIFICE_OUTLET))
                panel.refreshOutlets();
            else
            if(t.equals(HydraulicType.LEVEL_DAM_TOP) || t.equals(HydraulicType.NON_LEVEL_DAM_TOP))
                panel.refreshDamTops();
            else
            if(t.equals(HydraulicType.PUMP))
                panel.refreshPumps();
            else
            if(t.equals(HydraulicType.OVERTOP_DAM_BREAK) || t.equals(HydraulicType.PIPING_DAM_BREAK))
                panel.refreshDamBreaks();
            else
            if(t.equals(HydraulicType.DAM_SEEPAGE))
                panel.refreshSeepage();
            else
            if(t.equals(HydraulicType.ADDITIONAL_RELEASE))
                panel.refreshReleases();
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void hydraulicElementRemoved(HydraulicElement hydraulic)
    {
        try
        {
            // Removal uses the same type-to-group mapping as hydraulicElementAdded, so a new
            // HydraulicType must be added to both chains to be handled consistently.
            HydraulicType t = hydraulic.getType();
            if(t.equals(HydraulicType.BROAD_CRESTED_SPILLWAY) || t.equals(HydraulicType.OGEE_SPILLWAY) || t.equals(HydraulicType.SPECIFIED_SPILLWAY))
                panel.refreshSpillways();
            else
            if(t.equals(HydraulicType.CULVERT_OUTLET) || t.equals(HydraulicType.ORIFICE_OUTLET))
                panel.refreshOutlets();
            else
            if(t.equals(HydraulicType.LEVEL_DAM_TOP) || t.equals(HydraulicType.NON_LEVEL_DAM_TOP))
                panel.refreshDamTops();
            else
            if(t.equals(HydraulicType.PUMP))
                panel.refreshPumps();
            else
            if(t.equals(HydraulicType.OVERTOP_DAM_BREAK) || t.equals(HydraulicType.PIPING_DAM_BREAK))
                panel.refreshDamBreaks();
            else
            if(t.equals(HydraulicType.DAM_SEEPAGE))
                panel.refreshSeepage();
            else
            if(t.equals(HydraulicType.ADDITIONAL_RELEASE))
                panel.refreshReleases();
        }
        catch(NullPointerException e) { }
    }

    /**
     * Receives every refresh; it is null after release.
     */
    protected ReservoirElementPanel panel;
    /**
     * Set once by the constructor and, unlike panel, left in place by release.
     */
    final ReservoirElementPanel owner;
}
