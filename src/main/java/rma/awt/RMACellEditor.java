package rma.awt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import rma.util.RMAConst;

/**
 * Table cell editor built on one of the library's fields or a Swing component; an EditorDelegate
 * moves the value between the cell and the component (parameter values keep their parameter and
 * are converted to and from the editor's unit system).
 */
public class RMACellEditor extends AbstractCellEditor implements TableCellEditor
{
	protected JComponent editorComponent;
	protected EditorDelegate delegate;
	protected int clickCountToStart = 1;

	/** The table, row and column being edited. */
	JTable table;
	int row;
	int column;
	/** The unit system values are edited in. */
	int _unitSystem = 1;
	/** Values of this parameter are edited multiplied by _scaleFactor. */
	int _paramScaleId = RMAConst.UNDEF_INT;
	double _scaleFactor = 1.0;

	public RMACellEditor(JTextField textField)
	{
		editText(textField, new RMACellEditorTextFieldDelegate(this, textField));
	}

	public RMACellEditor(RMADecimalField field)
	{
		editText(field, new RMACellEditorDecimalDelegate(this, field));
	}

	public RMACellEditor(RMAIntegerField field)
	{
		editText(field, new RMACellEditorIntegerDelegate(this, field));
	}

	public RMACellEditor(RMADescriptionField field)
	{
		editText(field, new RMACellEditorDescriptionDelegate(this, field));
	}

	/** A text field: editing starts on a double click and its Enter stops it. */
	private void editText(JTextField field, EditorDelegate d)
	{
		editorComponent = field;
		clickCountToStart = 2;
		delegate = d;
		field.addActionListener(d);
	}

	public RMACellEditor(JTextArea textArea)
	{
		editorComponent = textArea;
		clickCountToStart = 2;
		delegate = new RMACellEditorTextAreaDelegate(this, textArea);
	}

	public RMACellEditor(JCheckBox checkBox)
	{
		editorComponent = checkBox;
		delegate = new RMACellEditorCheckBoxDelegate(this, checkBox);
		checkBox.addActionListener(delegate);
		checkBox.setRequestFocusEnabled(false);
	}

	public RMACellEditor(JComboBox comboBox)
	{
		editorComponent = comboBox;
		comboBox.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		delegate = new RMACellEditorComboDelegate(this, comboBox);
		comboBox.addActionListener(delegate);
	}

	public RMACellEditor(JButton button)
	{
		editorComponent = button;
		delegate = new RMACellEditorButtonDelegate(this, button);
		button.addActionListener(delegate);
	}

	public Component getComponent()
	{
		return editorComponent;
	}

	public void setClickCountToStart(int count)
	{
		clickCountToStart = count;
	}

	/** The unit system parameter values are shown in while edited. */
	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	/** Values of the parameter are edited multiplied by the factor. */
	public void setDisplayScaleFactor(int paramId, double factor)
	{
		_paramScaleId = paramId;
		_scaleFactor = factor;
	}

	/** Decimals shown for parameter values; Integer.MIN_VALUE keeps the field's own. */
	public void setPrecision(int precision)
	{
		delegate.precision = precision;
	}

	@Override
	public Object getCellEditorValue()
	{
		return delegate.getCellEditorValue();
	}

	@Override
	public boolean isCellEditable(EventObject e)
	{
		return delegate.isCellEditable(e);
	}

	@Override
	public boolean shouldSelectCell(EventObject e)
	{
		return delegate.shouldSelectCell(e);
	}

	@Override
	public boolean stopCellEditing()
	{
		return delegate.stopCellEditing();
	}

	@Override
	public void cancelCellEditing()
	{
		delegate.cancelCellEditing();
	}

	@Override
	public Component getTableCellEditorComponent(JTable tbl, Object value, boolean isSelected, int r, int c)
	{
		table = tbl;
		row = r;
		column = c;
		delegate.setValue(value);
		return editorComponent;
	}

	/**
	 * Moves a value between the cell and the editor component.
	 */
	public static class EditorDelegate implements ActionListener, ItemListener, Serializable
	{
		final RMACellEditor cellEditor;
		protected Object value;
		/** Parameter of the value being edited; Integer.MIN_VALUE (or -1) when it is plain text. */
		protected int parameterId = RMAConst.UNDEF_INT;
		/** Unit system of the value being edited. */
		protected int unitSystem = 1;
		protected int precision = RMAConst.UNDEF_INT;

		public EditorDelegate(RMACellEditor editor)
		{
			cellEditor = editor;
		}

		public Object getCellEditorValue()
		{
			return value;
		}

		public void setValue(Object value)
		{
			this.value = value;
		}

		public boolean isCellEditable(EventObject e)
		{
			if(e instanceof MouseEvent)
				return ((MouseEvent)e).getClickCount() >= cellEditor.clickCountToStart;
			return true;
		}

		public boolean shouldSelectCell(EventObject e)
		{
			return true;
		}

		public boolean stopCellEditing()
		{
			if(cellEditor.editorComponent.getInputVerifier() != null
				&& !cellEditor.editorComponent.getInputVerifier().verify(cellEditor.editorComponent))
				return false;
			cellEditor.fireEditingStopped();
			return true;
		}

		public void cancelCellEditing()
		{
			cellEditor.fireEditingCanceled();
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			cellEditor.stopCellEditing();
		}

		@Override
		public void itemStateChanged(ItemEvent e)
		{
			cellEditor.stopCellEditing();
		}
	}
}
