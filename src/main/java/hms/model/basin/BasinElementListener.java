package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.model.basin.baseflow.BaseflowComponent;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.loss.LossMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.Surface;
import hms.model.basin.transform.Transform;

/**
 * A basin visitor that contains empty default implementations of every
 * event method. Subclasses that respond to only one or two events can
 * override just those methods.
 */
public class BasinElementListener extends BasinVisitor
{
    /**
     * The owning subbasin is passed on to BasinVisitor.
     */
    public BasinElementListener(Subbasin2 ownerRef) 
    {
        super(ownerRef);
    }

    /**
     * Every callback, whether named visit or on...Change, does nothing by default. A subclass
     * overrides only the events it handles.
     */
    public void onComponentEvent(Canopy subject) {}
    public void visit(BaseflowComponent subject) {}
    public void visit(Transform subject) {}
    public void onEnabledChange(boolean newValue) {}
    public void onActiveChange(boolean newValue) {}
    public void onModelEvent(Surface subject) {}    
	public void onNameChange(String newValue) {}
	public void onReadyChange(boolean newValue) {}
	public void visit(SedimentMethod subject) {}
	public void onValueChange(HecDouble newValue) {}
	public void onStateFlagChange(boolean newValue) {}
	public void visit(LossMethod subject) {}
}
