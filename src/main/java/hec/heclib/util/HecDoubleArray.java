package hec.heclib.util;

import java.io.Serializable;

/**
 * A growable array of HecDouble; element(i) is the array's own element, so setting it sets the
 * array. Empty slots are undefined. The array's precision is given to every element.
 */
public class HecDoubleArray implements Serializable {

	protected HecDouble[] _elements = new HecDouble[0];
	protected int _precision = -1;

	public HecDoubleArray() {
	}

	public HecDoubleArray(int size) {
		setSize(size);
	}

	public HecDoubleArray(double[] values) {
		set(values);
	}

	public HecDoubleArray(HecDoubleArray array) {
		set(array);
	}

	public int numberElements() {
		return _elements.length;
	}

	public int numberValidElements() {
		int n = 0;
		for (int i = 0; i < _elements.length; i++) {
			if (_elements[i].isDefined()) n++;
		}
		return n;
	}

	public int numberMissingElements() {
		return _elements.length - numberValidElements();
	}

	/** True when any element is defined. */
	public boolean isDefined() {
		return numberValidElements() > 0;
	}

	/** Index of the last defined element, -1 if none. */
	public int lastDefined() {
		for (int i = _elements.length - 1; i >= 0; i--) {
			if (_elements[i].isDefined()) return i;
		}
		return -1;
	}

	/** The element, growing the array to hold index i. */
	public HecDouble element(int i) {
		if (i >= _elements.length) resize(i + 1);
		return _elements[i];
	}

	public double value(int i) {
		return element(i).value();
	}

	public void set(int i, double value) {
		element(i).set(value);
	}

	public void set(int i, HecDouble value) {
		element(i).set(value);
	}

	public void set(double[] values) {
		setSize(values == null ? 0 : values.length);
		for (int i = 0; i < _elements.length; i++) _elements[i].set(values[i]);
	}

	public void set(HecDoubleArray array) {
		_precision = array._precision;
		_elements = new HecDouble[array._elements.length];
		for (int i = 0; i < _elements.length; i++) _elements[i] = new HecDouble(array._elements[i]);
	}

	/** Makes every element undefined. */
	public void setUndefined() {
		for (int i = 0; i < _elements.length; i++) _elements[i].setUndefined();
	}

	/** A copy of the values. */
	public double[] getDoubleArray() {
		double[] d = new double[_elements.length];
		for (int i = 0; i < d.length; i++) d[i] = _elements[i].value();
		return d;
	}

	/** The smallest defined value (undefined when there is none). */
	public HecDouble minimum() {
		HecDouble min = new HecDouble();
		for (int i = 0; i < _elements.length; i++) {
			if (_elements[i].isDefined() && (!min.isDefined() || _elements[i].value() < min.value()))
				min.set(_elements[i]);
		}
		return min;
	}

	/**
	 * Index of the element equal to value; with closest, of the last element not above it.
	 * -1 when there is none.
	 */
	public int index(HecDouble value, boolean closest) {
		int found = -1;
		for (int i = 0; i < _elements.length; i++) {
			if (!_elements[i].isDefined()) continue;
			if (_elements[i].value() == value.value()) return i;
			if (closest && _elements[i].value() < value.value()) found = i;
		}
		return found;
	}

	public int precision() {
		return _precision;
	}

	public void setPrecision(int precision) {
		_precision = precision;
		for (int i = 0; i < _elements.length; i++) _elements[i].setPrecision(precision);
	}

	/** Sets the size, all elements undefined. */
	public void setSize(int size) {
		_elements = new HecDouble[Math.max(size, 0)];
		for (int i = 0; i < _elements.length; i++) _elements[i] = new HecDouble(HecDouble.UNDEFINED, _precision);
	}

	/** Grows or cuts at the end. */
	public void resize(int size) {
		resize(size, _elements.length);
	}

	/** Growing inserts the new undefined elements at anchor; shrinking removes elements from anchor on. */
	public void resize(int size, int anchor) {
		if (size < 0) size = 0;
		int old = _elements.length;
		anchor = Math.max(0, Math.min(anchor, old));
		int diff = size - old;
		HecDouble[] e = new HecDouble[size];
		for (int i = 0; i < size; i++) {
			int k;
			if (i < anchor) k = i;
			else if (diff > 0 && i < anchor + diff) k = -1;
			else k = i - diff;
			e[i] = (k >= 0 && k < old) ? _elements[k] : new HecDouble(HecDouble.UNDEFINED, _precision);
		}
		_elements = e;
	}
}
