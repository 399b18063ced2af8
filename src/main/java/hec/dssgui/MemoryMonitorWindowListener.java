/*
 * Keeps the memory monitor's surface animation running only while its window is open and not
 * minimized. Closing the window stops it and also clears the owner's reference to the monitor
 * frame.
 */
package hec.dssgui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.MemoryMonitor;

final class MemoryMonitorWindowListener extends WindowAdapter
{
  final ListSelection owner;
  private final MemoryMonitor mem;

  MemoryMonitorWindowListener(ListSelection owner, MemoryMonitor mem)
  {
    this.owner=owner;
    this.mem=mem;
  }

  public void windowClosing(WindowEvent ev) {
    mem.surf.stop();
    owner._memMonitorFrame=null;
  }
  public void windowDeiconified(WindowEvent ev) {
    mem.surf.start();
  }
  public void windowOpened(WindowEvent ev) {
    mem.surf.start();
  }
  public void windowIconified(WindowEvent ev)
  {
    mem.surf.stop();
  }
}
