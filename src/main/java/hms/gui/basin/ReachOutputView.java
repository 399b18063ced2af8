/*
 * The element tab of a reach shows its routing and loss/gain method choices and applies a changed
 * choice to the reach when the element is validated. The constructor builds both combo boxes,
 * selects the reach's current methods through showMethods and only then calls applyOnChoice, with
 * the whole build bracketed by setUpdating(true) and setUpdating(false). validateElement and
 * refreshAll both end by reselecting what the reach actually holds.
 */
package hms.gui.basin;

import javax.swing.DefaultComboBoxModel;

import hms.gui.editor.ModifiableComboBox;
import hms.model.basin.BasinModel;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.data.FieldTypes;

/**
 * The element tab of a reach: besides the rows of every element, its routing and loss/gain
 * methods. Choosing another method gives the reach a new method, whose parameters are edited in the
 * method's own tab.
 */
public class ReachOutputView extends ElementPanel {
	protected SedimentReach reach;
	protected ModifiableComboBox routeCombo;
	protected ModifiableComboBox lossCombo;

	public ReachOutputView(SedimentReach reach, BasinModel model) {
		super(reach, model);
		this.reach = reach;
		setUpdating(true);
		layoutRows(6);
		routeCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		routeCombo.setModel(new DefaultComboBoxModel<Object>(RouteType.getNames()));
		addRow("ElementReach_Route_L", "ElementReach_Route_TT", routeCombo);
		lossCombo = new ModifiableComboBox(FieldTypes.COMBO.getType());
		lossCombo.setModel(new DefaultComboBoxModel<Object>(ChannelLossType.getNames()));
		addRow("ElementReach_Loss_L", "ElementReach_Loss_TT", lossCombo);
		showMethods();
		updateEnabledState();
		applyOnChoice(routeCombo, lossCombo);
		setUpdating(false);
	}

	private void addRow(String key, String tip, ModifiableComboBox box) {
		add(label(key, tip));
		add(box);
		add(spacer());
	}

	final void showMethods() {
		select(routeCombo, reach.getRoutingMethodType().getName());
		select(lossCombo, reach.getSedimentType().getName());
	}

	/**
	 * Looks the name up among three loss types and returns null when none matches, which
	 * validateElement treats as no choice.
	 */
	private static ChannelLossType lossType(String name) {
		ChannelLossType[] types = { ChannelLossType.NONE, ChannelLossType.CONSTANT, ChannelLossType.PERCOLATION };
		for (int i = 0; i < types.length; i++)
			if (types[i].getName().equals(name))
				return types[i];
		return null;
	}

	@Override
	public void updateEnabledState() {
		super.updateEnabledState();
		// routeCombo stays null until the constructor creates it, so a call made before then only
		// does the base work.
		if (routeCombo == null)
			return;
		routeCombo.setEnabled(basinModel.isWritable());
		lossCombo.setEnabled(basinModel.isWritable());
	}

	/**
	 * Gives the reach the chosen methods, each only when it was changed here.
	 */
	@Override
	public boolean validateElement() {
		boolean valid = super.validateElement();
		RouteType route = RouteType.fromName((String) routeCombo.getSelectedItem());
		// The new method is set only when the box was changed here, the choice is not UNSPECIFIED
		// and it differs from the reach's current type, so reselecting the current method keeps
		// its parameters.
		if (routeCombo.isModified() && !route.equals(RouteType.UNSPECIFIED) && !route.equals(reach.getRoutingMethodType()))
			reach.setRoutingMethod(route);
		ChannelLossType loss = lossType((String) lossCombo.getSelectedItem());
		if (lossCombo.isModified() && loss != null && !loss.equals(reach.getSedimentType()))
			reach.setChannelLossMethod(loss);
		// Reselects the reach's real methods, so a choice that was not applied reverts on screen;
		// the method choices never make the result false.
		showMethods();
		return valid;
	}

	@Override
	public void refreshAll() {
		super.refreshAll();
		later(() -> {
			setUpdating(true);
			showMethods();
			setUpdating(false);
		});
	}
}
