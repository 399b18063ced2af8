/*
 * Shows and edits the four yes-or-no options of a gage weights precipitation method, and lists the
 * subbasins whose precipitation element is a CompositeSubbasin. The constructor collects those
 * elements, builds the form, then creates one listener on the model and one on the method.
 * showValues copies the method's options and the sorted item names into the widgets, and
 * applyChanges writes the four boxes back. dispose releases both listeners before the superclass's
 * own disposal.
 */
package hms.gui.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.data.ModelSettings;
import hms.model.precip.AbstractSeriesMethod;
import hms.model.precip.BasinModel;
import hms.model.precip.CompositeSubbasin;
import hms.model.precip.Subbasin;
import hms.model.precip.WeightedGagesMethod;

/**
 * The subbasins tab of a meteorologic model using gage weights: the options of the method and the
 * subbasins whose precipitation it weights from gages.
 */
public class ZoneTabHandler extends TankViewHandler implements WeightedGagesPanel {
	protected WeightedGagesMethod method;
	protected ModifiableComboBox hec1Box;
	protected ModifiableComboBox missingBox;
	protected ModifiableComboBox indexingBox;
	protected ModifiableComboBox overrideBox;
	protected List items = new ArrayList();
	protected DefaultListModel<String> subbasinList = new DefaultListModel<String>();
	private TableRefreshListener subbasinListener;
	private ModelChangeListener2 optionListener;

	public ZoneTabHandler(BasinModel model) {
		super(model);
		// The model's precipitation method must be gage weights, or the cast throws.
		method = (WeightedGagesMethod) model.getPrecipMethod();
		// Only subbasins whose precipitation element is a CompositeSubbasin enter items; all
		// others are skipped.
		for (Iterator i = model.getSubbasins().iterator(); i.hasNext();) {
			AbstractSeriesMethod element = ((Subbasin) i.next()).getPrecipElement();
			if (element instanceof CompositeSubbasin)
				items.add(element);
		}
		// The listeners are created only after buildLayout, so the widgets already exist when they
		// are attached.
		buildLayout();
		subbasinListener = new TableRefreshListener(this, this, model);
		optionListener = new ModelChangeListener2(this, this, method);
	}

	private ModifiableComboBox yesNo() {
		return combo("Gages_Yes", "Gages_No");
	}

	public void buildLayout() {
		hec1Box = yesNo();
		missingBox = yesNo();
		indexingBox = yesNo();
		overrideBox = yesNo();
		JScrollPane list = new JScrollPane(new JList<String>(subbasinList));
		showValues();
		formLayout(6, 2);
		add(caption);
		add(label);
		add(label("Gages_Hec1"));
		add(hec1Box);
		add(label("Gages_MissingZero"));
		add(missingBox);
		add(label("Gages_Indexing"));
		add(indexingBox);
		add(label("Gages_DepthOverride"));
		add(overrideBox);
		add(label("Gages_Subbasins"));
		add(list);
	}

	/**
	 * Selects the localized yes or no entry and sets the box's text to that same message.
	 */
	private static void select(ModifiableComboBox box, boolean yes) {
		String text = Messages.getMessage(yes ? "Gages_Yes" : "Gages_No");
		box.setSelectedItem(text);
		box.setText(text);
	}

	/**
	 * Any selection other than the yes message, including null, reads as false.
	 */
	private static boolean yes(ModifiableComboBox box) {
		return Messages.getMessage("Gages_Yes").equals(box.getSelectedItem());
	}

	final void showValues() {
		label.setText(model.getName());
		select(hec1Box, method.isUseHec1Weighting());
		select(missingBox, method.isMissingAsZero());
		select(indexingBox, method.isUseIndexing());
		select(overrideBox, method.isAllowDepthOverride());
		Vector<String> names = new Vector<String>();
		for (Iterator i = items.iterator(); i.hasNext();)
			names.add(((CompositeSubbasin) i.next()).getName());
		// The names are sorted with the model's name comparator on every call, so the list order
		// does not depend on the order in which items were added.
		Collections.sort(names, ModelSettings.getNameComparator());
		subbasinList.clear();
		for (Iterator i = names.iterator(); i.hasNext();)
			subbasinList.addElement((String) i.next());
	}

	/**
	 * Told when a subbasin of the model gets a gage weights element.
	 */
	public void addItem(CompositeSubbasin item) {
		// Null and duplicate items are ignored, so a repeated notification does not list a
		// subbasin twice; the list on screen changes only at the next showValues.
		if (item != null && !items.contains(item))
			items.add(item);
	}

	/**
	 * Told when a subbasin is removed from the model.
	 */
	public void removeItem(CompositeSubbasin item) {
		// Removing an item that is not held does nothing; as with addItem, the shown list is
		// updated only by the next showValues.
		items.remove(item);
	}

	public void refreshDisplay() {
		refresh();
	}

	@Override
	public boolean applyChanges() {
		method.setUseHec1Weighting(yes(hec1Box));
		method.setMissingAsZero(yes(missingBox));
		method.setUseIndexing(yes(indexingBox));
		method.setAllowDepthOverride(yes(overrideBox));
		// Reads the method back into the boxes so they show what it stored; none of the options
		// can fail to parse, so the result is always true.
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		// showValues is passed to later instead of being run at once.
		later(this::showValues);
	}

	@Override
	public void dispose() {
		// Each listener is released once and its field set to null, so a second dispose skips it.
		if (subbasinListener != null) {
			subbasinListener.dispose();
			subbasinListener = null;
		}
		if (optionListener != null) {
			optionListener.detach();
			optionListener = null;
		}
		super.dispose();
	}
}
