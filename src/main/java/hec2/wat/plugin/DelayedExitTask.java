/*
 * Sleeps about one second, ignoring any exception from the sleep, then ends the JVM with status 0.
 */
package hec2.wat.plugin;

final class DelayedExitTask
  implements Runnable
{
  final AbstractBasicJavaPluginServer server;

  DelayedExitTask(AbstractBasicJavaPluginServer server)
  {
    this.server = server;
  }

  public void run()
  {
    try {
      Thread.sleep(1000L);
    }
    catch (Exception e)
    {
    }
    System.exit(0);
  }
}
