package hms.model.precip;

public class LagRoute
  extends AbstractSeriesMethod {

  public LagRoute(String name, int precision) {
    super(name, precision);
  }

  /** 
   * Copy constructor
   */
  public LagRoute(LagRoute other) {
    super(other);
  }

  @Override
  public MeteorologicComponent getType() {
    return MeteorologicComponent.frequencyPrecipitation;
  }

  /**
   * The first ordinate is dropped, the rest are cut to count, and the tail is zero-filled.
   */
  public int loadOrdinates(double values[], int numOrds) {
    int rc = 0;

    fireComplete();

    rc = super.initialize();
    if (rc < 0) {
      return rc;
    }

    // Example: numOrds 5 and count 8 copy ordinates 1–4 into slots 0–3 and zero slots 4–7.
    int seriesCount = numOrds - 1;
    if (count < seriesCount) {
      seriesCount = count;
    }

    // the first ordinate is skipped
    for (int index = 0; index < seriesCount; ++index) {
      this.values[index] = values[index + 1];
    }

    if (count > seriesCount) {
      for (int index = seriesCount; index < count; ++index) {
        this.values[index] = 0.0D;
      }

    }
    return super.writeSeries();
  }

  @Override
  public int toIndex(double t) {
    return -1;
  }
}
