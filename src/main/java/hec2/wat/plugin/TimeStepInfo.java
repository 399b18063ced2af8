/*
 * Holds, with no setters, a time step string and an integer lookback length for one model
 * alternative.
 */
package hec2.wat.plugin;

public class TimeStepInfo
{
  private String timeStep;
  private int lookbackLength;

  public TimeStepInfo(String timeStep, int lookbackLength)
  {
    this.timeStep = timeStep;
    this.lookbackLength = lookbackLength;
  }

  public String getTimeStep()
  {
    return this.timeStep;
  }

  public int getLookbackLength()
  {
    return this.lookbackLength;
  }
}
