/*
 * Holds project-wide defaults: a unit-system code and the default method chosen for each modelling
 * step, from canopy and loss through routing, precipitation, evapotranspiration and snowmelt.
 * readSettings fills the fields from parsed parameter entries, matching keys case-insensitively
 * and marking each entry it uses as processed. writeSettings prints the values back as a labelled
 * block that ends in End:. The copy constructor duplicates every field, and each field keeps its
 * initial default until a setting or a setter changes it.
 */
package hms.model.optimization;

import hms.util.ParameterEntry;
import hms.model.basin.RouteType;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyType;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.loss.LossMethod2;
import hms.model.basin.sediment.SedimentMethod2;
import hms.model.basin.surface.SurfaceType;
import hms.model.basin.transform.TransformMethod;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;

import java.io.PrintWriter;
import java.util.List;

public class ProjectSettings {
  /**
   * Unit-system code: writeSettings prints 2 as Metric and any other value as English, and
   * readSettings stores 2 for Metric and 1 otherwise; the default is 2.
   */
  protected int unitSystem = 2;
  
  /**
   * Canopy, surface and erosion defaults have no setter in this class; they change only through
   * readSettings or the copy constructor.
   */
  protected CanopyType canopyMethod = CanopyType.NONE;
  
  protected SurfaceType surfaceMethod = SurfaceType.NONE;
  
  protected LossMethod2 lossMethod = LossMethod2.INITIAL_CONSTANT;
  
  protected TransformMethod transformMethod = TransformMethod.clark;
  
  protected BaseflowMethod baseflowMethod = BaseflowMethod.RECESSION;
  
  protected SedimentMethod2 erosionMethod = SedimentMethod2.NONE;
  
  protected RouteType routeMethod = RouteType.DEFAULT;
  
  protected ChannelLossType gainLossMethod = ChannelLossType.DEFAULT;
  
  protected StormType precipMethod = StormType.specifiedAverage;
  
  protected ElementKind evapotransMethod = ElementKind.DEFAULT;
  
  protected SnowmeltMethod snowMethod = SnowmeltMethod.undefined;
  
  public ProjectSettings() {}
  
  /**
   * Copies all twelve fields; the enum constants are shared rather than duplicated, since enum
   * values are singletons.
   */
  public ProjectSettings(ProjectSettings other) {
    this.unitSystem = other.unitSystem;
    this.canopyMethod = other.canopyMethod;
    this.surfaceMethod = other.surfaceMethod;
    this.lossMethod = other.lossMethod;
    this.transformMethod = other.transformMethod;
    this.baseflowMethod = other.baseflowMethod;
    this.erosionMethod = other.erosionMethod;
    this.routeMethod = other.routeMethod;
    this.gainLossMethod = other.gainLossMethod;
    this.precipMethod = other.precipMethod;
    this.evapotransMethod = other.evapotransMethod;
    this.snowMethod = other.snowMethod;
  }
  
  public void setUnitSystem(int unitSystem) {
    // Any int is accepted without a check; writeSettings then reports Metric only for 2.
    this.unitSystem = unitSystem;
  }
  
  public int getUnitSystem() {
    return this.unitSystem;
  }
  
  public CanopyType getCanopyMethod() {
    return this.canopyMethod;
  }
  
  public SurfaceType getSurfaceMethod() {
    return this.surfaceMethod;
  }
  
  public LossMethod2 getLossMethod() {
    return this.lossMethod;
  }
  
  public void setLossMethod(LossMethod2 lossMethod) {
    this.lossMethod = lossMethod;
  }
  
  public TransformMethod getTransformMethod() {
    return this.transformMethod;
  }
  
  public void setTransformMethod(TransformMethod transformMethod) {
    this.transformMethod = transformMethod;
  }
  
  public BaseflowMethod getBaseflowMethod() {
    return this.baseflowMethod;
  }
  
  public void setBaseflowMethod(BaseflowMethod baseflowMethod) {
    this.baseflowMethod = baseflowMethod;
  }
  
  public SedimentMethod2 getErosionMethod() {
    return this.erosionMethod;
  }
  
  public RouteType getRouteMethod() {
    return this.routeMethod;
  }
  
  public void setRouteMethod(RouteType routeMethod) {
    this.routeMethod = routeMethod;
  }
  
  public ChannelLossType getGainLossMethod() {
    return this.gainLossMethod;
  }

  public void setGainLossMethod(ChannelLossType gainLossMethod) {
    this.gainLossMethod = gainLossMethod;
  }
  
  public StormType getPrecipMethod() {
    return this.precipMethod;
  }
  
  public void setPrecipMethod(StormType precipMethod) {
    this.precipMethod = precipMethod;
  }
  
