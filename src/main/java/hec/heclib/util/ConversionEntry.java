/*
 * Pairs two unit names with an RpnFunction; the fields are set once in the constructor and
 * afterwards only read through package-private getters.
 */
package hec.heclib.util;

import rma.util.RpnFunction;

class ConversionEntry {

	private UnitName from = null;
	private UnitName to = null;
	private RpnFunction function = null;

	ConversionEntry(UnitName from, UnitName to, RpnFunction function) {
		this.from = from;
		this.to = to;
		this.function = function;
	}

	UnitName getFrom() {
		return this.to;
	}

	RpnFunction getFunction() {
		return function;
	}
}
