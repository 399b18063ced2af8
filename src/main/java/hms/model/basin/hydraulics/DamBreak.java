/*
 * Computes the outflow through a growing dam breach step by step, keeping state between steps.
 * computeFlow asks triggered whether the breach has begun, turns breachMinutes into a fraction of
 * the full breach, and applies the orifice or weir equation to that partial opening. endStep then
 * advances either breachMinutes or the time the pool has stood at the trigger elevation. reset
 * clears both counters, so the next run starts untriggered. The interval, time and stage fields
 * are inherited, and the interval is counted here as minutes.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.model.basin.RoutingReach;

import java.io.PrintWriter;
import java.util.List;

/**
 * A breach of the dam. Once triggered it grows over the development time: an overtop breach
 * lowers a trapezoidal notch from the dam top to the breach bottom and widens it to the breach
 * width, and passes weir flow through it; a piping breach opens a square pipe at the breach
 * bottom and passes orifice flow. The trigger is a pool elevation, a pool elevation held for a
 * duration, or a time.
 */
public class DamBreak extends HydraulicStructure
{
	/**
	 * Standard gravity in m/s2, used in the piping orifice equation.
	 */
	private static final double GRAVITY = 9.80665;

	private final HydraulicType type;
	private RatingTableType triggerMethod = RatingTableType.WS_ELEVATION;
	private ParamValue topElevation;
	private ParamValue bottomElevation;
	private ParamValue bottomWidth;
	private ParamValue sideSlope;
	private ParamValue developmentTime;
	private ParamValue coefficient;
	private ParamValue triggerElevation;
	private ParamValue triggerDuration;
	/**
	 * Trigger time text, parsed with HecTime each time it is checked; setTriggerTime stores null
	 * as empty.
	 */
	private String triggerTime = "";
	/** Minutes since the trigger; negative before it. */
	private double breachMinutes = -1.0;
	/** Minutes the pool has stood at the trigger elevation. */
	private double aboveMinutes;

	public DamBreak(RoutingReach owner, HydraulicType type)
	{
		super(owner);
		this.type = type;
		int system = owner.getUnitSystem();
		topElevation = new ParamValue(ParameterType2.WEIR_ELEVATION, system);
		bottomElevation = new ParamValue(ParameterType2.BREACH_ELEVATION, system);
		bottomWidth = new ParamValue(ParameterType2.BREACH_WIDTH, system);
		sideSlope = new ParamValue(ParameterType2.BREACH_SIDE_SLOPE, system);
		developmentTime = new ParamValue(ParameterType2.BREACH_DEVELOPMENT_TIME, system);
		// The coefficient's parameter type depends on the breach: orifice for piping, weir for an
		// overtop breach.
		coefficient = new ParamValue(type.equals(HydraulicType.PIPING_DAM_BREAK)
			? ParameterType2.ORIFICE_COEFFICIENT : ParameterType2.WEIR_COEFFICIENT, system);
		triggerElevation = new ParamValue(ParameterType2.RESERVOIR_ELEVATION, system);
		// Shares the development time's parameter type, so both metric values are multiplied by 60
		// to get minutes.
		triggerDuration = new ParamValue(ParameterType2.BREACH_DEVELOPMENT_TIME, system);
	}

	public DamBreak(DamBreak source, RoutingReach owner)
	{
		super(source, owner);
		type = source.type;
		// copyFrom builds every parameter and the trigger settings from the source; the breach and
		// duration counters keep their fresh starting values.
		copyFrom(source);
	}

	@Override
	public HydraulicType getType()
	{
		return type;
	}

	@Override
	public void copyFrom(HydraulicStructure s)
	{
		// Throws ClassCastException for any structure that is not a DamBreak.
		DamBreak source = (DamBreak) s;
		triggerMethod = source.triggerMethod;
		topElevation = new ParamValue(source.topElevation);
		bottomElevation = new ParamValue(source.bottomElevation);
		bottomWidth = new ParamValue(source.bottomWidth);
		sideSlope = new ParamValue(source.sideSlope);
		developmentTime = new ParamValue(source.developmentTime);
		coefficient = new ParamValue(source.coefficient);
		triggerElevation = new ParamValue(source.triggerElevation);
		triggerDuration = new ParamValue(source.triggerDuration);
		triggerTime = source.triggerTime;
	}

