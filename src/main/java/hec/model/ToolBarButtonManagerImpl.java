/*
 * Keeps the toolbar button items for one client mode, shows each one as a button on that mode's
 * toolbar panel, and stores them in a per-mode ".tbb" preferences file. Adding or removing an item
 * changes the list and the panel, then save() rewrites the whole file. load() replaces the list
 * from a reader and rebuilds the buttons. resetDefaultToolbars() may delete the stored copy
 * through the remote file manager, then reloads from location 2, or from location 3 if 2 gives no
 * reader. Building a button reads the map panel from the mode's frame.
 */
package hec.model;

import hec.appInterface.IToolBarButtonItem;
import hec.appInterface.ToolBarButtonManager;
import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;
import hec.map.MapGlyph;
import hec.map.MapPanel;
import hec.map.ModeDrawingAttributeSet;
import hec.map.ModelDrawingAttributeSet;
import hec.map.ToolBarButtonItem;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JPanel;

import rma.awt.RMAGlyphButtonInfo;
import rma.awt.RMAJAttributeToolbarButton;
import rma.awt.RMAJToolbarButton;
import rma.util.RMAIO;

/**
 *This is the utility class for managing toolbar button items.
 */
public class ToolBarButtonManagerImpl implements ToolBarButtonManager
{
  private ClientMode clientMode;
  /**
   * Raw list of items. save() and load() cast each entry to ToolBarButtonItem, so save() fails
   * with a ClassCastException if any other IToolBarButtonItem type was added.
   */
  private Vector buttons;
  /**
   * Only addToolBarButton checks this flag. Both load paths reset it to false.
   */
  private boolean toolbarDirty;

  public ToolBarButtonManagerImpl(ClientMode clientMode)
  {
    this.clientMode = clientMode;
    buttons = new Vector();
  }

  /**
   * Add an IToolBarButton.
   * @param item the IToolBarButton
   */
  public void addToolBarButton(IToolBarButtonItem item)
  {
    // A null item is ignored and nothing is saved.
    if (item == null) return;

    if (toolbarDirty)
    {
      // Only components on the panel are removed here. Entries already in the buttons list stay
      // there.
      clearToolBarButtons(); // delete default buttons
      toolbarDirty = false;
    }

    buttons.add(item);
    createToolBarButton(item);
    JPanel toolBar = clientMode.getToolBarItems();
    toolBar.revalidate();
    toolBar.repaint();
    // Rewrites the file from the full list after every add.
    save();
  }

  /**
   * Remove all the user toolbars and start anew.
   */
  public void resetDefaultToolbars()
  {
    clearToolBarButtons(); // delete all
    buttons.clear();

    String fileName = getToolBarFileName();
    // For location codes 0 and 1, the stored file is deleted through the remote file manager. Any
    // other code skips the deletion.
    switch(PreferencesManager.getLocationForFile(fileName))
    {
      case 0:
      case 1:
      {
        // delete the tbb rmi side
        String name = PreferencesManager.getFileName(fileName);
        RmiFileManager rfm = (RmiFileManager)ClientApp.app().getFileManager().getRemote();

        try
        {
          rfm.deleteFile(name);
        }
        catch(RemoteException e)
        {
          // An RMI failure is only printed. The reload below still runs.
          System.out.println("resetDefaultToolbars: RMI Error with RmiFileManager removing file. Error " + e);
        }

      }
      break;

      default:
      break;
    }

    // try the first location, then fall back to the next one
    BufferedReader in = PreferencesManager.getBufferedReader(2, fileName);
    // If neither location gives a reader, the list and the panel stay empty after the clear above.
    if(null == in)
    {
      in = PreferencesManager.getBufferedReader(3, fileName);
    }

      if (in != null)
      {
        toolbarDirty = false;
        // load(in) clears the list and the panel again, then builds a button for each item it
        // reads.
        load(in);

        try
        {
          in.close();
        }
        catch (IOException e)
        {
        }
      }


      // The panel is refreshed whether or not a file was found.
      JPanel toolBar = clientMode.getToolBarItems();
      toolBar.revalidate();
      toolBar.repaint();



  }

