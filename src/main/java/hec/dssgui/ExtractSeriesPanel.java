package hec.dssgui;

import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import javax.swing.JLabel;
import javax.swing.JTextField;

import rma.awt.RmaJCheckBox;

/**
 * Options for extracting the values of the selected time series whose times fall between two
 * specifications of one kind (months "JAN" to "MAR", days of the week, days of the year "15MAR",
 * times of day "0800", or days of the month), each included or not, after moving the times by an
 * offset.
 */
class ExtractSeriesPanel extends ComputablePanel
{
	final TransformTab transformTab;
	protected JTextField startField = new JTextField(10);
	protected JTextField endField = new JTextField(10);
	protected RmaJCheckBox startInclusiveCheck = new RmaJCheckBox("Include start", true);
	protected RmaJCheckBox endInclusiveCheck = new RmaJCheckBox("Include end", true);
	protected TimeOffsetPanel offsetPanel = new TimeOffsetPanel();
	protected JLabel startLabel;
	protected JLabel endLabel;

	ExtractSeriesPanel(TransformTab transformTab)
	{
		super(transformTab);
		this.transformTab = transformTab;
		startLabel = addField("Start:", 'S', startField, 0);
		addRow(startInclusiveCheck, 1, false);
		endLabel = addField("End:", 'E', endField, 2);
		addRow(endInclusiveCheck, 3, false);
		addField("Time Offset:", 'T', offsetPanel, 4);
		addRow(new JLabel("e.g. JAN to MAR, MON to FRI, 15MAR to 30JUN, 0800 to 1700, 1 to 15"), 5, true);
		ComputeEnableKeyListener listener = new ComputeEnableKeyListener(this);
		startField.addKeyListener(listener);
		endField.addKeyListener(listener);
		offsetPanel.addKeyListener(listener);
		offsetPanel.addActionListener(new ElementRowEditor(this));
	}

	public String getStartTime()
	{
		return startField.getText().trim();
	}

	public String getEndTime()
	{
		return endField.getText().trim();
	}

	public boolean isStartInclusive()
	{
		return startInclusiveCheck.isSelected();
	}

	public boolean isEndInclusive()
	{
		return endInclusiveCheck.isSelected();
	}

	/** The offset in minutes. */
	public int getOffsetIndex()
	{
		String offset = offsetPanel.getIntervalString();
		if (offset.length() == 0)
			return 0;
		int amount = offsetPanel._offsetAmtFld.getValue();
		String unit = (String) offsetPanel._offsetCombo.getSelectedItem();
		int minutes = unit.equals("Hour") ? 60 : unit.equals("Day") ? 1440 : unit.equals("Week") ? 10080 : 1;
		return amount * minutes;
	}

	@Override
	public boolean isComputable()
	{
		if (getStartTime().length() == 0) {
			setStatusLineText("No ", startLabel, " entered.");
			return false;
		}
		if (getEndTime().length() == 0) {
			setStatusLineText("No ", endLabel, " entered.");
			return false;
		}
		if (!(tab._parent.getSelectedDataSet() instanceof TimeSeriesContainer)) {
			setStatusLineText("Selected Data Set is not a Time Series");
			return false;
		}
		clearStatusLineText();
		return true;
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc)
	{
		setEnabled(dc instanceof TimeSeriesContainer);
	}
}
