package hms.gui;

/** Makes the HEC-1 import dialog's inputs editable again once an import has ended. */
final class HecImportUnlockTask implements Runnable
{
	private final HecImportDialog dialog;

	HecImportUnlockTask(HecImportDialog dialog)
	{
		this.dialog = dialog;
	}

	public void run()
	{
		dialog.hecFileField.setEnabled(true);
		dialog.dataSetNameField.setEnabled(true);
		dialog.startDateField.setEnabled(true);
		dialog.endDateField.setEnabled(true);
		dialog.browseHecButton.setEnabled(true);
		dialog.browseDssButton.setEnabled(true);
		dialog.importButton.setEnabled(true);
	}
}
