package hms.model.basin.transform;

/**
 * Adds nothing to GrainDistribution beyond passing the sediment base up.
 */
public class BasinTransform extends GrainDistribution {
  public BasinTransform(SedimentBase sb) {
    super(sb);
  }
}
