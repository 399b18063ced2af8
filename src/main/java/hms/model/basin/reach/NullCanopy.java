/*
 * Defines a reach shape fixed as a triangle: a trapezoidal reach whose bottom width is set to 0 on
 * construction and whose width setters do nothing.
 */
package hms.model.basin.reach;

import hec.heclib.util.HecDouble;

public class NullCanopy extends TrapezoidalReach
{

  public NullCanopy(BasinElement be, ElementShape nullinfo)
  {
    super(be, nullinfo);
    width.setValueAndPrecision(0.0D, 1);
  }

  public NullCanopy(BasinElement be, NullCanopy orig)
  {
    super(be, orig);
    width.setValueAndPrecision(0.0D, 1);
  }

  @Override
  public ChannelShape getShapeType()
  {
    return ChannelShape.TRIANGLE;
  }

  /**
   * Both overloads return 0 and leave the width at 0.
   */
  @Override
  public synchronized int setBottomWidth(HecDouble value)
  {
    return 0;
  }

  @Override
  public synchronized int setBottomWidth(String s)
  {
    int i = 0;
    return i;
  }
}