  public ElementKind getEvapotransMethod() {
    return this.evapotransMethod;
  }
  
  public void setEvapotransMethod(ElementKind evapotransMethod) {
    this.evapotransMethod = evapotransMethod;
  }
  
  public SnowmeltMethod getSnowMethod() {
    return this.snowMethod;
  }
  
  public void setSnowMethod(SnowmeltMethod snowMethod) {
    this.snowMethod = snowMethod;
  }
  
  // Display and sound keys are consumed but not stored here.
  public void readSettings(List entries) {
    // Entries already processed by another reader are skipped, and keys not listed here stay
    // unprocessed for later readers. Each matched key ends its iteration with continue, so one
    // entry sets at most one field.
    for (int i = 0; i < entries.size(); i++) {
      ParameterEntry parameterEntry = (ParameterEntry)entries.get(i);
      if (!parameterEntry.processed) {
        // The section header carries no setting and is only consumed.
        if (parameterEntry.key.compareToIgnoreCase("ProjectSettings") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        // These display, tooltip, sound and colour keys are marked processed so that no other
        // reader picks them up, but their values are dropped.
        if (parameterEntry.key.compareToIgnoreCase("DisplayWarningChangingMethods") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DisplayWarningDeletingElement") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("MapDisplayTooltip") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("ComputeTooltip") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultUnitSystem") == 0) {
          // Only Metric, in any letter case, selects 2; every other value, such as English or a
          // misspelling, falls through to 1.
          if (parameterEntry.value.compareToIgnoreCase("Metric") == 0) {
            this.unitSystem = 2;
            parameterEntry.processed = true;
            continue;
          } 
          this.unitSystem = 1;
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("UseSoundForNote") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("UseSoundForWarning") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("UseSoundForError") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("TextColorForNote") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("TextColorForWarning") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("TextColorForError") == 0) {
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultCanopyMethod") == 0) {
          // Method values are converted by each type's own parser, so what an unrecognised label
          // yields depends on that parser.
          this.canopyMethod = CanopyType.fromLabel(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultSurfaceMethod") == 0) {
          this.surfaceMethod = SurfaceType.fromString(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultLossMethod") == 0) {
          // The loss method is matched by its display name rather than by a label or enum name.
          this.lossMethod = LossMethod2.parseDisplayName(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultTransformMethod") == 0) {
          this.transformMethod = TransformMethod.parse(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultBaseflowMethod") == 0) {
          this.baseflowMethod = BaseflowMethod.parse(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultErosionMethod") == 0) {
          this.erosionMethod = SedimentMethod2.fromLabel(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultRouteMethod") == 0) {
          this.routeMethod = RouteType.parse(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultGainLossMethod") == 0) {
          this.gainLossMethod = ChannelLossType.parse(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultPrecipMethod") == 0) {
          this.precipMethod = StormType.fromLabel(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultEvapotransMethod") == 0) {
          this.evapotransMethod = ElementKind.parse(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
        if (parameterEntry.key.compareToIgnoreCase("DefaultSnowMethod") == 0) {
          this.snowMethod = SnowmeltMethod.fromLabel(parameterEntry.value);
          parameterEntry.processed = true;
          continue;
        } 
      } 
    } 
  }
  
  public void writeSettings(PrintWriter out) {
    out.println("ProjectSettings:");
    // Any unit-system code other than 2 is written as English, so a 1 set by readSettings reads
    // back the same way.
    if (this.unitSystem == 2) {
      out.println("     Default Unit System: Metric");
    } else {
      out.println("     Default Unit System: English");
    } 
    // Each method is written through its toString and read back through fromLabel, parse or
    // parseDisplayName, so a saved value restores only if the two forms agree.
    out.println("     Default Canopy Method: " + this.canopyMethod.toString());
    out.println("     Default Surface Method: " + this.surfaceMethod.toString());
    out.println("     Default Loss Method: " + this.lossMethod
        .toString());
    out.println("     Default Transform Method: " + this.transformMethod
        .toString());
    out.println("     Default Baseflow Method: " + this.baseflowMethod
        .toString());
    out.println("     Default Erosion Method: " + this.erosionMethod.toString());
    out.println("     Default Route Method: " + this.routeMethod.toString());
    out.println("     Default Gain Loss Method: " + this.gainLossMethod
        .toString());
    out.println("     Default Precip Method: " + this.precipMethod.toString());
    out.println("     Default Evapotrans Method: " + this.evapotransMethod.toString());
    out.println("     Default Snow Method: " + this.snowMethod.toString());
    // print rather than println, so the block ends without a trailing newline; a caller writing
    // more after it must add one.
    out.print("End:");
  }
}