	public RatingTableType getTriggerMethod() { return triggerMethod; }
	public ParamValue getTopElevation() { return new ParamValue(topElevation); }
	public ParamValue getBottomElevation() { return new ParamValue(bottomElevation); }
	public ParamValue getBottomWidth() { return new ParamValue(bottomWidth); }
	public ParamValue getSideSlope() { return new ParamValue(sideSlope); }
	public ParamValue getDevelopmentTime() { return new ParamValue(developmentTime); }
	public ParamValue getCoefficient() { return new ParamValue(coefficient); }
	public ParamValue getTriggerElevation() { return new ParamValue(triggerElevation); }
	public ParamValue getTriggerDuration() { return new ParamValue(triggerDuration); }
	public String getTriggerTime() { return triggerTime; }

	public void setTriggerMethod(RatingTableType method)
	{
		triggerMethod = method;
		markModified();
	}

	public void setTriggerTime(String time)
	{
		triggerTime = time == null ? "" : time;
		markModified();
	}

	public int setTopElevation(String value) { return set(topElevation, value); }
	public int setBottomElevation(String value) { return set(bottomElevation, value); }
	public int setBottomWidth(String value) { return set(bottomWidth, value); }
	public int setSideSlope(String value) { return set(sideSlope, value); }
	public int setDevelopmentTime(String value) { return set(developmentTime, value); }
	public int setCoefficient(String value) { return set(coefficient, value); }
	public int setTriggerElevation(String value) { return set(triggerElevation, value); }
	public int setTriggerDuration(String value) { return set(triggerDuration, value); }

	/** Fraction of the full breach at the minutes since the trigger. */
	private double fraction(double minutes)
	{
		if (minutes < 0.0) {
			return 0.0;
		}
		// full is the development time in minutes, and the current step counts as done. Example:
		// with 120 minutes and a 15-minute interval, the fraction is 15/120 = 0.125 at the trigger
		// step and reaches 1.0 once minutes reach 105. A development time of zero or less opens
		// the whole breach at once.
		double full = metric(developmentTime) * 60.0;
		return full <= 0.0 ? 1.0 : Math.min(1.0, (minutes + interval) / full);
	}

	private double bottomAt(double f)
	{
		// The notch bottom falls linearly from the dam top: top 110, bottom 100 and f 0.5 give
		// 105.
		return metric(topElevation) - f * (metric(topElevation) - metric(bottomElevation));
	}

	/** The width the breach has eroded from a dam top at the crest elevation. */
	public double getErodedLength(double crest)
	{
		// Zero before the trigger and for a piping breach, which does not cut the crest.
		double f = fraction(breachMinutes);
		if (f <= 0.0 || type.equals(HydraulicType.PIPING_DAM_BREAK)) {
			return 0.0;
		}
		double depth = Math.max(0.0, crest - bottomAt(f));
		// Top width of the notch at the crest: the bottom width grown by f, plus both side slopes
		// over the depth.
		return f * metric(bottomWidth) + 2.0 * metric(sideSlope) * depth;
	}

	@Override
	public double getCrestElevationValue()
	{
		// The breach bottom, the lowest elevation at which the breach can pass flow.
		return metric(bottomElevation);
	}

	private boolean triggered(double elevation)
	{
		// Once started, a breach stays triggered whatever the pool does.
		if (breachMinutes >= 0.0) {
			return true;
		}
		if (triggerMethod.equals(RatingTableType.TIME)) {
			HecTime at = new HecTime();
			// A trigger time that HecTime cannot parse, or no current time, does not trigger.
			return time != null && at.set(triggerTime) == 0 && !time.lessThan(at);
		}
		if (elevation < metric(triggerElevation)) {
			return false;
		}
		// Any elevation method other than the duration one triggers as soon as the pool reaches
		// the elevation. The duration method counts the current step through interval. Example: a
		// duration of 1 gives 60 minutes, which is met in the fourth 15-minute step at or above
		// the trigger.
		return !triggerMethod.equals(RatingTableType.WS_ELEVATION_AND_DURATION)
			|| aboveMinutes + interval >= metric(triggerDuration) * 60.0;
	}

	@Override
	public double computeFlow(double elevation)
	{
		double q = 0.0;
		if (elevation != MISSING && triggered(elevation)) {
			// On the first triggered step, breachMinutes stays negative until endStep runs, so max
			// clamps it to zero and the breach already flows at its first-step fraction.
			double f = fraction(Math.max(0.0, breachMinutes));
			if (type.equals(HydraulicType.PIPING_DAM_BREAK)) {
				// The pipe is a square of side f times the bottom width, with head taken above its
				// center. Example: coefficient 0.6, width 4 and f 0.5 give a 2 by 2 pipe centred 1
				// above the bottom, and 5 of head gives 0.6 × 4 × √(2 × 9.80665 × 5) ≈ 23.8.
				double side = f * metric(bottomWidth);
				double center = metric(bottomElevation) + side / 2.0;
				if (elevation > center) {
					q = metric(coefficient) * side * side * Math.sqrt(2.0 * GRAVITY * (elevation - center));
				}
			} else {
				// Head over the lowered notch bottom; there is no flow until the pool rises above
				// it.
				double head = elevation - bottomAt(f);
				if (head > 0.0) {
					// mean width of the trapezoid below the water surface
					q = metric(coefficient) * (f * metric(bottomWidth) + metric(sideSlope) * head) * Math.pow(head, 1.5);
				}
			}
		}
		// Zero is recorded before the trigger and for a missing elevation.
		setFlow(q);
		return q;
	}

