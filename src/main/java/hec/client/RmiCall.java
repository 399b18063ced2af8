/*
 * Opens a workspace through an RmiApp as a Runnable job and reports to a progress display while it
 * works. A caller sets up the job with setOpenWorkspace, which stores the target and sets callType
 * to 1; run then shows a wait cursor and dispatches on callType. When the dispatch returns
 * normally, run signals workComplete, whether or not the load succeeded. Loading closes any open
 * workspace, gets the workspace object from the app, wraps it in a ClientWorkspace, installs that
 * in ClientApp and refreshes the frame. For remote workspaces it first downloads the workspace
 * file beside the cached copy and tells the server which listed files are unchanged.
 */
package hec.client;

import hec.csinterface.RmiApp;
import hec.csinterface.RmiWorkspace;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.msgsystem.Msg;
import hec.server.RemoteWrapper;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.Vector;

public class RmiCall implements Runnable {
  Identifier workspaceId;
  String alternatePath;
  boolean isLocal;
  /**
   * Only the value 4 matters below, where it skips the cache comparison for remote opens; nothing
   * in this class changes it from 0.
   */
  int openMode = 0;
  RmiWorkspace workspace = null;
  RmiApp app = null;
  RmiProgressImpl progress = null;
  RMIProgressDisplay display = null;
  /**
   * Stays 0 until setOpenWorkspace sets it to 1; for any other value run prints a message and
   * loads nothing.
   */
  int callType = 0;
  RemoteWrapper remoteWrapper = null;

  /**
   * The display is taken from progress once, here, and used for every later message and progress
   * update.
   */
  public RmiCall(RmiProgressImpl progress) {
    this.progress = progress;
    display = progress.getDisplay();
  }

  /**
   * Must be called before run; a_path is passed only on the remote path, and isLocal decides which
   * openWorkspace call is made.
   */
  public void setOpenWorkspace(Identifier id, String a_path, boolean isLocal,
      RmiApp a_app, RemoteWrapper wrapper) {
    this.workspaceId = id;
    this.alternatePath = a_path;
    this.isLocal = isLocal;
    this.app = a_app;
    this.callType = 1;
    remoteWrapper = wrapper;
  }

  public void run() {
    HecClientFrame frame = ClientApp.frame();
    if (frame != null) frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    switch (callType) {
      case 1:
        loadWorkspace(); break;
      default: System.out.println("Unknown call type to process");
        break;
    }
    // Reached after every switch outcome that returns normally, a failed load included, so the
    // display learns the work has ended.
    display.workComplete();
    if (frame != null) frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }

