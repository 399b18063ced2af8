package hec.lang;

/**
 * Const
 *
 * <p>Title: Const</p>
 *
 * <p>Description: Constants and checks for undefined numbers. A number equal
 * to -Float.MAX_VALUE is undefined; a number below half of that is practically
 * undefined.
 * </p>
 *
 */
public class Const implements java.io.Serializable
{
  /**
   * Parallel to RULE_NUMBERS: RULES[i] names code RULE_NUMBERS[i], for example "Replace All" is
   * 101.
   */
  public final static String[] RULES =
         { "Delete Insert", "Replace All", "Do Not Replace",
           "Replace Missing Values Only",
           "Replace With Non Missing" };

  public final static int[] RULE_NUMBERS =
                       { 100, 101, 102, 103, 104 };


  public static boolean isDefined(double num)
  {
     // An exact comparison with -Float.MAX_VALUE held as a double. isValid applies the same test.
     if (num == -3.4028234663852886E38)
     {
        return false;
     }
     return true;
  }


  public static boolean isUndefined(double num)
  {
     if (num == -3.4028234663852886E38)
     {
        return true;
     }
     return false;
  }

  public static boolean isValid(double num)
  {
	  if ( num == -3.4028234663852886E38 )
		  return false;
	  return true;
  }
  
  public static boolean isNotValid( double num )
  {
	  if ( num == -3.4028234663852886E38 )
		  return true;
	  return false;
  }

  public static double getUndefinedFromPracticallyUndefined(double value)
  {
    // Half of the undefined value. For example, -2E38 becomes exactly undefined, while -1E38 is
    // returned unchanged.
    if(value < -1.7014117331926443E38)
    {
      return -3.4028234663852886E38;
    }
    return value;
  }

}
