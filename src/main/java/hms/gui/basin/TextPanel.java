/*
 * Edits which basin models a meteorologic model includes. buildLayout lists the project's basin
 * model names in sorted order and adds one yes/no combo box per name, and showValues selects yes
 * for each name the model already holds; applyChanges writes back the names set to yes and adds
 * references for the newly included ones.
 */
package hms.gui.basin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;
import hms.model.ModelManager;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;
import hms.model.precip.BasinModel;

/**
 * The basins tab of a meteorologic model: for each basin model of the project, whether the
 * meteorologic model includes its subbasins.
 */
public class TextPanel extends TankViewHandler {
	protected ModelManager manager;
	/**
	 * basinNames and includeBoxes are parallel, so entry i of each belongs to the same row; both
	 * are filled only in buildLayout, and showValues does not add rows.
	 */
	protected List basinNames = new ArrayList();
	protected List includeBoxes = new ArrayList();

	public TextPanel(ModelManager manager, BasinModel model) {
		super(model);
		this.manager = manager;
		buildLayout();
	}

	public void buildLayout() {
		for (Iterator i = manager.getBasinComponents().iterator(); i.hasNext();)
			basinNames.add(((ModelEntry) i.next()).getName());
		Collections.sort(basinNames, ModelSettings.getNameComparator());
		// Two header rows, then one row per basin model.
		formLayout(2 + basinNames.size(), 2);
		add(caption);
		add(label);
		add(new JLabel(Messages.getMessage("MetBasins_Basin_L")));
		add(new JLabel(Messages.getMessage("MetBasins_Include_L")));
		Vector<String> choices = new Vector<String>();
		choices.add(Messages.getMessage("MetBasins_Include_Yes"));
		choices.add(Messages.getMessage("MetBasins_Include_No"));
		for (Iterator i = basinNames.iterator(); i.hasNext();) {
			ModifiableComboBox box = combo(choices);
			includeBoxes.add(box);
			add(new JLabel((String) i.next()));
			add(box);
		}
		showValues();
	}

	final void showValues() {
		label.setText(model.getName());
		for (int i = 0; i < basinNames.size(); i++) {
			String choice = Messages.getMessage(model.hasModelNamed((String) basinNames.get(i)) ? "MetBasins_Include_Yes"
					: "MetBasins_Include_No");
			ModifiableComboBox box = (ModifiableComboBox) includeBoxes.get(i);
			box.setSelectedItem(choice);
			box.setText(choice);
		}
	}

	/**
	 * Makes the model include the chosen basin models; the subbasins of a basin model newly
	 * included are added to it.
	 */
	@Override
	public boolean applyChanges() {
		List included = new ArrayList();
		List added = new ArrayList();
		for (int i = 0; i < basinNames.size(); i++) {
			String name = (String) basinNames.get(i);
			ModifiableComboBox box = (ModifiableComboBox) includeBoxes.get(i);
			// Any other selection, including none, counts as excluded.
			if (Messages.getMessage("MetBasins_Include_Yes").equals(box.getSelectedItem())) {
				included.add(name);
				if (!model.hasModelNamed(name))
					added.add(name);
			}
		}
		// Changed when a name is newly included or the count differs: a model holding [A, B] with
		// A and C chosen adds C, while a model holding [A] with A kept changes nothing.
		boolean changed = !added.isEmpty() || model.getBasinModelNames().size() != included.size();
		model.setBasinModelNames(included);
		// Only names not held before the change get their references updated.
		for (Iterator i = added.iterator(); i.hasNext();)
			model.updateBasinModelReference((String) i.next(), true);
		if (changed)
			model.setModified(true);
		showValues();
		return true;
	}

	@Override
	public void refreshFromModel() {
		later(this::showValues);
	}
}
