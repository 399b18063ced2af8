package hec.client;

import rma.awt.RmaJTextArea;

/**
 * The summary text of the repeat dialog, wrapped at word boundaries.
 */
final class MessageTextArea extends RmaJTextArea
{
	final RepeatDialog dialog;

	MessageTextArea(RepeatDialog dialog)
	{
		super();
		this.dialog = dialog;
		setLineWrap(true);
		setWrapStyleWord(true);
	}
}
