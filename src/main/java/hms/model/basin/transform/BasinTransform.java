package hms.model.basin.transform;

/**
 * Adds nothing to GrainDistribution beyond passing the Clark transform up.
 */
public class BasinTransform extends GrainDistribution {
  public BasinTransform(ClarkTransform sb) {
    super(sb);
  }
}
