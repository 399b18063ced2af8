/*
 * Starts a plugin's server process and connects to it over RMI, recording the outcome in the
 * client's _serverProcess, _javaServer and _serverStarted fields. The executable path and start
 * line come from the client. The process is then launched with inherited standard streams. The
 * thread locates the RMI registry, looks up the client's server name and checks the object's type.
 * Each failure path sets _serverStarted to false, and most post a red start-failed message.
 */
package hec2.wat.plugin;

import com.ixnebex.client.Message;

import hec2.wat.util.WatI18n;

import java.awt.Color;
import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.ConnectException;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

final class ServerLaunchThread extends Thread
{
  final BasicJavaPluginClient client;
  private final String pluginName;

  ServerLaunchThread(BasicJavaPluginClient client, String name, String pluginName)
  {
    super(name);
    this.client = client;
    this.pluginName = pluginName;
  }

  public void run()
  {
    Registry serverRegistry = null;
    
    String serverPath = this.client.getExeFile();
    if (serverPath == null)
    {
      this.client._serverStarted = false;
      return;
    }

    int port = -1;
    // With the DEBUG_SERVERS system property set to "true", the client's _requestedPort is used in
    // place of getRmiPort().
    if (Boolean.getBoolean("DEBUG_SERVERS"))
      port = this.client._requestedPort;
    else {
      port = this.client.getRmiPort();
    }

    // The start returns without waiting for the server, so readiness is detected only by
    // polling RMI below.
    String[] serverStartLine = this.client.getServerStartLine(serverPath, port);
    System.out.println("startServer:starting JavaServer on port ..." + this.client._requestedPort);
    this.client.postStatusMessage(WatI18n.getI18n("Plugin.Server.Starting").format(this.pluginName));
    try {
      this.client._serverProcess = new ProcessBuilder(serverStartLine).inheritIO().start();
    } catch (IOException e) {
      System.out.println("Failed to start Server. IOException " + e);
      this.client.addMessage(new Message(WatI18n.getI18n("Plugin.Server.StartFailed").format(getName()), Color.RED));
      this.client._serverStarted = false;
      return;
    }

    int loopCount = 0;
    // Up to five attempts are made, two seconds apart. LocateRegistry.getRegistry builds a stub
    // without contacting the registry, so this loop usually ends at once, and connection failures
    // show up in the lookups below.
    while ((loopCount < 5) && (serverRegistry == null)) {
      System.out.println("startServer:locating RMI Registry on port " + this.client._requestedPort);
      try {
        // The registry is located on _requestedPort, not on the port value passed to the start
        // line.
        serverRegistry = LocateRegistry.getRegistry(this.client._requestedPort);
      } catch (RemoteException ste) {
        loopCount++;
        try {
          Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
      }
    }
    if (serverRegistry == null) {
      System.out.println("startServer:Failed to locate RMI Registry on port " + this.client._requestedPort);
      this.client.addMessage(new Message(WatI18n.getI18n("Plugin.Server.StartFailed").format(getName()), Color.RED));
      this.client._serverStarted = false;
      return;
    }
    System.out.println("startServer:found RMI Registry on port " + this.client._requestedPort);

    Remote server = null;
    // loopCount carries over from the registry loop, so lookups share a total of 15 attempts. If
    // the registry loop used none, that is up to 15 lookups about one second apart.
    while ((loopCount < 15) && (server == null)) {
      try {
        server = serverRegistry.lookup(this.client.getServerName());
      } catch (AccessException e) {
        System.out.println("startServer:AccessException " + e);
        e.printStackTrace();
        this.client.addMessage(new Message(WatI18n.getI18n("Plugin.Server.StartFailed").format(getName()), Color.RED));
        this.client._serverStarted = false;
        return;
      } catch (ConnectException e) {
        loopCount++;
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException ie) {
        }
      } catch (RemoteException e) {
        System.out.println("startServer:RemoteException " + e);
        e.printStackTrace();
        loopCount++;
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException ie) {
        }
      } catch (NotBoundException e) {
        loopCount++;
        try {
          Thread.sleep(1000L);
        } catch (InterruptedException ie) {
        }
      }
    }
    // This branch also handles an exhausted lookup, because a null server fails instanceof.
    if (!(server instanceof BasicJavaPluginServer)) {
      System.out.println("startServer:found object in Registry but it's not a BasicJavaPluginServer its " + server);
      this.client.addMessage(new Message(WatI18n.getI18n("Plugin.Server.StartFailed").format(getName()), Color.RED));
      this.client._serverStarted = false;
      return;
    }

    this.client._javaServer = ((BasicJavaPluginServer)server);
    boolean connected = this.client._javaServer != null;
    if (!(connected)) {
      this.client.addMessage(new Message(WatI18n.getI18n("Plugin.Server.StartFailed").format(getName()), Color.RED));
    }
    // _serverStarted is written last, once _javaServer has been set.
    this.client._serverStarted = connected;
  }
}
