/*
 * Enumeration-style constants compared by ordinal: UNDEFINED, RECORDING, NON_RECORDING and
 * TOTAL_STORM receive 0 to 3 from nextOrdinal in declaration order. The constructor is public, so
 * any instance with a matching ordinal equals the constant. toString labels ordinals 1 to 3 and
 * reads every other ordinal as Undefined.
 */
package hms.model.data;

/**
 * RecordingMode is a type-safe enumeration of gage
 * recording modes.
 *
 */
public class RecordingMode {

  private int ordinal;
  public static int nextOrdinal = 0;


  public final static RecordingMode UNDEFINED =
      new RecordingMode(nextOrdinal++);

  public final static RecordingMode RECORDING =
      new RecordingMode(nextOrdinal++);

  public final static RecordingMode NON_RECORDING =
      new RecordingMode(nextOrdinal++);

  public final static RecordingMode TOTAL_STORM =
      new RecordingMode(nextOrdinal++);


  public RecordingMode(int ordinal) {
    this.ordinal = ordinal;
  }

  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    try {
      RecordingMode rhs = (RecordingMode)obj;
      if (this.ordinal != rhs.ordinal) {
        return false;
      }
      return true;
    }
    catch (ClassCastException ex) {
    }
    // Reached only when obj is not a RecordingMode; Object.equals then compares identity.
    return super.equals(obj);
  }

  public String toString() {
    String rtn;
    if (NON_RECORDING.equals(this)) {
      rtn = new String("Non-Recording");
    }
    else if (RECORDING.equals(this)) {
      rtn = new String("Recording");
    }
    else if (TOTAL_STORM.equals(this)) {
      rtn = new String("Total Storm");
    }
    else {
      rtn = new String("Undefined");
    }
    return rtn;
  }

}
