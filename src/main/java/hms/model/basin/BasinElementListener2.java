package hms.model.basin;

import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceType;

/**
 * Forwards each visited change to target as one fixed notification per visited type. For example,
 * a CanopyType visit reports the element as validated, and a SurfaceType visit reports it as reset.
 */
class BasinElementListener2 extends BasinVisitor
{
	private BasinModel target;
	final BasinModel parent;
	/** Create a listener that forwards changes of the given element to the basin model. */
	public BasinElementListener2(BasinModel p,BasinElement2 e,BasinModel d)
	{
		super(e);
		parent = p;
		target = d;
	}
	/** Release the reference to the basin model. */
	@Override
	public void visitReset()
	{
		super.visitReset();
		// From here on target is null, so any later visit or handler call throws
		// NullPointerException.
		target = null;
	}

	@Override
	public void visit(CanopyType e)
	{
		target.notifyElementValidated((BasinElement2) element);
	}
	@Override
	public void visit(SurfaceType e)
	{
		target.notifyElementReset((BasinElement2) element);
	}
	@Override
	public void visit(LossMethod2 e)
	{
		target.notifyElementMoved((BasinElement2) element);
	}
	@Override
	public void visit(TransformMethod e)
	{
		target.notifyElementCopied((BasinElement2) element);
	}
	@Override
	public void visit(BaseflowMethod e)
	{
		target.notifyElementRenamed((BasinElement2) element);
	}
	@Override
	public void visit(SedimentMethod2 e)
	{
		target.notifyElementEnabled((BasinElement2) element);
	}
	@Override
	public void visit(RouteType e)
	{
		target.notifyElementDisabled((BasinElement2) element);
	}
	@Override
	public void visit(ChannelLossType e)
	{
		target.notifyElementLocked((BasinElement2) element);
	}
	@Override
	public void visit(SedimentRouteMethod e)
	{
		target.notifyElementUnlocked((BasinElement2) element);
	}
	@Override
	public void visit(BasinChangeEvent e)
	{
		target.notifyElementHidden((BasinElement2) element);
	}
	@Override
	public void handleEnableChange(boolean enabled)
	{
		target.notifyFlagChanged(element.getName(),enabled);
	}
	/**
	 * Availability changes only mark the model as changed and send no element notification.
	 */
	@Override
	public void handleAvChange(CanvasElement aNode)
	{
		// mark the basin model as changed
		target.setChanged(true);
	}
}
