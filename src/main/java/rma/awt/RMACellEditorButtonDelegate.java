package rma.awt;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JButton;

/**
* Delegate that shows a cell value as the text of a button.
*/
final class RMACellEditorButtonDelegate extends RMACellEditor.EditorDelegate {
	/**
	 * Button delegate; the cell value is only shown as button text and comes back as a String.
	 */
	final RMACellEditor editor;
	private final JButton bt;
    RMACellEditorButtonDelegate(RMACellEditor editor, JButton button) {
	    super(editor);
	    this.editor = editor;
	    bt=button;
    }
    
    @Override
	public void setValue(Object value) {
		if(value != null)
			bt.setText(value.toString());
		else
			bt.setText("");
	}
	
    @Override
	public Object getCellEditorValue() {
		// A null text is returned as an empty string, so the result is never null.
		return bt.getText()==null?"":bt.getText();
	}

	/**
	* Returns false for mouse drag events, true otherwise.
	*/
    @Override
	public boolean shouldSelectCell(EventObject anEvent) {
		// A drag does not select the edited cell.
		if (anEvent instanceof MouseEvent) {
			MouseEvent e = (MouseEvent) anEvent;
			return e.getID() != MouseEvent.MOUSE_DRAGGED;
		}
		return true;
	}

}
