package hec.dssgui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Position;

/** Transfer Handler for dragging pathnames, text and lists between
 *  components of a ListSelection. This also serves as the TransferHandler
 *  for dragging files onto the GUI and importing them.
**/
class PathnameTransferHandler extends TransferHandler{

    protected String lineSeparator = "\n";
    Position selectionStart = null;
    Position selectionEnd = null;
	/**
		Flavor representing a list of files in the OS' file system.
	**/
	private DataFlavor fileListFlavor;

	private DataFlavor stringFlavor;
	/**
		MIME type for local object references.
	**/
	String referenceMimeType = "application/x-java-jvm-local-objectref;class=hec.dssgui.DataReferenceSet";
	/**
	 * Shared by all handlers and created on first use by hasReferenceFlavor. Stays null if the
	 * reference class cannot be loaded.
	 */
	public static DataFlavor referenceFlavor = null;

	private ListSelection listSelection;

	private JTextArea textArea;
	private PathnameTable pathnameTable;

	PathnameTransferHandler(ListSelection listSelection) {
		this.listSelection = listSelection;
		fileListFlavor = DataFlavor.javaFileListFlavor;
		stringFlavor = DataFlavor.stringFlavor;
	}

	/*
	creates the flavor used for drag and drop of data references
    */
	protected void createReferenceFlavor() {
		//
		// This flavor is used to drag pathnames from the pathnameTable.
		//
		try {
			referenceFlavor = new DataFlavor(referenceMimeType);
		}
		catch (ClassNotFoundException e) {
			// Do nothing
		}
	}

	/*
	this method accepts data that has been dropped.
    */
	public boolean importData(JComponent comp, Transferable transferableData) {
		// canImport refuses any transfer that offers a string flavor without a file list, even one
		// that also offers the reference flavor.
		if (!canImport(comp, transferableData.getTransferDataFlavors())) {
			return false;
		}

		try {
			// File lists take precedence over every other flavor offered in the same transfer.
			if (hasFileListFlavor(transferableData.getTransferDataFlavors())) {
				List files = null;
				files = (List)transferableData.getTransferData(fileListFlavor);

				listSelection.importVariousFileTypes(files);
				return true;
			}

			if (hasStringFlavor(transferableData.getTransferDataFlavors())) {
				//  Check to see if they dropped the text within its own dragged selection.
				//  If so, do nothing.
				JTextArea newTextArea = (JTextArea) comp;
				// The Positions recorded when the drag started follow later edits to the document.
				// A drop whose caret falls inside that range, ends included, leaves the text as it
				// is.
				if ((newTextArea.equals(textArea)) &&
					(newTextArea.getCaretPosition() >= selectionStart.getOffset()) &&
					(newTextArea.getCaretPosition() <= selectionEnd.getOffset())
				) {
					return true;
				}
				newTextArea.replaceSelection((String)transferableData.getTransferData(stringFlavor));
				return true;
			}
			if (hasReferenceFlavor(transferableData.getTransferDataFlavors())) {
				DataReferenceSet set = null;
				// The data is read with DataReferenceSet.dssPathnameFlavor, not with
				// referenceFlavor.
				set = (DataReferenceSet) transferableData.getTransferData(DataReferenceSet.dssPathnameFlavor);
				System.out.println(set);
				listSelection.dataDropped(comp,set);
				return true;
			}
		} catch (UnsupportedFlavorException ufe) {
			System.out.println("importData: unsupported data flavor");
			return false;
		} catch (IOException ieo) {
			System.out.println("importData: I/O exception");
			return false;
		}
		return false;
	}

	//  Builds a Transferable from a JTextArea, PathnameTable or JList
	protected Transferable createTransferable(JComponent comp) {
		// Remembers the source area and its selection so importData can recognise a drop back onto
		// the dragged text.
		if (comp instanceof JTextArea) {
			textArea = (JTextArea) comp;
			int start = textArea.getSelectionStart();
			int end = textArea.getSelectionEnd();
			Document doc = textArea.getDocument();

			// An empty selection returns null, so no transfer is started.
			if (start == end) return null;

			try {
				selectionStart = doc.createPosition(start);
				selectionEnd = doc.createPosition(end);
			} catch (BadLocationException ble) {
				System.out.println("Can't create position - unable to remove text from source.");
			}
			String selectedText = textArea.getSelectedText();
			return (Transferable) new StringSelection(selectedText);
		} else if (comp instanceof PathnameTable) {
			pathnameTable = (PathnameTable) comp;
			Transferable pathTransfer = pathnameTable.getSelectedPathnames();
			return pathTransfer;

		} else if (comp instanceof JList) {
			JList list = (JList) comp;
			Object selectedObjects[] = list.getSelectedValues();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < selectedObjects.length; i++) {
				// Items are joined by newlines with no trailing separator, e.g. A and B give
				// "A\nB". An empty selection gives "".
				if (i>0)	sb.append("\n");
				sb.append(selectedObjects[i].toString());
			}
			Transferable stringTransfer = new StringSelection(sb.toString());
			return stringTransfer;
		}

		return null;
	}

	public int getSourceActions(JComponent comp) {
		// Only copying is offered, so the drag source is never altered by a drop.
		return COPY;
	}

	/*
	Verifies that this import can be completed.
	File lists and data references are accepted;
	plain strings are refused.
	*/
	public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
		if (hasFileListFlavor(transferFlavors)) { return true; }
		if (hasStringFlavor(transferFlavors)) { return false; }

		if (hasReferenceFlavor(transferFlavors)) { return true; }
		return false;
	}

	/* Handy convenience method to see if we can handle a whole list
		of flavors with specific focus on a FileList.
	*/
	private boolean hasFileListFlavor(DataFlavor flavors[]) {
		for (int i=0; i < flavors.length; i++) {
		    if (fileListFlavor.equals(flavors[i])) { return true; }
		}
		return false;
	}

	/* Handy convenience method to see if we can handle a whole list
		of flavors with specific focus on a String.
	*/
	private boolean hasStringFlavor(DataFlavor flavors[]) {
		for (int i=0; i < flavors.length; i++) {
		    if (stringFlavor.equals(flavors[i])) { return true; }
		}
		return false;
	}

	/** Handy convenience method to see if we can handle a whole list of flavors,
	    with specific focus on our reference flavor.
	**/
	private boolean hasReferenceFlavor(DataFlavor flavors[]) {
		// The flavor is built here on first use. Every lookup of the reference flavor passes
		// through this method.
		if (referenceFlavor == null) {
			createReferenceFlavor();
		}

		for (int i=0; i < flavors.length; i++) {
		    if (referenceFlavor.equals(flavors[i])) { return true; }
		}
		return false;
	}
}
