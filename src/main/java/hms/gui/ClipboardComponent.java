package hms.gui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;

/** A component the Edit menu's cut, copy and paste act on while it is the current selection. */
public interface ClipboardComponent
{
	boolean canCut();

	boolean canCopy();

	boolean canPaste(Transferable contents);

	void cut(Clipboard clipboard);

	void copy(Clipboard clipboard);

	void paste(Transferable contents);
}
