/*
 * Edits a cell in a decimal field, keeping ParamDouble values with their parameter id and unit
 * system, and other values as text.
 */
package rma.awt;

import hec.data.ParamDouble;

final class RMACellEditorDecimalDelegate extends RMACellEditor.EditorDelegate {
	final RMACellEditor editor;
	private final RMADecimalField decimalField;
    RMACellEditorDecimalDelegate(RMACellEditor editor, RMADecimalField _f) {
	    super(editor);
	    this.editor = editor;
	    decimalField=_f;
    }

    @Override
	public void setValue(Object value) {
		if(value instanceof ParamDouble) { 
			parameterId = ((ParamDouble) value).getParameterId();
			// Precision is forced only when it has been set, meaning it is not Integer.MIN_VALUE,
			// and the field is not formatting by parameter.
			if(precision!=Integer.MIN_VALUE && ! decimalField.useDecimalFormatForParameters())
				decimalField.setPrecision(precision);
			unitSystem = ((ParamDouble) value).getUnitSystem();
			decimalField.setValue((ParamDouble) value);
			decimalField.setDisplayScaleFactor(editor._paramScaleId,editor._scaleFactor);
			decimalField.setDisplayUnitsSystem(editor._unitSystem);
		} else {  // not a parameter
			// getCellEditorValue reads this -1 and returns the field's plain text instead of
			// building a ParamDouble.
			parameterId =-1; // use -1 as indicator that no parameter is involved.
			decimalField.setText(value!=null?value.toString():"");
		}
	}

    @Override
	public Object getCellEditorValue() {
		if (parameterId == -1) {
			return decimalField.getText();
		} else {
			ParamDouble pd = decimalField.getParamValue();
			// The field is marked unmodified once its value has been handed back to the editor.
			decimalField.setModified(false);
			return pd;
		}
	}
}
