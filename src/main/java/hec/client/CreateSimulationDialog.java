package hec.client;

import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.model.Simulation;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import rma.awt.ButtonCmdPanel;
import rma.awt.RMAInsets;
import rma.awt.RMAJDialog;
import rma.awt.RmaJTextField;
import rma.util.RMAIO;

/**
 * Makes (or edits) a simulation: its name and description, its start date and time, end date and
 * lookback date, and the alternatives it runs (ticked in a table). The lookback date follows the
 * start date until the user edits it. Changing the end or lookback date of an existing simulation
 * ticks "Run new extract".
 */
public class CreateSimulationDialog extends RMAJDialog
{
	/** A date field and a time field read as one time. */
	static final class DateGroup
	{
		final RmaJTextField date;
		final RmaJTextField time;

		DateGroup(RmaJTextField date, RmaJTextField time)
		{
			this.date = date;
			this.time = time;
		}

		/** The time entered, as the only element (none when it doesn't parse). */
		HecTimeArray getDateTime()
		{
			HecTimeArray a = new HecTimeArray();
			HecTime t = new HecTime(date.getText().trim(), time.getText().trim());
			if (t.isDefined())
				a.set(new int[] {t.getMinutes()});
			return a;
		}
	}

	final RmaJTextField jTFName = new RmaJTextField(25);
	final RmaJTextField jTFDescription = new RmaJTextField(25);
	final RmaJTextField jTFStartDate = new RmaJTextField(10);
	final RmaJTextField jTFStartTime = new RmaJTextField(6);
	final RmaJTextField jTFEndDate = new RmaJTextField(10);
	final RmaJTextField jTFLookbackDate = new RmaJTextField(10);
	/** The lookback date field: while the user has not edited it, it follows the start date. */
	final RmaJTextField modifiableField = jTFLookbackDate;
	final DateGroup m_StartDateGroup = new DateGroup(jTFStartDate, jTFStartTime);
	final JCheckBox runNewExtractCB = new JCheckBox("Run new extract");
	final AlternativeTooltipTable alternativeTable;
	Simulation m_simulation;

	public CreateSimulationDialog(Frame parent, boolean modal)
	{
		super(parent, "Create Simulation", modal);
		alternativeTable = new AlternativeTooltipTable(this, this, new Object[] {"Run", "Alternative", "Description"});
		alternativeTable.setToolTipText("Tick the alternatives the simulation runs");
		JPanel p = new JPanel(new GridBagLayout());
		String[] labels = {"Name:", "Description:", "Start Date:", "Start Time:", "End Date:", "Lookback Date:"};
		RmaJTextField[] fields = {jTFName, jTFDescription, jTFStartDate, jTFStartTime, jTFEndDate, jTFLookbackDate};
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = RMAInsets.insets(5, 5, 0, 5);
		SimulationActionListener action = new SimulationActionListener(this);
		for (int i = 0; i < labels.length; i++)
		{
			gbc.gridx = 0;
			gbc.gridy = i;
			gbc.weightx = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.fill = GridBagConstraints.NONE;
			p.add(new JLabel(labels[i]), gbc);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			p.add(fields[i], gbc);
			fields[i].addActionListener(action);
		}
		gbc.gridx = 0;
		gbc.gridy = labels.length;
		gbc.gridwidth = 2;
		p.add(runNewExtractCB, gbc);
		gbc.gridy++;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		p.add(alternativeTable.getScrollPane(), gbc);
		jTFStartDate.addFocusListener(new StartDateFocusListener(this));
		jTFStartTime.addFocusListener(new StartTimeFocusListener(this));
		jTFEndDate.addFocusListener(new EndDateFocusAdapter(this));
		jTFLookbackDate.addFocusListener(new LookbackDateFocusAdapter(this));
		ButtonCmdPanel buttons = new ButtonCmdPanel(ButtonCmdPanel.OK | ButtonCmdPanel.CANCEL);
		buttons.addCmdPanelListener(new OkCancelButtonListener(this));
		addWindowListener(new CancelWindowAdapter(this));
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultSize(450, 450);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Sets the start from "date, time"; the lookback date follows while not edited. */
	void applyStartTime(String s)
	{
		HecTime t = new HecTime();
		if (t.set(s) != 0 && t.set(s.replace(",", "")) != 0)
			return;
		jTFStartDate.setText(t.date(4));
		jTFStartTime.setText(t.time());
		if (!modifiableField.isModified())
		{
			jTFLookbackDate.setText(t.date(4));
			jTFLookbackDate.setModified(false);
		}
	}

	/** Enter in a field: the start date and time are read again. */
	void handleAction()
	{
		HecTimeArray start = m_StartDateGroup.getDateTime();
		if (start.numberElements() > 0)
		{
			HecTime t = start.element(0);
			applyStartTime(t.date(4) + ", " + t.time());
		}
	}

	String getEndDate()
	{
		return jTFEndDate.getText().trim();
	}

	String getLookbackDate()
	{
		return jTFLookbackDate.getText().trim();
	}

	/** OK needs a name, a start that parses and an end date. */
	void jBOK_actionPerformed()
	{
		String problem = null;
		if (jTFName.getText().trim().length() == 0)
			problem = "Please enter a name for the simulation.";
		else if (m_StartDateGroup.getDateTime().numberElements() == 0)
			problem = "The start date and time are not valid.";
		else if (getEndDate().length() == 0)
			problem = "Please enter an end date.";
		if (problem != null)
		{
			RMAIO.postError(this, problem);
			return;
		}
		setVisible(false);
	}

	void jBCancel_actionPerformed()
	{
		setVisible(false);
	}
}
