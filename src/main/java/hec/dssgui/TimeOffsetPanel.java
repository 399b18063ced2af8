package hec.dssgui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

import rma.awt.RMAIntegerField;
import rma.awt.RmaJCheckBox;
import rma.awt.RmaJComboBox;

/**
 * An offset or span of time: an amount and a unit ("8Hour"), optionally behind a check box that
 * says whether one is given at all.
 */
public class TimeOffsetPanel extends JPanel
{
	static final String[] UNITS = {"Minute", "Hour", "Day", "Week", "Month", "Year"};

	protected RmaJCheckBox _specifyOffsetCheck;
	protected RMAIntegerField _offsetAmtFld = new RMAIntegerField();
	protected RmaJComboBox _offsetCombo = new RmaJComboBox(UNITS);

	public TimeOffsetPanel()
	{
		this(true);
	}

	/** With a check box, the offset is given only while it is ticked. */
	public TimeOffsetPanel(boolean withCheckBox)
	{
		super(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0, 5, 0, 0);
		if (withCheckBox) {
			_specifyOffsetCheck = new RmaJCheckBox("Specify");
			add(_specifyOffsetCheck, c);
			_specifyOffsetCheck.addActionListener(new OffsetCheckListener(this));
			_offsetAmtFld.setEditable(false);
			_offsetCombo.setEnabled(false);
		}
		_offsetAmtFld.setColumns(5);
		add(_offsetAmtFld, c);
		_offsetCombo.setSelectedItem("Hour");
		add(_offsetCombo, c);
	}

	/** True without a check box, else when it is ticked. */
	public boolean isOffsetSelected()
	{
		return _specifyOffsetCheck == null || _specifyOffsetCheck.isSelected();
	}

	/** An offset that is asked for needs an amount. */
	public boolean hasValidData()
	{
		return !isOffsetSelected() || _offsetAmtFld.getText().trim().length() > 0;
	}

	/** The offset, such as "8Hour"; empty when none is given. */
	public String getIntervalString()
	{
		if (!isOffsetSelected() || _offsetAmtFld.getText().trim().length() == 0)
			return "";
		return _offsetAmtFld.getValue() + (String) _offsetCombo.getSelectedItem();
	}

	@Override
	public void addKeyListener(KeyListener listener)
	{
		_offsetAmtFld.addKeyListener(listener);
	}

	public void addActionListener(ActionListener listener)
	{
		if (_specifyOffsetCheck != null)
			_specifyOffsetCheck.addActionListener(listener);
		_offsetCombo.addActionListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		if (_specifyOffsetCheck != null)
			_specifyOffsetCheck.setEnabled(enabled);
		_offsetAmtFld.setEnabled(enabled);
		_offsetCombo.setEnabled(enabled && isOffsetSelected());
	}
}
