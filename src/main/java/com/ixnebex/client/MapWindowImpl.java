package com.ixnebex.client;

import com.ixnebex.event.MapContainerListener;
import com.ixnebex.model.AnalysisGroup;
import com.ixnebex.model.Manager;

import hec.appInterface.ApplicationModule;
import hec.appInterface.ToolBarButtonManager;
import hec.event.MapGlyphListener;
import hec.lang.NamedType;
import hec.map.LocalPt;
import hec.map.MapGlyph;
import hec.map.MapObjectInterface;
import hec.map.MapPanel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import rma.awt.RMAInsets;
import rma.awt.RmaImage;
import rma.awt.RmaJFrame;

/**
 * A frame that shows the map panel of a <code>MapSchematic</code>
 * detached from it.

 <br>
 Things this interface wraps:
 <br>
 - compability rules for the <code>MapPanel</code>
 <br>
 - getting current analysisGroup involved in analysis
 <br>
 - adding <code>Manager</code>s to the <code>MapPanel</code>
 <br>
 - painting the map
 </p>
 *
 */
public class MapWindowImpl extends RmaJFrame
	implements MapWindow,
	MapContainerListener,
	ApplicationModule,
	MapGlyphListener,
	PropertyChangeListener,
    Observer
{
// ---------------------------------------------------------------------
//
// 	Data
//
// ---------------------------------------------------------------------

	MapSchematic mapSchematic;
	/**
	 * This is the schematic's own panel, not a copy; reattachAction hands it back.
	 */
	private MapPanel mapPanel;

	/**
	 * Docks the map panel back into the MapSchematic
	 */
	private JButton reattachButton;

	private MapDropHandler dropHandler;
	private boolean addingMaps;
	private Map mouseHandlers = new HashMap();
	private ImageIcon reattachIcon;

	/**
	 * Used for examining compatibility requirements for this window type.
	 *
	 * @see {@link MapWindowCompatibilityChecker}
	 */
	private MapWindowCompatibilityChecker compatibilityChecker;

	/**
	 * Set once the window has been sized and placed
	 */
	private boolean initialized;

// ---------------------------------------------------------------------
//
// 	Constructors
//
// ---------------------------------------------------------------------

	/**
	 * 创建一个地图窗口，并且GUI得到填充
	 * mapSchematic包含一个MapPanel，该MapPanel被加入到创建的地图窗口中
	 */
	public MapWindowImpl(MapSchematic mapSchematic)
	{
		super();

		this.mapSchematic = mapSchematic;
		// Order matters. buildControls creates mapPanel and reattachButton, addListeners uses
		// both, and init packs and shows the window, so it must run last.
		buildControls();
		addListeners();
		fillGlyphs();
		init();

	}

// ---------------------------------------------------------------------
//
// 	Public Methods
//
// ---------------------------------------------------------------------

	/**
	 * Lays out the map panel and its reattach button.
     */
	public void buildControls()
	{
		List managerList;

		getContentPane().setLayout(new GridBagLayout());

		//保留从mapSchematic上获得的MapPanel，这是有用信息
		mapPanel = mapSchematic.getMapPanel();

		// get the current managers
		managerList = mapPanel.managerGlyphList();

		Object object;
		for (int i = 0; i < managerList.size(); i++)
		{
			// Managers already on the map register their mouse handlers with this window, so
			// clicks made here can find them.
			object = ((MapGlyph)managerList.get(i)).getMap();
			if (object instanceof Manager)
			{
				((Manager)object).addMapMouseHandlers(this);
			}
		}

		GridBagConstraints gbCons = new GridBagConstraints();
		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.weightx = 1.0;
		gbCons.weighty = 1.0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.insets = RMAInsets.INSETS0000;
		// Adding the panel here moves it out of the schematic, because a Swing component has only
		// one parent.
		getContentPane().add(mapPanel, gbCons);

		setTitle(mapSchematic.getTitle());

		// Remove the first button already on the map panel
		Component[] compArray = mapPanel.getComponents();
		// Only the first JButton is removed. The loop breaks right after the removal, so the index
		// taken from getComponents is still valid for remove(int).
		for (int an = 0; an < compArray.length; an++)
		{
			if (compArray[an] instanceof JButton)
			{
				mapPanel.remove(an);
				break;
			}
		}

		reattachIcon = RmaImage.getImageIcon("Images/reattachWindow.gif");

		// The button is built only once; calling buildControls again reuses it.
		if (reattachButton == null)
		{
			reattachButton = new JButton(reattachIcon);
			reattachButton.setMargin(RMAInsets.INSETS0000);

		}

		gbCons.gridx = 2;
		gbCons.gridy = 1;
		gbCons.weightx = 0;
		gbCons.weighty = 0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.insets = RMAInsets.insets(1, 1, 1, 1);

		// These constraints are meant for the map panel's own layout, not the content pane.
		mapPanel.add(reattachButton, gbCons);

	}

	/**
	 * Factory methods let subclasses supply their own checker and drop handler.
	 */
	protected MapWindowCompatibilityChecker createMapCompatibilityChecker(MapWindow mapWindow)
	{
		MapWindowCompatibilityChecker compatibilityChecker =
			new MapWindowCompatibilityChecker(mapWindow);
		return compatibilityChecker;
	}

	protected MapDropHandler createDropListener()
	{
		return new MapDropHandler(this);
	}

	/**
	 * Add listeners to our GUI
	 */
	protected void addListeners()
	{
		dropHandler = createDropListener();
		// The DropTarget attaches itself to mapPanel when constructed, so the local reference does
		// not need to be kept.
		DropTarget dropListener = new DropTarget(mapPanel, dropHandler);

		compatibilityChecker = createMapCompatibilityChecker(this);
		reattachButton.addActionListener(new ReattachActionListener(this));
		this.addWindowListener(new MapWindowActivationListener(this));
	}

	protected void reattachAction()
	{
		// Hiding first also removes this window as a glyph listener before the panel returns to
		// the schematic.
		this.setVisible(false);
		mapSchematic.reAddMapPanel();
		mapSchematic.setVisible(true);
		mapSchematic.paintMap();

		mouseHandlers.clear();
	}


	protected void fillGlyphs()
	{
	}

	/**
	 * Sizes and places the window the first time, shows it and starts
	 * listening for glyph changes on the map panel.
	 */
	protected void init()
	{
		// The window is sized and placed only on the first call, so a later init keeps the user's
		// size and place. getLocationOnScreen requires the schematic to be showing at that point.
		if (!initialized)
		{
			this.pack();
			this.setSize(mapSchematic.getSize());
			this.setLocation(
				mapSchematic.getLocationOnScreen());
			initialized = true;
		}

		this.setVisible(true);

		// HideWindowTask runs after events that are already queued, so it runs after this window
		// is shown.
		EventQueue.invokeLater(new HideWindowTask(this));

		// This listener is added on each init, and setVisible(false) removes it.
		mapPanel.addMapGlyphListener(this);

	}

	/**
	 * Adds a manager map through the <code>MapSchematic</code>.  An added
	 * <code>Manager</code> also gets this window's mouse handlers and is
	 * observed by this window.
	 *
	 * @param mapObject Represents the underlying data and yet is also mappable.
	 * @return true if the map was added.
	 */
	@Override
	public boolean addManagerMap(MapObjectInterface mapObject)
	{
		// Mouse handlers and the observer are attached only if the schematic accepted the map; a
		// rejected map gets neither.
		if (mapSchematic.addManagerMap(mapObject))
		{
			if (mapObject instanceof Manager)
			{
				Manager manager = (Manager)mapObject;
				manager.addMapMouseHandlers(this); // add the mouse listeners for this OBJECT
				// Observing the manager lets update() refresh the title when it reports
				// NAME_CHANGED.
				manager.addObserver(this);
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean isAddingMaps()
	{
		return addingMaps;
	}

	/**
	 * @param mapObject is a MapObject.
	 * @return true on succesful add.
	 */
	@Override
	public boolean addMap(MapObjectInterface mapObject)
	{
		return mapSchematic.addMap(mapObject);
	}

	@Override
	public MapPanel getMapPanel()
	{
		return this.mapPanel;
	}

	@Override
	public boolean isManagerCompatible(Manager managerObject, List attachments)
	{
		return mapSchematic.isManagerCompatible(managerObject, attachments);
	}

	@Override
	public boolean isManagerCompatible(MapObjectInterface mapObject)
	{
		return mapSchematic.isManagerCompatible(mapObject);
	}

	@Override
	public void paintMap()
	{
		this.mapPanel.paintMap();
	}

	@Override
	public AnalysisGroup getAnalysisGroup()
	{
		return mapSchematic.getAnalysisGroup();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{}

	/**
	 * Examine this class type map mouse handler.
	 * Ask the superclasses for their handler if necessary.
	 * @param clazz
	 * @return
	 */
	public MapMouseHandler getMapMouseHandler(Class clazz)
	{
		// The recursion stops when getSuperclass returns null, above Object. Example: a handler
		// put for Manager serves a subclass of Manager one level down. Interfaces are not
		// searched.
		if (clazz == null)
		{
			return null;
		}
		Object mapHandler = mouseHandlers.get(clazz);

		// Do we have a handler
		if (!(mapHandler instanceof MapMouseHandler))
		{
			// No, we look one level up in the heirarchy
			mapHandler = getMapMouseHandler(clazz.getSuperclass());
		}

		// At this point the value is either a MapMouseHandler or the result of the recursive call,
		// so the cast holds.
		return (MapMouseHandler)mapHandler;
	}

	@Override
	public boolean objectPopupMenu(NamedType obj, LocalPt point)
	{
		if (obj != null && point != null)
		{
			MapMouseHandler mapHandler = getMapMouseHandler(obj.getClass());
			// When no handler exists for the class or any superclass, the event counts as not
			// handled.
			return mapHandler == null ? false : mapHandler.objectPopupMenu(obj, point);
		}

		return false;
	}

	@Override
	public boolean objectDoubleClick(NamedType obj, LocalPt point)
	{

		if (obj != null && point != null)
		{
			MapMouseHandler mapHandler = getMapMouseHandler(obj.getClass());
			return mapHandler == null ? false : mapHandler.objectDoubleClick(obj, point);
		}

		return false;
	}

	@Override
	public ToolBarButtonManager getToolBarButtonManager()
	{
		return null;
	}

	@Override
	public boolean hasWriteLock(MapGlyph glyph)
	{
		// Every glyph is always reported as writable in this window.
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
	}

	@Override
	public void addMapMouseHandler(Class clazz, MapMouseHandler handler)
	{
		mouseHandlers.put(clazz, handler);
	}

	@Override
	public void update(Observable observable, Object arg)
	{

		List glyphs;
		int size;
		Object item;

		if (observable != null && arg != null)
		{

			// Any argument other than NAME_CHANGED is ignored, and the window stays subscribed.
			if (!("NAME_CHANGED".equals(arg)))
			{
				// for now.
				return;
			}

			glyphs = this.getMapPanel().managerGlyphList();
			size = glyphs.size();

			for (int i = 0; i < size; i++)
			{
				item = ((MapGlyph)glyphs.get(i)).getMap();

				// Matching is by identity. An observable that no longer backs any manager glyph
				// gets this window unsubscribed, so it stops notifying here.
				if (item == observable)
				{
					this.updateTitle();
					return;
				}
			}

			// we are no longer interrested in this message being sent
			observable.deleteObserver(this);

		}

	}

	protected void updateTitle()
	{
		this.setTitle(mapSchematic.getTitle());
	}

	@Override
	public void mapGlyphsChanged()
	{
		this.updateTitle();
	}

	@Override
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		// Hiding stops glyph updates, but showing again does not restore them; only init adds the
		// listener back.
		if (b == false)
		{
			mapPanel.removeMapGlyphListener(this);
		}
	}

	@Override
	public void activate()
	{
		// Raising the window is deferred to the event queue, so it may be called from any thread.
		EventQueue.invokeLater(
			new BringToFrontTask(this));

	}

}
