package hec.dssgui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import rma.awt.RmaJComboBox;

/**
 * Paired data to merge with the one selected, and which of its curves to take (or all).
 */
class MergePairedPanel extends AbstractDataSetPanel
{
	protected RmaJComboBox curveCombo;
	protected JLabel curveLabel;

	MergePairedPanel(GeneralTab tab)
	{
		super(tab);
	}

	@Override
	protected void buildControls()
	{
		super.buildControls();
		curveLabel = new JLabel("Curve:");
		curveLabel.setDisplayedMnemonic('C');
		curveCombo = new RmaJComboBox();
		curveLabel.setLabelFor(curveCombo);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.insets = new Insets(5, 5, 5, 5);
		add(curveLabel, c);
		c.gridx = 1;
		c.weightx = 1.0;
		add(curveCombo, c);
	}

	/** Lists the curves of the paired data chosen, then "All curves". */
	@Override
	public void valueChanged(javax.swing.event.ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
			return;
		curveCombo.removeAllItems();
		DataContainer dc = getPathname();
		if (dc instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) dc;
			for (int i = 0; i < pdc.numberCurves; i++)
				curveCombo.addItem(pdc.labelsUsed && pdc.labels != null && i < pdc.labels.length
						&& pdc.labels[i] != null && pdc.labels[i].length() > 0 ? pdc.labels[i] : "Curve " + (i + 1));
			curveCombo.addItem("All curves");
			curveCombo.setSelectedIndex(curveCombo.getItemCount() - 1);
		}
		super.valueChanged(e);
	}

	/** The curve chosen (from 0), or -1 for all. */
	public int getCurveIndex()
	{
		int index = curveCombo.getSelectedIndex();
		return (index < 0 || index == curveCombo.getItemCount() - 1) ? -1 : index;
	}
}