  private boolean loadWorkspace() {
          long tb0 = System.currentTimeMillis();
          boolean isShowLoadTime = Logger.canDebug("WatershedLoadTime");
          if(isShowLoadTime)System.out.println("RmiCall Thread=" + Thread.currentThread().toString());
    // Stops the user closing the progress dialog while the load runs.
    if (display instanceof RMIProgressDialog)
      ((RMIProgressDialog) display).setSystemClosable(false);
    if (ClientApp.Workspace() != null) {
      display.printMessage("Closing previous workspace\n");
              long ta0 = System.currentTimeMillis();
      // Abandons the load if closing the current workspace is refused.
      if (ClientApp.frame().closeWorkspace() != true) return false;
              long ta1 = System.currentTimeMillis();
              if(isShowLoadTime)System.out.println("LOAD:(RmiCall) time to close previous watershed " + (ta1-ta0) + " ms");

    }
    if (display instanceof RMIProgressDialog)
      ((RMIProgressDialog) display).setTitle(
          "Opening Workspace " + workspaceId.getName());
    // now open the new workspace
    long t0 = System.currentTimeMillis();
    try {
      Vector cachedFiles = new Vector();
      if (isLocal == true) workspace = app.openWorkspace(ClientApp.app().
          getUser(), workspaceId, null, remoteWrapper);
      else {
        boolean copied = false;
        File temp = null;
        File local = null;
        if (openMode != 4) {
          // Backslashes become forward slashes so the cache lookup sees one separator style.
          String path = workspaceId.getPath().replace('\\', '/');
          String cachedPath = ClientApp.app().getCachedFilePath(path);
          if (cachedPath != null) {
            // The download goes to a sibling ".remote" file so the cached copy stays intact for
            // comparison.
            temp = new File(cachedPath + ".remote");
            Identifier tempID = new Identifier(temp.getAbsolutePath().
                                               replace('\\', '/'));
            copied = ClientApp.downLoadFile(workspaceId, tempID);
            if (copied) {
              local = new File(cachedPath);
              if (local.exists()) {
                cachedFiles = getCachedWorkspaceFiles(temp, local);
              }
              else {
                // With no cached copy, the download becomes the cache at once and copied is
                // cleared, so no swap happens after the open and the server gets an empty list.
                copied = temp.renameTo(local);
                copied = false; //don't send cached files to server
              }
            }
          }
        }
        // cachedFiles is empty unless a cached copy existed and had entries matching the download.
        workspace = app.openWorkspace(ClientApp.app().getUser(), workspaceId,
                                      alternatePath, remoteWrapper, cachedFiles);
        // After the open, the fresh download replaces the old cached copy.
        if (copied) {
          local.delete();
          copied = temp.renameTo(local);
        }
      }
    }
    catch (RemoteException re) {
      // The error is shown and workspace is not assigned by this call, so the null check below
      // normally ends the load.
      ClientApp.app().errMsgBox(new Msg(
          "Error getting opening Workspace  " + re, 1));
      re.printStackTrace();

    }
    long t1 = System.currentTimeMillis();
    if(isShowLoadTime)System.out.println("LOAD:(RmiCall) time create RmiWorkspace " + (t1-t0) + " ms");
    if (workspace == null) {
      System.out.println(
          "openWorkspace:failed to get RmiWorkspace from server");
      return false;
    }
    display.printMessage("Creating Client Workspace\n");
    t0 = System.currentTimeMillis();
    ClientWorkspace cws = new ClientWorkspace(ClientApp.app(), workspace);
    t1 = System.currentTimeMillis();
    if(isShowLoadTime)  System.out.println("LOAD:(RmiCall) time create ClientWorkspace " + (t1-t0) + " ms");
    // Progress jumps to 30 once the client workspace exists, and to 100 after the frame has been
    // refreshed.
    display.setProgress(30);
    if (cws == null) {
      System.out.println(
          "openWorkspace:failed to create ClientWorkspace from server");
      return false;
    }
    ClientApp.setWorkspace(cws);
    HecClientFrame frame = ClientApp.frame();
    t0 = System.currentTimeMillis();
    if (frame != null) {
      frame.updateTitle();
      frame.resetWorkspace();
      String str = "\nRemote ";
      if (isLocal == true) str = "\nLocal ";
      frame.printMessage(
          str + "Workspace " + workspaceId.getName() + " opened");
    }
        t1 = System.currentTimeMillis();
        if(isShowLoadTime)System.out.println("LOAD:(RmiCall) time to resetWorkspace " + (t1-t0) + " ms");
    display.setProgress(100);
    long t2 = System.currentTimeMillis();
    if(isShowLoadTime)System.out.println("LOAD:(RmiCall) total time to openWorkspace " + (t2-tb0) + " ms");

    // Runs the frame-to-front task on the event thread, whatever thread called run.
    EventQueue.invokeLater(new FrameToFrontTask(this, frame));

    return true;
  }

  /**
   * Pairs each "Path=" line in the downloaded file with the same line in the cached file, and
   * returns the text after "=" for pairs whose following Modified lines are equal; for example,
   * both files holding "Path=x" followed by the same Modified line yields "x". An entry that
   * reaches an "End" line without a Modified line gets "no remote" or "no local", and these never
   * match each other. Any exception is swallowed and the list built so far is returned.
   */
  protected Vector   getCachedWorkspaceFiles(File temp, File local) {
      Vector cachedFiles = new Vector();
      try {
            Vector remoteInventories = new Vector();
            Vector remoteModified = new Vector();
            FileReader fr = new FileReader(temp);
            BufferedReader br = new BufferedReader(fr);
            String str;
            while ( (str = br.readLine()) != null) {
                // Each Path line opens an entry; the inner loop reads on to that entry's Modified
                // or End line.
                if(str.startsWith("Path=")) {
                remoteInventories.add(str);
                while ( (str = br.readLine()) != null) {
                    if(str.startsWith("Modified")) {
                        remoteModified.add(str);
                        break;
                    }
                    if (str.endsWith("End")) {
                        remoteModified.add("no remote");
                        break;
                    }
                }
            }
        }
        Vector localInventories = new Vector();
        Vector localModified = new Vector();
        br.close();
        fr = new FileReader(local);
        br = new BufferedReader(fr);
        while ( (str = br.readLine()) != null) {
            if(str.startsWith("Path=")) {
                localInventories.add(str);
                while ( (str = br.readLine()) != null) {
                    if(str.startsWith("Modified")) {
                        localModified.add(str);
                        break;
                    }
                    if (str.endsWith("End")) {
                        localModified.add("no local");
                        break;
                    }
                }
            }
        }
        br.close();
          // Only the first local entry with the same path is compared; the break ends the search
          // whether or not the Modified lines agree.
          for (int ii = 0; ii < remoteInventories.size(); ++ii) {
            str = (String)remoteInventories.elementAt(ii);
            for (int jj = 0; jj < localInventories.size(); ++jj) {
              if (str.equals((String)localInventories.elementAt(jj))) {
                if (((String)remoteModified.elementAt(ii)).equals( (String)
                    localModified.elementAt(jj))) {
                    // Keeps only the text after the first "=", dropping the "Path" prefix.
                    str = str.substring(str.indexOf("=") + 1);
                  cachedFiles.add(str);
                }
                break;
              }
            }
          }
      }
      catch(Exception ee) {
      }
    return cachedFiles;
  }
  public void finalize() {
  }
}
