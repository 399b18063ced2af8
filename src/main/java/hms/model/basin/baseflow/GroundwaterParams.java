/*
 * Computes Boussinesq baseflow by reusing the recession method's starting flow, threshold logic
 * and compute loop, replacing only recede. As a result, both the base and any receding total
 * follow the aquifer law instead of the daily factor. Because getMethod reports BOUSSINESQ, the
 * inherited check skips the recession factor, and checkParameters adds checks for length,
 * conductivity and porosity. copyParameters and readParameters run the parent's pass first, then
 * handle the three aquifer values.
 */
package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.Subbasin2;
import hms.util.BasinFileReader;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Nonlinear Boussinesq baseflow: the recession of a horizontal unconfined aquifer drained by the
 * channels. Per unit channel length (q = Q * B / A for characteristic length B and subbasin area
 * A) the late-time Boussinesq solution gives -dq/dt = 4.8038 K^0.5 q^1.5 / (f B^1.5) for a
 * hydraulic conductivity K and drainable porosity f, so q(t) = q0 / (1 + c t sqrt(q0) / 2)^2.
 * The starting flow and the threshold are those of the recession method.
 */
public class GroundwaterParams extends FlowElement {

	protected ParamValue length;
	protected ParamValue conductivity;
	protected ParamValue porosity;

	public GroundwaterParams(Subbasin2 element) {
		super(element);
		int units = element.getUnitSystem();
		length = new ParamValue(ParameterType2.BOUSSINESQ_CHARACTERISTIC_LENGTH, units);
		conductivity = new ParamValue(ParameterType2.BOUSSINESQ_HYDRAULIC_CONDUCTIVITY, units);
		porosity = new ParamValue(ParameterType2.BOUSSINESQ_POROSITY, units);
	}

	public GroundwaterParams(GroundwaterParams other, Subbasin2 element) {
		super(other, element);
		length = new ParamValue(other.length);
		conductivity = new ParamValue(other.conductivity);
		porosity = new ParamValue(other.porosity);
	}

	public BaseflowMethod getMethod() {
		return BaseflowMethod.BOUSSINESQ;
	}

	public synchronized int setLength(HecDouble value) {
		return set(length, value);
	}

	public synchronized int setConductivity(HecDouble value) {
		return set(conductivity, value);
	}

	public synchronized int setPorosity(HecDouble value) {
		return set(porosity, value);
	}

	public synchronized int setLength(String text) {
		return parse(length, text);
	}

	public synchronized int setConductivity(String text) {
		return parse(conductivity, text);
	}

	public synchronized int setPorosity(String text) {
		return parse(porosity, text);
	}

	public synchronized ParamValue getLength() {
		return new ParamValue(length);
	}

	public synchronized ParamValue getConductivity() {
		return new ParamValue(conductivity);
	}

	public synchronized ParamValue getPorosity() {
		return new ParamValue(porosity);
	}

	public synchronized void setUnitSystem(int unitSystem) {
		length.setUnitSystem(unitSystem);
		conductivity.setUnitSystem(unitSystem);
		porosity.setUnitSystem(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	/** Metric values: B in m, K in m/s, A in m2, flows in m3/s. */
	protected double recede(double flow, int minutes) {
		double b = length.getMetricValue().value();
		// Dividing the metric value by 3,600,000 gives the m/s the formula uses, and the metric
		// area times 1e6 gives m2.
		double k = conductivity.getMetricValue().value() / 3600000.0;
		double f = porosity.getDoubleValue();
		double area = subbasin.getArea().getMetricValue().value() * 1.0e6;
		// A non-positive flow or parameter leaves the flow unchanged, which also keeps the square
		// roots and the divisions below from seeing zero or negative input.
		if (flow <= 0.0 || b <= 0.0 || k <= 0.0 || f <= 0.0 || area <= 0.0) {
			return flow;
		}
		double q = flow * b / area;
		double c = 4.8038 * Math.sqrt(k) / (f * Math.pow(b, 1.5));
		// minutes * 60 turns the interval into seconds to match K.
		double root = 1.0 + 0.5 * c * Math.sqrt(q) * minutes * 60.0;
		// Example: B = 1000 m, K = 1e-5 m/s, f = 0.1, A = 1e8 m2 and 10 m3/s give q = 1e-4 and c ≈
		// 4.8038e-6. Over 60 minutes root ≈ 1.0000865, so the flow becomes about 9.9983 m3/s.
		return q / (root * root) * area / b;
	}

	public int checkParameters() {
		int status = super.checkParameters();
		ParamValue[] values = {length, conductivity, porosity};
		// The error codes follow the array order: 40161 for length, 40162 for conductivity and
		// 40163 for porosity, added to the parent's count.
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isDefined() || values[i].checkRange() != 0) {
				Object[] args = {subbasin.getName()};
				hms.ErrorProcessor.notifyError(40161 + i, args, hms.ErrorLevel.ERROR, hms.ErrorDestination.DISPLAYLIST);
				++status;
			}
		}
		return status;
	}

	/** The recession factor plays no part: the aquifer parameters give the recession. */
	public synchronized void copyParameters(BaseflowComponent other) {
		// The parent's copy runs with this class's getMethod, so the starting and threshold values
		// come across only from another Boussinesq component.
		super.copyParameters(other);
		if (other.getMethod().equals(getMethod())) {
			GroundwaterParams source = (GroundwaterParams) other;
			length.copyFrom(source.length);
			conductivity.copyFrom(source.conductivity);
			porosity.copyFrom(source.porosity);
		}
	}

	public int writeParameters(PrintWriter output) {
		super.writeParameters(output);
		output.println("     Characteristic Length: " + length.format(3));
		output.println("     Hydraulic Conductivity: " + conductivity.format(3));
		output.println("     Drainable Porosity: " + porosity.format(3));
		return 0;
	}

	public void readParameters(List entries) {
		// The parent pass marks its keys processed first. This second pass then takes the three
		// aquifer keys, stopping at the same method keyword.
		super.readParameters(entries);
		ParamValue value = new ParamValue();
		value.setParseMode(3);
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry entry = (ParameterEntry) entries.get(i);
			if (entry.processed) {
				continue;
			}
			if (BasinFileReader.isMethodKeyword(entry.key)) {
				break;
			}
			ParamValue target = null;
			if (entry.key.equalsIgnoreCase("CharacteristicLength")) {
				target = length;
			} else if (entry.key.equalsIgnoreCase("HydraulicConductivity")) {
				target = conductivity;
			} else if (entry.key.equalsIgnoreCase("DrainablePorosity")) {
				target = porosity;
			}
			if (target != null) {
				entry.processed = true;
				value.parseValue(entry.value);
				set(target, value.getHecValue());
			}
		}
	}
}
