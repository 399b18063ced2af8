package hec.hecmath;

/**
 * Holds one time with its value so that sorting on value carries the time along.
 */
public class DurationPeriod$DurationPoint {
  /**
   * Time of duration value
   */  protected int time;
  /**
   * Duration value
   */  protected double value;
  final DurationPeriod period;

  protected DurationPeriod$DurationPoint(DurationPeriod period) {
    this.period = period;
  }
}