  /**
   * Remove an IToolBarButton.
   * @param item the IToolBarButton
   */
  public void removeToolBarButton(IToolBarButtonItem item)
  {
    if (item == null) return;

    JPanel toolBar = clientMode.getToolBarItems();
    
    Component[] comps = toolBar.getComponents();
    // Scans a snapshot of the components from the end. Because the method returns after the first
    // match, the last matching button on the panel is the one removed.
    for (int j = comps.length - 1; j >= 0; j--)
    {
      if (comps[j] instanceof RMAJToolbarButton)
      {
        RMAJToolbarButton button = (RMAJToolbarButton)comps[j];
        RMAGlyphButtonInfo info = button.getGlyphButtonInfo();
        // A match needs the attribute set name to equal the item name, ignoring case, and the
        // glyph element to equal the item's attribute name exactly.
        if (info.getAttributeSetName().equalsIgnoreCase(item.getName()) &&
            info.getGlyphElement().equals(item.getAttributeName()))
        {
          toolBar.remove(button);
          buttons.remove(item);
          // Detaches the map panel and the attribute listeners so the removed button no longer
          // sends events.
          button.removeActionListener(ClientApp.frame().getMapPanel());
          if (button instanceof RMAJAttributeToolbarButton)
          {
            ((RMAJAttributeToolbarButton)button).removeListeners();
          }
          toolBar.revalidate();
          toolBar.repaint();
          save();
          return; // only one toolbar icon per item
        }
      }
    }
  }
  /**
   * Returns true if this IToolBarButton is in this manager otherwise false.
   * @param item the IToolBarButton to check
   * @return boolean true if IToolBarButton is in this manager otherwise false.
   */
  public boolean contains(IToolBarButtonItem item)
  {
    if (item == null) return false;

    // Membership is decided by the items' equals method.
    return buttons.contains(item);
  }

  /**
   * Saves the toolbar button file
   */
  public void save()
  {
    // Writes to location 0 under the same name that getToolBarFileName() builds. If no writer is
    // returned, nothing is saved.
    BufferedWriter out = PreferencesManager.getBufferedWriter(0, RMAIO.userNameToFileName(clientMode.toString()) + ".tbb");
    if (out != null)
    {
      try
      {
        save(out);
      }
      catch (IOException ex)
      {
        System.out.println("ToolBarButtonManager.save: error writing file " + ex);
      }
    }
  }

  /**
   * Saves the toolbar button file
   * @param out the buffered writer
   * @throws IOException anything can go wrong
   */
  public void save(BufferedWriter out) throws IOException
  {
    if (out == null)
    {
      return;
    }

    for (int i = 0; i < buttons.size(); ++i)
    {
      ToolBarButtonItem item = (ToolBarButtonItem)buttons.get(i);
      item.write(out);
    }
    // The writer is closed here, so callers must not use it afterwards.
    out.close();
  }

  /**
   * Loads the specified toolbar button file.
   */
  public void load()
  {
    BufferedReader in = PreferencesManager.getBufferedReader(getToolBarFileName());

    // If no reader is returned, the current list and panel are left unchanged.
    if (in != null)
    {
      toolbarDirty = false;
      load(in);

      try
      {
        in.close();
      }
      catch (IOException e)
      {
      }
    }
  }

