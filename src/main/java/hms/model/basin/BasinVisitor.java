/*
 * Gives a visitor base for basin objects in which every visit overload, including the name, flag,
 * label, option and title hooks, does nothing, so a subclass overrides only the cases it handles;
 * construction and reset go straight to the listener superclass.
 */
package hms.model.basin;

import hms.ParamValue;
import hms.model.BasinListener;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.TransformMethod;

import java.util.List;

/**
 * Visitor with an empty method for each changeable basin object.
 */
public class BasinVisitor extends BasinListener {

	/**
	 * Construct Visitor given it's element as parent.
	 */
	public BasinVisitor(BasinElement2 element) {
		super(element);
	}

	/**
	 * Resets the visitor.
	 */
	@Override
	public void visitReset() {
		super.visitReset();
	}

	public void visit(List list) { }
	/**
	 * Java picks the overload from the argument's declared type at compile time, so a BasinLink
	 * held as a Connection reaches this method, not visit(BasinLink).
	 */
	public void visit(Connection connect) { }
	public void visit(BasinLink link) { }
	public void visit(CanopyType obj) {
	}
	public void visit(SurfaceType obj) {
	}
	public void visit(LossMethod2 obj) {
	}
	public void visit(TransformMethod obj) {
	}
	public void visit(BaseflowMethod obj) {
	}
	public void visit(SedimentMethod2 obj) {
	}
	public void visit(RouteType obj) {
	}
	public void visit(ChannelLossType obj) {
	}
	public void visit(SedimentRouteMethod obj) {
	}
	public void visit(BasinChangeEvent obj) {
	}
	public void visit(ParamValue obj) {
	}
    public void visitName(String msg) {
    }
    public void visitFlag(boolean value) {
	}
    public void visitLabel(String ab) {
	}
    public void visitOption(boolean value) {
	}
    public void visit(GageHolder obj) {
	}
	/**
	 * Does not forward to visit(ParamValue), so overriding only one of the two leaves the other
	 * empty.
	 */
	public void visit(ParamValue obj, String label) {
	}
	public void visitTitle(String value) { }

}
