/*
 * Maps a data point to plot pixels and back through a pair of axes, index 0 for x and 1 for y. On
 * the way to pixels, a value is first converted from the data unit system to the display unit
 * system, or on a time-series x axis shifted to the display time zone. It is then multiplied by
 * that axis's display scale factor and handed to the axis; x2e and y2n undo these steps in reverse
 * order. Parameter ids, unit systems, scale factors and time-zone settings are shared by all these
 * conversions and by the extent methods, and extents already pushed to the axes are not
 * re-converted when those settings change.
 */
package hec.geometry;

import hec.data.DataSetException;
import hec.data.Parameter;
import hec.data.Units;
import hec.heclib.util.HecTime;

import java.awt.Dimension;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class Scale implements IScale {
    String name="Scale";
    Axis axes[] = null;
    double yScaleFactor=1., xScaleFactor=1.;
    /**
     * -1 means no parameter, which makes covertUnitSystems pass values through unchanged.
     */
    int xParameterId = -1;
    int yParameterId = -1;
    /**
     * Unit system 0 disables conversion in covertUnitSystems.
     */
    int dataUnitSystem = 0;
    int displayUnitSystem = 0;
    /**
     * Integer.MIN_VALUE marks an unset offset, in which case no time-zone shift is made.
     */
    int gmtOffset = Integer.MIN_VALUE;
    TimeZone displayTimeZone = null;
    Vector items=new Vector();
    double rowWeight = 1.0;

    public static MessageFormat SCALE_NAME_FORMAT = new MessageFormat("{0} vs {1}");
    static boolean debugEnabled=false;

  static{
    // Boolean.getBoolean is true only when the DEBUG system property equals "true", ignoring case.
    debugEnabled = java.lang.Boolean.getBoolean("DEBUG");
  }

  /**
   * The argument is kept only as the name; both axes start as plain Axis objects and can be
   * replaced through setAxis.
   */
  public Scale(String xmlString){
    this.name = xmlString;
    axes = new Axis[2];
    axes[0] = new Axis("x");
    axes[1] = new Axis("y");
  }

     public void setDisplayUnitSystem(int unitsSyst) {
         // Only the display system is validated; setDataUnitSystem accepts any id.
         if (Units.isValidUnitsSystem(unitsSyst) == false){
       throw new IllegalArgumentException("ERROR <Scale.setDisplayUnitsSystem()> : "+"Invalid Unit System Id "+unitsSyst);
    }
        displayUnitSystem = unitsSyst;
        axes[0].setDisplayUnitSystem(unitsSyst);
        axes[1].setDisplayUnitSystem(unitsSyst);
    }

    public void setDataUnitSystem(int unitsSyst ) {
    dataUnitSystem = unitsSyst;
        axes[0].setDataUnitSystem(unitsSyst);
        axes[1].setDataUnitSystem(unitsSyst);
    }

    public void setDisplayTimeZone(TimeZone tz){
        displayTimeZone = tz;
    }


    // applies the scale factor to the axis whose parameter id matches
    public void setDisplayScaleFactor(int id, double scaleFactor) {
    // An id matching neither axis is ignored; if both axes share the id, only x receives the
    // factor.
    if (xParameterId == id){
      xScaleFactor = scaleFactor;
      axes[0].setDisplayScaleFactor(id, scaleFactor);
    }
    else if(yParameterId == id){
      yScaleFactor = scaleFactor;
      axes[1].setDisplayScaleFactor(id, scaleFactor);
    }
    }

    public int getParameterYId() { return yParameterId; }

    public void setParameterId(int id, int type){
    // Type 0 is x; every other type is y.
    if (type == 0) {
      xParameterId = id;
      axes[0].setParameterId(id);
    }
    else {
      yParameterId = id;
      axes[1].setParameterId(id);
    }
    }

    public void setGmtOffset(int i) {
        // Passing the unset marker leaves the current offset in place.
        if(i == Integer.MIN_VALUE) return;
    gmtOffset = i;
    }

    public int getGmtOffset() { return gmtOffset; }
    public TimeZone getDisplayTimeZone() { return displayTimeZone; }

    public int getDataUnitSystem() { return dataUnitSystem; }
    public int getDisplayUnitSystem() { return displayUnitSystem; }

    public String getName(){ return name; }

    public void invalidateRegionExtents() {
        axes[0].invalidateWorldExtents();
        axes[1].invalidateWorldExtents();
    }

    public void setRegionExtents(WorldRect worldRect) {
        if ((worldRect == null) || (worldRect.isValid() == false)) return;

        double west = worldRect.w;
        double east = worldRect.e;
        double south = worldRect.s;
        double north = worldRect.n;
        // Conversion happens only when the data system is set and differs from the display system;
        // x uses the x parameter's units and y uses the y parameter's.
        if (dataUnitSystem != 0) {
            if (displayUnitSystem != dataUnitSystem) {
                west = covertUnitSystems(dataUnitSystem, displayUnitSystem, xParameterId, west);
                east = covertUnitSystems(dataUnitSystem, displayUnitSystem, xParameterId, east);
                south = covertUnitSystems(dataUnitSystem, displayUnitSystem, yParameterId, south);
                north = covertUnitSystems(dataUnitSystem, displayUnitSystem, yParameterId, north);
            }
        }

        // Only a time-series x axis gets the time-zone shift; the scale factors are applied last,
        // just before the axes receive the extents.
        if (axes[0] instanceof hec.geometry.TSAxis) {
            west = adjustForTimeZone(west,true);
            east = adjustForTimeZone(east,true);
        }

        axes[0].setWorldExtents(scaleValue(west,xScaleFactor), scaleValue(east,xScaleFactor));
        axes[1].setWorldExtents(scaleValue(south,yScaleFactor), scaleValue(north,yScaleFactor));
    }

    /**
     * Performs the same conversions as setRegionExtents, but hands the results to growWorldExtents
     * instead of setWorldExtents.
     */
    public void growRegionExtents(WorldRect worldRect) {
        if ((worldRect == null) || (worldRect.isValid() == false)) return;

        double west = worldRect.w;
        double east = worldRect.e;
        double south = worldRect.s;
        double north = worldRect.n;
        if (dataUnitSystem != 0) {
            if (displayUnitSystem != dataUnitSystem) {
                west = covertUnitSystems(dataUnitSystem, displayUnitSystem, xParameterId, west);
                east = covertUnitSystems(dataUnitSystem, displayUnitSystem, xParameterId, east);

                south = covertUnitSystems(dataUnitSystem, displayUnitSystem, yParameterId, south);
                north = covertUnitSystems(dataUnitSystem, displayUnitSystem, yParameterId, north);
            }
        }

        if(axes[0] instanceof hec.geometry.TSAxis) {
            west = adjustForTimeZone(west,true);
            east = adjustForTimeZone(east,true);
        }

        axes[0].growWorldExtents(scaleValue(west,xScaleFactor), scaleValue(east,xScaleFactor));
        axes[1].growWorldExtents(scaleValue(south,yScaleFactor), scaleValue(north,yScaleFactor));
    }

    public void setAxis(Axis axis, int type) {
        // Types at or beyond the array length are ignored; a negative type throws
        // ArrayIndexOutOfBoundsException.
        if (type >= axes.length) return;
        axes[type] = axis;
    }

    public Axis getAxis(int type) {
        if (type >= axes.length) return null;
        return axes[type];
    }

    /**
     * The width scales the x axis and the height scales the y axis.
     */
    public void computeScaling(Dimension dim) {
        axes[0].computeScaling(dim.width);
        axes[1].computeScaling(dim.height);
    }

    public int e2x(double e) {
        int val;
        // A time-series x value is time-shifted but never unit-converted. Other x values are
        // unit-converted whenever the two systems differ, though covertUnitSystems still passes
        // them through if either system is 0.
        if(axes[0] instanceof hec.geometry.TSAxis) {
            e = adjustForTimeZone(e,true);
        }
        else
        {
            if (dataUnitSystem != displayUnitSystem)
              e = covertUnitSystems(dataUnitSystem, displayUnitSystem, xParameterId, e);
        }
        val = axes[0].w2l(scaleValue(e,xScaleFactor));
        return val;
    }

    public int n2y(double n) {
        if (dataUnitSystem != displayUnitSystem)
          n = covertUnitSystems(dataUnitSystem, displayUnitSystem, yParameterId, n);

        int val = axes[1].w2l(scaleValue(n,yScaleFactor));
        return (val);
    }

    public double x2e(int x) {
        double xw = axes[0].l2w(x);
        // Time values have the scale factor removed and then the time-zone shift reversed.
        if (axes[0] instanceof hec.geometry.TSAxis) {
            double val = adjustForTimeZone(scaleValue(xw,1./xScaleFactor),false);
            return val;
        }
        // Dividing by the scale factor undoes the multiplication done in e2x before the value is
        // converted back from display units to data units.
        if (displayUnitSystem == dataUnitSystem)
          return(scaleValue(xw,1./xScaleFactor));
        else {
          double xVal = covertUnitSystems(displayUnitSystem, dataUnitSystem, xParameterId, scaleValue(xw,1./xScaleFactor));
          return(xVal);
        }
    }

    /**
     * Mirrors x2e without the time-series branch.
     */
    public double y2n(int y) {
        double yw = axes[1].l2w(y);
        if (displayUnitSystem == dataUnitSystem)
          return(scaleValue(yw,1./yScaleFactor));
        else {
          double yVal = covertUnitSystems(displayUnitSystem, dataUnitSystem, yParameterId, scaleValue(yw,1./yScaleFactor));
          return(yVal);
        }
    }

    /**
     * Sets a 1 to 10 range on both axes, then marks their extents invalid.
     */
    public void clearRegionExtents() {
    axes[0].setWorldExtents(1.0, 10.0);
    axes[1].setWorldExtents(1.0, 10.0);

    axes[0].invalidateWorldExtents();
    axes[1].invalidateWorldExtents();
    }

    private double scaleValue(double val, double scalefact){
    return val*scalefact;
    }

    /**
     * Returns val unchanged when either system is 0, the id is -1, either units string is "undef",
     * or Units.convertUnits throws DataSetException, whose message is printed.
     */
    public double covertUnitSystems(int src, int dest, int id, double val) {
        if ((src == 0) || (dest == 0) || (id == -1))
          return val;
        String srcUnit = Parameter.getUnitsStringForSystem(id, src);
        String destUnit = Parameter.getUnitsStringForSystem(id, dest);

        if (srcUnit.equals("undef")) return val;
        if (destUnit.equals("undef")) return val;

        try {
          double retVal = Units.convertUnits(val, srcUnit, destUnit);
          return(retVal);
        }
    catch(DataSetException s) {
          System.out.println("EXCEPTION <Scale.covertUnitSystems()> "+s.getMessage());
      return(val);
        }
    }

    /**
     * val is truncated to an int HecTime value. The display zone's offset is taken in whole hours,
     * one more during daylight time; integer division drops a fractional hour, so a +5:30 zone
     * gives 5. true shifts from gmtOffset to the display offset and false does the reverse; a null
     * zone or unset gmtOffset returns val as is.
     */
    private double adjustForTimeZone(double val, boolean timeValIsOnDisplay) {
        if(displayTimeZone == null) { return val; }
        if(gmtOffset == Integer.MIN_VALUE) { return val; }
        HecTime t = new HecTime();
        t.set((int)val);
        int offset = 0;

        Date date = new Date(t.getTimeInMillis());

        // offset of the display time zone in hours
        if(displayTimeZone.inDaylightTime(date))
        {
            // For example, a raw offset of -18000000 ms gives -5, or -4 in daylight time.
            offset = (displayTimeZone.getRawOffset()/3600000)+1;
        }
        else
          offset = (displayTimeZone.getRawOffset()/3600000);
        if(timeValIsOnDisplay)
        {
            val = shiftTimeOffset(val,gmtOffset,offset);
        }
        else
        {
            val = shiftTimeOffset(val,offset,gmtOffset);
        }
        return val;
    }

    /**
     * Offsets are in hours and are scaled by 60 before being passed to HecTime. The time is read
     * back in milliseconds under the start offset and then moved by the end offset; equal offsets
     * skip the work.
     */
    private double shiftTimeOffset(double val, int startOffset, int endOffset){
        if(startOffset == endOffset) return val;
        HecTime hect = new HecTime();
        hect.set((int) val);
    HecTime timetest = new HecTime();
    timetest.setTimeInMillis(hect.getTimeInMillis(), -1 * startOffset*60);
    timetest.subtract(-1 * endOffset*60);
    return timetest.value();
    }

    public void setRowWeight(double weight) { rowWeight = weight; }
    public double getRowWeight() { return(rowWeight); }
}
