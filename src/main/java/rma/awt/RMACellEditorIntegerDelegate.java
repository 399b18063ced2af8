package rma.awt;

import hec.data.DataSetException;
import hec.data.ParamInteger;
import hec.data.Parameter;
import hec.data.Units;

import rma.util.RMAIO;

/**
 * Integer cell delegate that converts between the value's unit system and the editor's unit
 * system.
 */
final class RMACellEditorIntegerDelegate extends RMACellEditor.EditorDelegate {
	final RMACellEditor editor;
	private final RMAIntegerField intField;
    RMACellEditorIntegerDelegate(RMACellEditor editor, RMAIntegerField _f) {
	    super(editor);
	    this.editor = editor;
	    intField=_f;
    }
    
    /**
     * In the case where there is a value and the units system has changed,
     * the conversion has to be done by the editor, so the units system
     * and unconverted value must be extracted from value, converted
     * to the cell table default parameter unit and displayer format,
     * then the string representation of that converted value is used
     * to set the editor.
     */
    @Override
	public void setValue(Object value) {
		if (value instanceof ParamInteger) { 
			// When the systems match, parameterId and unitSystem are recorded without conversion.
			if(editor._unitSystem == ((ParamInteger)value).getUnitSystem()) {  // no conversion required
				unitSystem = ((ParamInteger)value).getUnitSystem();
				parameterId = ((ParamInteger)value).getParameterId();
				intField.setText(value.toString());
				return;
			} else {
				ParamInteger pi = (ParamInteger) value;
				// The value's own system and parameter are kept so getCellEditorValue can convert
				// the result back.
				unitSystem = pi.getUnitSystem();
				parameterId = pi.getParameterId();  // hopeully the parameter is the same in both
				String fromUnit,toUnit;
				fromUnit = Parameter.getUnitsStringForSystem(parameterId,unitSystem);
				toUnit   = Parameter.getUnitsStringForSystem(parameterId,editor._unitSystem);
				try {
					// The conversion works on an array in place, so the int is wrapped as a
					// one-element double array.
					double[] x = {(double)pi.getValue()};
					Units.convertUnits(x, fromUnit, toUnit);
					// The converted value is shown with zero decimals.
					intField.setText(RMAIO.setPrecision2(x[0],0));
					return;
				} catch (DataSetException e) {
					System.out.println("EXCEPTION <RmaCellRenderer.getTableCellRendererComponent()> : "+e.getMessage());
				}					
			}
		}  
		// A conversion failure also ends here, so the field shows the unconverted value
		// and no parameter is kept for a later conversion.
		parameterId = Integer.MIN_VALUE;
		intField.setText(value!=null?value.toString():"");
	}
	
	/**
	 * When an editor is active and its value
	 * is needed, the value is extracted and converted. If it cannot be converted,
	 * an empty string is returned.
	 * After a conversion, the parameter id is reset and the field is
	 * marked as unmodified.
	 */
    @Override
	public Object getCellEditorValue() {
		String edtCvrtStr = intField.getText();
		// Integer.MIN_VALUE marks that no parameter is known, so the raw text is returned.
		if(parameterId == Integer.MIN_VALUE ) {  // no conversion info
			return edtCvrtStr;
		} else {
			int intVal = RMAIO.parseInt(edtCvrtStr);
			if(editor._unitSystem == unitSystem) {  // no conversion required
				ParamInteger pi = new ParamInteger(intVal,parameterId);
				pi.setUnitSystem(unitSystem);
				return pi;
			}
			String fromUnit,toUnit;
			// The units are swapped compared with setValue, because the text is in the editor's
			// system and must go back to the value's system.
			fromUnit = Parameter.getUnitsStringForSystem(parameterId,editor._unitSystem);
			toUnit   = Parameter.getUnitsStringForSystem(parameterId,unitSystem);
			try {
				double[] vals = new double[1];
				vals[0] = intVal;
				Units.convertUnits(vals, fromUnit, toUnit);
				String precStr = RMAIO.setPrecision2(vals[0], 0);
				ParamInteger pi = new ParamInteger(RMAIO.parseInt(precStr),parameterId);
				pi.setUnitSystem(unitSystem);
				// After the reset, later calls return plain text until setValue supplies a
				// parameter again.
				parameterId  = Integer.MIN_VALUE;
				intField.setModified(false);
				return pi;
			} catch (DataSetException e) {
				System.out.println("EXCEPTION <RmaCellRenderer.getTableCellRendererComponent()> : "+e.getMessage());
				return "";
			}					
		}
	}
}