  /**
   * Loads the specified toolbar button file.
   * @param reader the BufferedReader
   */
  public void load(BufferedReader reader)
  {
    // Clearing happens before the null check, so load(null) empties both the list and the toolbar.
    buttons.clear();
    clearToolBarButtons();

    if (reader == null) return;

    try
    {
      String s;
      // Only trimmed lines that start with the begin marker create an item, and all other lines
      // are skipped. item.read continues on the same reader, so the lines it consumes are not
      // scanned by this loop.
      while ((s = reader.readLine()) != null)
      {
        s = s.trim();
        if (s.startsWith("ToolBarButtonItemBegin"))
        {
          ToolBarButtonItem item = new ToolBarButtonItem();
          item.read(reader);
          buttons.add(item);
        }
      }
    }
    catch (IOException ex)
    {
    }
    // An IOException ends parsing early. Items read up to that point are kept and still get
    // buttons.
    for (int i = 0; i < buttons.size(); ++i)
    {
      ToolBarButtonItem item = (ToolBarButtonItem)buttons.get(i);
      createToolBarButton(item);
    }
  }

  private void clearToolBarButtons()
  {
    JPanel toolBar = clientMode.getToolBarItems();
    Component[] comps = toolBar.getComponents();

    // no frame yet (or any more), so there is no map panel to detach from
    if(ClientApp.frame() == null)
    {
      // In this case the old buttons stay on the panel.
      return;
    }
    MapPanel mapPanel = ClientApp.frame().getMapPanel();
    // Components are removed by index from the highest index down. This keeps the lower indices in
    // the snapshot matching the live panel.
    for (int j = comps.length - 1; j >= 0; j--)
    {
      if (comps[j] instanceof RMAJToolbarButton)
      {
        ((RMAJToolbarButton)comps[j]).removeActionListener(mapPanel);
        if (comps[j] instanceof RMAJAttributeToolbarButton)
        {
          ((RMAJAttributeToolbarButton)comps[j]).removeListeners();
        }
        toolBar.remove(j);
      }
    }
  }

  private void createToolBarButton(IToolBarButtonItem item)
  {
    ModelDrawingAttributeSet mas = null;
    MapPanel mapPanel = clientMode.getFrame().getMapPanel();
    // An item with no glyph id gets no button but stays in the list.
    if (item.getGlyphId() == null) return;
    Identifier id = item.getGlyphId();
    MapGlyph glyphElement = mapPanel.findGlyphOfClass(id.getClassName());
    if (item.getChildGlyphId() != null)
    {
      // The child id replaces the parent id, so the child class name goes into the button info
      // even when the parent glyph was not found.
      id = item.getChildGlyphId();
      if (glyphElement != null)
      {
        glyphElement = glyphElement.findGlyphOfClass(id.getClassName());
      }
    }

    // The mode's attribute set, looked up by item name, takes priority. The glyph's own set is
    // used only if that lookup fails and the item has an attribute name.
    ModeDrawingAttributeSet modeAttributes = ModeDrawingAttributeSet.getModeAttributeSet(clientMode.toString());
    if (modeAttributes != null)
    {
      mas = modeAttributes.getModelAttributeSet(item.getName());
    }
    if (mas == null && glyphElement != null && item.getAttributeName() != null)
    {
      mas = glyphElement.getAttributeSet();
    }
    RMAGlyphButtonInfo info = new RMAGlyphButtonInfo(item.getUnselectedIconName(),
        item.getSelectedIconName(), id.getClassName(), item.getAttributeName(), "Tool Tip Text");
    info.setNeedsBorder(true);
    // When a set is found, its name and whether the attribute is shown set the button's state.
    // Without a set, the item name becomes the set name, but only when there is an attribute name.
    if (mas != null)
    {
      info.setAttributeSetName(mas.getName());
      info.setSelected(mas.isAttributeShown(item.getAttributeName()));
    }
    else if (item.getAttributeName() != null)
    {
        info.setAttributeSetName(item.getName());
    }
    // Replaces the placeholder tooltip passed to the constructor.
    info.setToolTip(item.getToolTipText());

    clientMode.addToolBarButton(info);
  }

  private String getToolBarFileName()
  {
    return RMAIO.userNameToFileName(clientMode.toString()) + ".tbb";
  }
}
