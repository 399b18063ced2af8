package hms;

/**
 * Simple variable type for tri-state logic.
 * 
 */
public class Answer {
  /** simple counter for numbering the types. */
  private static int counter = 0;
  /** variable set to one condition */
  public static final Answer NO = new Answer(counter++);
  /** variable set to another condition */
  public static final Answer YES = new Answer(counter++);
  /** variable set to yet another condition */
  public static final Answer UNSET = new Answer(counter++);

  /** keeps track of the condition. */
  protected int value;

  /**
   * Creates a new condition identifier.
   * 
   * @param num
   *          Condition identifier.
   */
  public Answer(int num) {
    // Identifiers come from counter in declaration order, so NO is 0, YES is 1 and UNSET is 2.
    // This needs counter declared above the constants.
    value = num;
  }

  /**
   * Compares two conditions, returning true if they have the same condition
   * identifier.
   * 
   * @param other
   *          Condition to compare.
   * @return True if the two are the same, false if not.
   */
  public boolean matches(Answer other) {
    // Only the identifiers are compared, so new Answer(1) matches YES. A null argument throws
    // NullPointerException.
    if (other.value == this.value) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Creates a String based on the condition identifier, which can be
   * displayed to the user.
   *
   * @return String based on the condition identifier.
   */
  @Override
  public String toString() {
    // Any identifier other than NO's or YES's, UNSET included, is shown as "Unset".
    String result = new String("Unset");
    if (NO.matches(this)) {
      result = new String("No");
    } else if (YES.matches(this)) {
      result = new String("Yes");
    }
    return result;
  }

}
