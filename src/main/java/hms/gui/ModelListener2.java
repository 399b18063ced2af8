/*
 * Edits four flags of a basin model in a non-modal dialog. The constructor lays out the boxes and
 * buttons once, open loads the current flags into the boxes and shows the dialog, and OK writes
 * them back. Any button then closes the dialog. setModel points the dialog at another project and
 * disposes it when no basin remains.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelManager;
import hms.model.basin.BasinModel;

import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;

/** The settings of the open basin model that apply to all its elements. */
class ModelListener2 extends JDialog implements ActionListener
{
	private BasinModel basin;
	private ModelManager project;
	private final JCheckBox localFlow = new JCheckBox(Messages.getMessage("BasinSettings_LocalFlow"));
	private final JCheckBox missingToZero = new JCheckBox(Messages.getMessage("BasinSettings_MissingToZero"));
	private final JCheckBox sediment = new JCheckBox(Messages.getMessage("BasinSettings_Sediment"));
	private final JCheckBox flowRatio = new JCheckBox(Messages.getMessage("BasinSettings_FlowRatio"));
	private final JButton okButton = new JButton(Messages.getMessage("BasinSettings_OK"));

	ModelListener2(BasinModel basin, ModelManager project)
	{
		super(hms.Hms.hmsFrame(), Messages.getMessage("BasinSettings_Title"), false);
		this.basin = basin;
		this.project = project;
		JPanel boxes = new JPanel(new GridLayout(0, 1));
		boxes.add(localFlow);
		boxes.add(missingToZero);
		boxes.add(sediment);
		boxes.add(flowRatio);
		JButton cancel = new JButton(Messages.getMessage("BasinSettings_Cancel"));
		okButton.addActionListener(this);
		cancel.addActionListener(this);
		setContentPane(DialogLayout.content(boxes, DialogLayout.buttonRow(okButton, cancel)));
	}

	void open()
	{
		// With no basin there is nothing to load, so the dialog stays hidden.
		if (basin == null) return;
		localFlow.setSelected(basin.isComputeLocalFlowAtJunctions());
		missingToZero.setSelected(basin.isMissingFlowToZero());
		sediment.setSelected(basin.isSedimentComputed());
		flowRatio.setSelected(basin.isFlowRatioEnabled());
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** Follows another project; with none the window closes. */
	void setModel(ModelManager model)
	{
		project = model;
		// A null project and a project without a basin model both leave basin null.
		basin = model == null ? null : model.getBasinModel();
		if (basin == null) dispose();
	}

	void setBusy(boolean busy)
	{
		setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor());
	}

	public void actionPerformed(ActionEvent e)
	{
		// The basin check covers a setModel call that cleared the basin while the dialog was open.
		if (e.getSource() == okButton && basin != null) {
			basin.setComputeLocalFlowAtJunctions(localFlow.isSelected());
			basin.setMissingFlowToZero(missingToZero.isSelected());
			basin.setSedimentComputed(sediment.isSelected());
			basin.setFlowRatioEnabled(flowRatio.isSelected());
		}
		// WINDOW_CLOSING is posted first so window listeners see the close as if the user had
		// closed the window. dispose alone does not fire windowClosing.
		dispatchEvent(new java.awt.event.WindowEvent(this, java.awt.event.WindowEvent.WINDOW_CLOSING));
		dispose();
	}
}
