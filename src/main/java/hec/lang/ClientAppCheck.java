package hec.lang;

/**
 * Static-only holder. The private constructor prevents instances.
 */
public class ClientAppCheck
{
  private static boolean clientAppPresent = false;

  private ClientAppCheck()
  {
  }

  public static boolean haveClientApp()
  {
    return clientAppPresent;
  }

  /** Set by hec.client.ClientApp when the program is a workspace application. */
  public static void setClientApp(boolean present)
  {
    clientAppPresent = present;
  }
}
