package hms.model.data;

/**
 * ModelParameters are one-time parameter values.
 *
 */
public class ModelParameters
    extends Gage2 {

  /**
   * Constructs ModelParameters from parameter values.
   * @param pathname String
   * @param valueCount int
   * @param value1 double
   * @param value2 double
   * @param value3 double
   * @param value4 double
   */
  public ModelParameters(String pathname, int valueCount, double value1,
                          double value2, double value3, double value4) {
    super(pathname, valueCount, value1, value2, value3, value4);
  }


  public ModelParameters(String pathname, int numValues) {
    // The four parameter values default to zero.
    this(pathname, numValues, 0, 0, 0, 0);
  }


  /**
   * Copy constructor.
   * @param orig ModelParameters
   */
  public ModelParameters(ModelParameters orig) {
    super(orig);
  }


  /**
   * Returns RecordingMode.TOTAL_STORM.
   * @return RecordingMode
   */
  public RecordingMode getType() {
    // Always TOTAL_STORM, independent of the pathname or values.
    return RecordingMode.TOTAL_STORM;
  }

}
