/*
 * Runs the given plugin client's close(true) on a separate thread once started.
 */
package hec2.wat.plugin;

final class ClientCloseThread extends Thread
{
  final BasicJavaPluginClient client;

  ClientCloseThread(BasicJavaPluginClient client)
  {
    this.client = client;
  }

  public void run()
  {
    this.client.close(true);
  }
}