	@Override
	public void reset()
	{
		super.reset();
		// Back to untriggered, so a new run begins before the breach.
		breachMinutes = -1.0;
		aboveMinutes = 0.0;
	}

	@Override
	public void endStep()
	{
		// Order matters here. An active breach only ages, and a new trigger at the step's stage
		// starts the clock at zero. Otherwise the time at the trigger elevation grows by the
		// interval, or drops to zero when the pool falls below it or is missing.
		if (breachMinutes >= 0.0) {
			breachMinutes += interval;
		} else if (triggered(stage)) {
			breachMinutes = 0.0;
		} else {
			aboveMinutes = (stage != MISSING && stage >= metric(triggerElevation)) ? aboveMinutes + interval : 0.0;
		}
	}

	@Override
	public int validate()
	{
		int errors = check(new ParamValue[] {topElevation, bottomElevation, bottomWidth, sideSlope, developmentTime,
			coefficient}, 42215, new Object[] {owner.getName(), null});
		// Only one trigger check runs: a time trigger needs parseable text; otherwise the
		// elevation must be defined, and the duration is checked only when the elevation is there
		// and the method uses it.
		if (triggerMethod.equals(RatingTableType.TIME)) {
			if (new HecTime().set(triggerTime) != 0) {
				ErrorProcessor.notifyError(42216, new Object[] {owner.getName(), triggerTime},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		} else if (!triggerElevation.isDefined()) {
			errors += error(triggerElevation);
		} else if (triggerMethod.equals(RatingTableType.WS_ELEVATION_AND_DURATION) && !triggerDuration.isDefined()) {
			errors += error(triggerDuration);
		}
		return errors;
	}

	private int error(ParamValue value)
	{
		return check(new ParamValue[] {value}, 42215, new Object[] {owner.getName(), null});
	}

	@Override
	public void setUnitSystem(int system)
	{
		setUnitSystem(new ParamValue[] {topElevation, bottomElevation, bottomWidth, sideSlope, developmentTime,
			coefficient, triggerElevation, triggerDuration}, system);
	}

	@Override
	public void writeDetails(PrintWriter out)
	{
		out.println();
		out.println("     Dam Break: " + type.toString());
		out.println("     Dam Break Outlet: " + (isAuxiliary() ? "Auxiliary" : "Main"));
		out.println("     Dam Top Elevation: " + topElevation.format(3));
		out.println("     Breach Bottom Elevation: " + bottomElevation.format(3));
		out.println("     Breach Bottom Width: " + bottomWidth.format(3));
		out.println("     Breach Side Slope: " + sideSlope.format(3));
		out.println("     Breach Development Time: " + developmentTime.format(3));
		out.println("     Breach Coefficient: " + coefficient.format(3));
		out.println("     Trigger Method: " + triggerMethod.toString());
		out.println("     Trigger Elevation: " + triggerElevation.format(3));
		out.println("     Trigger Duration: " + triggerDuration.format(3));
		out.println("     Trigger Time: " + triggerTime);
		out.println("     End Dam Break:");
	}

	@Override
	public void applyProperties(List entries)
	{
		// Keys are the written labels without spaces, paired by position with the parameters;
		// EndDamBreak matches the End Dam Break line that writeDetails ends with.
		applyProperties(entries, "DamBreakOutlet", "EndDamBreak", new String[] {"DamTopElevation", "BreachBottomElevation",
			"BreachBottomWidth", "BreachSideSlope", "BreachDevelopmentTime", "BreachCoefficient", "TriggerElevation",
			"TriggerDuration"}, new ParamValue[] {topElevation, bottomElevation, bottomWidth, sideSlope, developmentTime,
			coefficient, triggerElevation, triggerDuration});
	}

	@Override
	protected boolean applyProperty(String key, String value)
	{
		// The two non-numeric keys are handled here; any other key returns false.
		if (key.equalsIgnoreCase("TriggerMethod")) {
			triggerMethod = RatingTableType.fromLabel(value);
		} else if (key.equalsIgnoreCase("TriggerTime")) {
			triggerTime = value;
		} else {
			return false;
		}
		return true;
	}
}
