/*
 * Grid variant of the elevation settings that reuses the parent's reading, writing and reflective
 * field access unchanged. It starts with no tic interval set, reports the precipitation parameter
 * id, and always reports unit system 2.
 */
package hec.map;

import hec.data.Parameter;
import hec.io.AsciiSerializable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;

public class GridGlyphDataRecord extends ElevationGlyphDataRecord
		implements AsciiSerializable, Serializable, Cloneable {
	public GridGlyphDataRecord() {
		super();
		// NEGATIVE_INFINITY stands in for an unset tic interval here, in place of the parent's
		// default of 10.
		_ticInterval = Double.NEGATIVE_INFINITY;
	}

	@Override
	protected void read0(String type, String param, BufferedReader inFile) {
		super.read0(type, param, inFile);
	}

	@Override
	protected void write0(BufferedWriter outFile) throws IOException {
		super.write0(outFile);
	}

	@Override
	public int getParamId() {
		return (Parameter.PARAMID_PRECIP);
	}

	@Override
	public int getUnitSystem() {
		// Fixed at 2 whatever setUnitSystem stored. write0 writes the _unitSystem field rather
		// than this value, so the saved key can differ from what this method returns.
		return (2);
	}

	@Override
	public Object getFieldObject(Field field) {
		Object obj = null;
		try {
			obj = field.get(this);
		} catch (IllegalAccessException e) {
			obj = super.getFieldObject(field);
		}
		return (obj);
	}

	@Override
	public boolean setFieldObject(Field field, Object value) {
		boolean status = true;
		try {
			field.set(this, value);
		} catch (IllegalAccessException ex) {
			status = super.setFieldObject(field, value);
		} catch (IllegalArgumentException ex) {
			status = super.setFieldObject(field, value);
		}

		return (status);
	}

}
