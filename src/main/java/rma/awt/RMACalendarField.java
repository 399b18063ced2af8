package rma.awt;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Date field whose double click opens a dialog to pick the date.
 */
public class RMACalendarField extends RMADateField implements DateChooserField
{
	/** When false a double click does nothing. */
	boolean chooserEnabled = true;

	/** A field for dates like 01JAN2000. */
	public RMACalendarField()
	{
		this("DDMMMYYYY", "");
	}

	public RMACalendarField(String format, String text)
	{
		super(format, text);
		addMouseListener(new RMACalendarFieldClickListener(this));
	}

	public void setChooserEnabled(boolean enabled)
	{
		chooserEnabled = enabled;
	}

	@Override
	public boolean isCalenderToolEnabled()
	{
		return chooserEnabled;
	}

	/** Asks for a date, starting at the field's date or today, and shows the one chosen. */
	@Override
	public void displayChooserDialog()
	{
		if(!isEditable() || !isEnabled())
			return;
		Date start = getDate();
		SpinnerDateModel model = new SpinnerDateModel(start == null ? new Date() : start, null, null,
			java.util.Calendar.DAY_OF_MONTH);
		JSpinner spinner = new JSpinner(model);
		spinner.setEditor(new JSpinner.DateEditor(spinner, "dd MMM yyyy"));
		int answer = JOptionPane.showConfirmDialog(this, spinner, "Select Date",
			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if(answer == JOptionPane.OK_OPTION)
		{
			setDate(model.getDate());
			setModified(true);
		}
	}
}
