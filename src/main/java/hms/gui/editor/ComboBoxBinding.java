package hms.gui.editor;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Binds a ModifiableComboBox to the editor through its selected item.
 */
final class ComboBoxBinding extends EditorDelegate {
    final DelegatingCellEditor context;
    private final ModifiableComboBox comboBox;

    ComboBoxBinding(DelegatingCellEditor context, ModifiableComboBox comboBox) {
        super(context);
        this.context = context;
        this.comboBox = comboBox;
    }

    @Override
    public void setValue(Object value) {
        comboBox.setSelectedItem(value);
    }

    @Override
    public Object getValue() {
        return comboBox.getSelectedItem();
    }

    /**
     * Returns true if the specified event is allowed to begin cell editing.
     *
     * @param	event		the event to test
     * @return	true if the event is ok to start cell editing
     */
    @Override
    public boolean acceptsEvent(EventObject event) 
	{	
		// Only mouse drags are refused, so dragging across cells does not open the combo. Key
		// events and all other events start editing.
		if( event instanceof MouseEvent )
		{
			// can't be a drag
			if( ((MouseEvent)event).getID() == MouseEvent.MOUSE_DRAGGED )
			{
				return false;
			}
		}		
		return true;
	}
}
