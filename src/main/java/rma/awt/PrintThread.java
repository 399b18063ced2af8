package rma.awt;

import java.awt.event.ActionEvent;

/**
 * Prints a print preview's target away from the event thread.
 */
final class PrintThread extends Thread
{
	final PrintPreviewBackgroundPrintListener listener;

	PrintThread(PrintPreviewBackgroundPrintListener listener)
	{
		super("PrintPreview print");
		this.listener = listener;
	}

	@Override
	public void run()
	{
		new PrintPreviewPrintActionListener(listener.preview).actionPerformed(
			new ActionEvent(listener.preview, ActionEvent.ACTION_PERFORMED, "Print"));
	}
}
