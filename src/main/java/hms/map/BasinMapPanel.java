package hms.map;

import hec.map.MapGlyph;
import hec.map.MapGlyphFactory;
import hec.map.MapObject;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hms.Icons;
import hms.Messages;
import hms.model.basin.BasinMaps;
import hms.model.basin.BasinModel;
import hms.model.data.DataCache;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * The window of a basin model's map: the elements drawn over the background maps of the basin's
 * schematic, edited with the map tools.
 */
public class BasinMapPanel extends JInternalFrame {
	protected BasinModel basin;
	protected MapGlyphSet glyphSet;
	protected BasinMap basinMap;
	protected BasinMapGlyph basinGlyph;
	/** Follows the schematic's settings (grid, icons, names, layers, views) onto the map. */
	protected ElementMapEventAdapter schematicListener;
	/** Redraws the map when the project's analyses change, since the element menus offer their results. */
	protected ModelEventAdapter resultsListener;
	protected hms.model.basin.BasinModelAdapter nameListener;

	static {
		MapGlyphFactory.addMapping(BasinMap.class.getName(), BasinMapGlyph.class.getName());
	}

	public BasinMapPanel(BasinModel basin, JDesktopPane desktop) {
		super(MessageFormat.format(Messages.getMessage("BasinMap_Title"), basin.getName()), true, true, true, true);
		this.basin = basin;
		setFrameIcon(Icons.getIcon("EX_Basin"));
		glyphSet = new MapGlyphSet();
		basinMap = new BasinMap(basin);
		glyphSet.addManagerMap(basinMap, true);
		basinGlyph = glyphSet.getBasinGlyph();
		basinGlyph.setDesktop(desktop);
		glyphSet.setMouseAdapter(SelectionMouseAdapter.class.getName());
		BasinMaps schematic = basin.getSchematic();
		// A basin closed meanwhile (another project opened) has no schematic: its map stays empty.
		if (schematic != null) {
			glyphSet.viewport().setDrawGrids(schematic.isDrawGridLines());
			if (schematic.getMaximumView().isValid() && schematic.getMaximumView().width() > 0)
				glyphSet.scale().setRegionExtents(schematic.getMaximumView());
			setMapLayers(schematic.getMaps());
			if (schematic.getLastView().isValid() && schematic.getLastView().width() > 0)
				showWhenSized(schematic.getLastView().copy());
			schematicListener = new ElementMapEventAdapter(this, schematic, this);
			// a zoom is kept in the basin at once and marks it to be saved, as a map added does, so
			// File > Save writes it
			glyphSet.addObserver(new Observer() {
				public void update(Observable map, Object how) {
					if (basin != null && basin.getSchematic() != null) {
						basin.getSchematic().setLastView(glyphSet.getCurrentExtents().copy());
						basin.setModified(true);
						basin.setChanged(true);
					}
				}
			});
		}
		if (DataCache.getModel() != null)
			resultsListener = new ModelEventAdapter(this, this, DataCache.getModel().getPairedDataStore());
		// the title follows the basin model's name
		nameListener = new hms.model.basin.BasinModelAdapter(basin) {
			public void onNameChanged(String name) {
				updateName(name);
			}
		};
		getContentPane().add(glyphSet);
		setSize(600, 450);
	}

	/**
	 * Shows the view once the map has its size, since only then can the scale fit a view to it: the
	 * least of the map's shape around the view's centre that holds the view.
	 */
	private void showWhenSized(final WorldRect view) {
		glyphSet.viewport().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				Dimension size = glyphSet.viewport().getSize();
				if (size.width <= 0 || size.height <= 0)
					return;
				glyphSet.viewport().removeComponentListener(this);
				MapScale scale = glyphSet.scale();
				scale.setViewRect(size);
				WorldRect shown = scale.getWorldRect();
				double zoom = scale.getZoom() * Math.max(view.width() / shown.width(), view.height() / shown.height());
				scale.setOrigin(new WorldPt((view.w + view.e) / 2.0, (view.n + view.s) / 2.0), false);
				scale.setZoom(zoom);
				glyphSet.resetScrollbars();
			}
		});
	}

	public MapGlyphSet getGlyphSet() {
		return glyphSet;
	}

	public BasinMapGlyph getBasinGlyph() {
		return basinGlyph;
	}

	public BasinModel getBasinModel() {
		return basin;
	}

	public String getBasinName() {
		return basin.getName();
	}

	/**
	 * Keeps the view for the next time the map opens, unless the basin was closed first or the map
	 * was never shown (it has no view then), and lets go of the basin.
	 */
	public void releaseResources() {
		if (basin == null)
			return;
		BasinMaps schematic = basin.getSchematic();
		if (schematic != null && glyphSet.getCurrentExtents().isValid())
			schematic.setLastView(glyphSet.getCurrentExtents().copy());
		basinGlyph.releaseReferences();
		if (schematicListener != null)
			schematicListener.detach();
		if (resultsListener != null)
			resultsListener.detach();
		nameListener.detach();
		glyphSet.removeAllMaps();
		basin = null;
	}

	public void setGridVisible(boolean visible) {
		glyphSet.viewport().setDrawGrids(visible);
		glyphSet.paintMap();
	}

	public void setIconsVisible(boolean visible) {
		SwingUtilities.invokeLater(new IconVisibilityTask(this, visible));
	}

	public void setNamesVisible(boolean visible) {
		basinGlyph.setShowNames(visible);
	}

	/** Shows or hides every background map. */
	public void setBackgroundVisible(boolean visible) {
		List glyphs = glyphSet.backGroundGlyphList();
		for (int i = 0; i < glyphs.size(); i++)
			((MapGlyph) glyphs.get(i)).setShown(visible);
		glyphSet.paintMap();
	}

	public void setWorldRect(WorldRect rect) {
		glyphSet.scale().setRegionExtents(rect);
		glyphSet.showAll();
	}

	/** A view the map shows already (kept in the basin after a zoom) is not zoomed to again: zoomTo would grow the region. */
	public void setViewRect(WorldRect rect) {
		if (!rect.equals(glyphSet.getCurrentExtents()))
			glyphSet.zoomTo(rect);
	}

	/** Replaces the background maps by the given MapObjects. */
	public void setMapLayers(List maps) {
		List glyphs = glyphSet.backGroundGlyphList();
		for (int i = glyphs.size() - 1; i >= 0; i--)
			glyphSet.removeMap(((MapGlyph) glyphs.get(i)).getMap().getMapIdentifier());
		for (int i = 0; i < maps.size(); i++) {
			MapObject map = (MapObject) maps.get(i);
			map.getMapIdentifier().setIsBackground(true);
			try {
				map.load();
				glyphSet.addMap(map, map.getMapIdentifier().getMapShown());
			} catch (IOException e) {
				System.out.println("BasinMapPanel: cannot load map " + map.getName() + ": " + e.getMessage());
			}
		}
	}

	/** Shows or hides the layer of one background map. */
	public void updateMapObject(MapObject map, boolean shown) {
		List glyphs = glyphSet.allGlyphList();
		for (int i = 0; i < glyphs.size(); i++) {
			MapGlyph glyph = (MapGlyph) glyphs.get(i);
			if (glyph.getMap() == map)
				glyph.setShown(shown);
		}
		map.getMapIdentifier().setMapShown(shown);
		glyphSet.paintMap();
	}

	/** Results changed: the element menus read them when they open, so only the map redraws. */
	public void refreshResults(Object source) {
		glyphSet.paintMap();
	}

	public void updateName(String name) {
		setTitle(MessageFormat.format(Messages.getMessage("BasinMap_Title"), name));
	}
}
