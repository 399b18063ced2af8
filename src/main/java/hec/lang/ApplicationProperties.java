package hec.lang;

/**
 * Access to the Application's Properties
 */

public class ApplicationProperties
{
  private ApplicationProperties()
  {
  }

  /**
   * This returns the value of the system property that
   * represents the Application Files' directory.
   */
  public static String getAppHome()
  {
    // Returns null when the CWMS_HOME system property is not set.
    return System.getProperty(appHomeKey);
  }
  /**
   * Returns the name of the system property that holds
   * the application's home.
   */
  public static String getAppHomeVariable()
  {
    return appHomeKey;
  }

  /**
   * This is the key to whatever represents the application's home.
   * It is accessed using the System.getProperty method.
   */
  private static String appHomeKey = "CWMS_HOME";

}
