package rma.awt;

/**
 * A date field that can show a dialog to choose its date.
 */
public interface DateChooserField
{
	public boolean isCalenderToolEnabled();

	public void displayChooserDialog();
}
