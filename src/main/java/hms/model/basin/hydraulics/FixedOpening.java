/*
 * A gate control whose opening is a single parameter, read from the project entries or set as text
 * through the gate, and given back in metric units at every pool elevation. Validation reports an
 * undefined or out-of-range opening against the gate's index and owner.
 */
package hms.model.basin.hydraulics;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * A gate control that keeps the gate at one opening for the whole compute.
 */
public class FixedOpening extends GateControl
{
	private ParamValue opening;

	public FixedOpening(SpillwayElement gate)
	{
		super(gate);
		// The opening starts undefined in the owner's unit system, so validate fails until a value
		// is parsed or set.
		opening = new ParamValue(ParameterType2.GATE_OPENING, gate.getOwner().getUnitSystem());
	}

	public FixedOpening(FixedOpening source, SpillwayElement gate)
	{
		super(gate);
		// The copy takes the source's opening value but belongs to the new gate, so later edits to
		// one do not reach the other.
		opening = new ParamValue(source.opening);
	}

	@Override
	public ControlMethod getMethod()
	{
		return ControlMethod.FIXED;
	}

	@Override
	public GateControl copy(SpillwayElement gate)
	{
		return new FixedOpening(this, gate);
	}

	public synchronized ParamValue getOpening()
	{
		return new ParamValue(opening);
	}

	public synchronized int setOpening(String value)
	{
		// The gate parses the text into the opening, and its status is returned unchanged.
		return gate.set(opening, value);
	}

	@Override
	public double getOpeningValue(double elevation)
	{
		// The elevation is ignored, so a compute sees the same opening at every step.
		return opening.getMetricValue().value();
	}

	@Override
	public int validate()
	{
		// This reports error 42210 with the gate's index and its owner's name, and counts as one
		// error.
		if (!opening.isDefined() || opening.checkRange() != 0) {
			ErrorProcessor.notifyError(42210, new Object[] {Integer.toString(gate.getIndex()),
				gate.getOwner().getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return 1;
		}
		return 0;
	}

	@Override
	public void setUnitSystem(int system)
	{
		opening.setUnitSystem(system);
	}

	@Override
	public void writeDetails(PrintWriter out)
	{
		super.writeDetails(out);
		out.println("     Gate Opening: " + opening.format(3));
	}

	@Override
	public void applyProperties(List entries)
	{
		for (int i = 0; i < entries.size(); i++) {
			ParameterEntry e = (ParameterEntry) entries.get(i);
			// Only the first unprocessed GateOpening entry is read and marked; any later entry
			// with the key is left for other readers.
			if (!e.processed && e.key.equalsIgnoreCase("GateOpening")) {
				opening.parseValue(e.value);
				e.processed = true;
				return;
			}
		}
	}
}
