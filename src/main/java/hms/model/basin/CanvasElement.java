package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.map.aishape.AiShapeMap;
import hec.map.aishape.AiShapeObject;

import hms.model.ComputeControl;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides canvas properties such as x/y coordinates to an element
 */
public class CanvasElement 
{
	/**
	 * The owner is notified on every accepted change and must be non-null before any setter runs.
	 */
	protected ComputeControl owner;

	/** The position of the element on the geoscapes canvas */
	protected double canvasX;
	/** The position of the element on the geoscapes canvas */
	protected double canvasY;
	/** The position of the arrow start on the geoscapes canvas */
	protected double fromCanvasX;
	/** The position of the arrow start on the geoscapes canvas */
	protected double fromCanvasY;
	
	/** The location of the description text on the canvas */
	protected double labelX;
	/** The location of the description text on the canvas */
	protected double labelY;

	/**
	 * If the description of the element is visible
	 */
	protected boolean labelVisible;

	/**
	 * A representation of the map where the component is located
	 */
	private AiShapeMap map;
	
	/**
	 * An arcview shape possibly associated with this component
	 */
	private AiShapeObject shapeObject;
	
	/**
	 * A list of all listeners to this element
	 */
	protected List listeners;

	/**
	 * Creates a new canvas element with default values
	 */
	public CanvasElement(ComputeControl owner, double x, double y,
			double fromCanvasX, double fromCanvasY) {
		// A new element starts with its label hidden at 0,0 and with no map or shape.
		this.owner = owner;
		this.canvasX = x;
		this.canvasY = y;
		this.fromCanvasX = fromCanvasX;
		this.fromCanvasY = fromCanvasY;
		labelVisible = false;

		labelX = 0;
		labelY = 0;
		
		map = null;
		shapeObject = null;
		
		listeners = new ArrayList();
	}

	/**
	 * Creates a new canvas element from another element
	 */
	public CanvasElement(ComputeControl owner,  CanvasElement source) {
		// Coordinates and label state are copied. Map, shape and listeners start empty.
		this.owner = owner;
		canvasX = source.canvasX;
		canvasY = source.canvasY;
		fromCanvasX = source.fromCanvasX;
		fromCanvasY = source.fromCanvasY;
		labelX = source.labelX;
		labelY = source.labelY;
		labelVisible = source.labelVisible;
		
		map = null;
		shapeObject = null;
		
		listeners = new ArrayList();
	}

	/**
	 * Sets the X and Y coordinates of the element in canvas coordinates
	 * Moves the element to the new location	 
	 * @param x The new X position to set
	 * @param y The new Y position to set
	 */
	public void setCanvasLocation(double x, double y) {
		// A move smaller than 0.000001 on both axes is ignored, so the owner is not notified for
		// rounding noise. For example, moving x from 10.0 to 10.0000005 changes nothing.
		double deltaX = Math.abs(x - this.canvasX);
		double deltaY = Math.abs(y - this.canvasY);
		if (deltaX < 0.000001 && deltaY < 0.000001) return;
		this.canvasX = x;
		this.canvasY = y;
		owner.notifyChanged();
	}

	/**
	 * Sets the X and Y coordinates of the element in canvas coordinates
	 * Moves the element to the new location	 
	 * @param x The new X position to set
	 * @param y The new Y position to set
	 * @param fromX The new X position of the arrow start
	 * @param fromY The new Y position of the arrow start
	 */
	public void setCanvasPositions(double x, double y, double fromX, double fromY) {
		// All four positions must be within tolerance to skip, and fromY uses 0.00001. A larger
		// change on any one axis updates all four.
		double deltaX = Math.abs(x - this.canvasX);
		double deltaY = Math.abs(y - this.canvasY);
		double deltaFromX = Math.abs(fromX - this.fromCanvasX);
		double deltaFromY = Math.abs(fromY - this.fromCanvasY);
		if (deltaX < 0.000001 && deltaY < 0.000001 
				&& deltaFromX < 0.000001 && deltaFromY < 0.00001) return;
		this.canvasX = x;
		this.canvasY = y;
		this.fromCanvasX = fromX;
		this.fromCanvasY = fromY;
		owner.notifyChanged();
	}
	
	/**
	 * Sets the X coordinate of the element to the value in the string
	 * argument
	 * 	 
	 * @param canvasX The X position to set
	 * 
	 * @return -1 if the value was not a legal double, 0 otherwise
	 */
	public int parseCanvasX(String canvasX) {
		HecDouble coord = new HecDouble();
		// A non-zero result from set means the text did not parse, and the coordinate is left
		// unchanged.
		if (coord.set(canvasX) != 0) return -1;
		setCanvasLocation(coord.value(), canvasY);
		return 0;
	}

	/**
	 * Sets the Y coordinate of the element to the value in the string
	 * argument
	 * 	 
	 * @param canvasY The Y position to set
	 * 
	 * @return -1 if the value was not a legal double, 0 otherwise
	 */
	public int parseCanvasY(String canvasY) {
		HecDouble coord = new HecDouble();
		if (coord.set(canvasY) != 0) return -1;
		setCanvasLocation(canvasX, coord.value());
		return 0;
	}

	/**
	 * Sets the X coordinate of the element
	 * 
	 * @param canvasX The new X coordinate to set
	 */
	public void setCanvasX(double canvasX) {
		setCanvasLocation(canvasX, canvasY);
	}

	/**
	 * Sets the Y coordinate of the element
	 * 
	 * @param canvasY The new Y coordinate to set
	 */
	public void setCanvasY(double canvasY) {
		setCanvasLocation(canvasX, canvasY);
	}

	/**
	 * Sets the from X coordinate of the element to the value in the string
	 * argument
	 * 	 
	 * @param canvasX The X position to set
	 * 
	 * @return -1 if the value was not a legal double, 0 otherwise
	 */
	public int parseFromCanvasX(String canvasX) {
		HecDouble coord = new HecDouble();
		if (coord.set(canvasX) != 0) return -1;
		setFromCanvasLocation(coord.value(), fromCanvasY);
		return 0;
	}

	/**
	 * Sets the X coordinate of the element
	 * 
	 * @param canvasX The new X coordinate to set
	 */
	public void setFromCanvasX(double canvasX) {
		setFromCanvasLocation(canvasX, fromCanvasY);
	}

	/**
	 * Sets the from Y coordinate of the element
	 * 
	 * @param canvasY The new from Y coordinate to set
	 */
	public void setFromCanvasY(double canvasY) {
		setFromCanvasLocation(fromCanvasX, canvasY);
	}

	/**
	 * Sets the from Y coordinate of the element to the value in the string
	 * argument
	 * 	 
	 * @param canvasY The Y position to set
	 * 
	 * @return -1 if the value was not a legal double, 0 otherwise
	 */
	public int parseFromCanvasY(String canvasY) {
		HecDouble coord = new HecDouble();
		if (coord.set(canvasY) != 0) return -1;
		setFromCanvasLocation(fromCanvasX, coord.value());
		return 0;
	}

	/**
	 * Sets the X and Y coordinates of where a box is connected to in canvas coordinates
	 * Moves the element to the new location	 
	 * @param fromCanvasX The new X position to set
	 * @param fromCanvasY The new Y position to set
	 */
	public void setFromCanvasLocation(double fromCanvasX, double fromCanvasY) {
		double deltaX = Math.abs(fromCanvasX - this.fromCanvasX);
		double deltaY = Math.abs(fromCanvasY - this.fromCanvasY);
		if (deltaX < 0.000001 && deltaY < 0.000001) return;
		this.fromCanvasX = fromCanvasX;
		this.fromCanvasY = fromCanvasY;
		owner.notifyChanged();
	}

	/**
	 * Sets the X and Y coordinates of the description of the element 	
	 * @param labelX The new X position to set
	 * @param labelY The new Y position to set
	 */
	public void setLabelLocation(double labelX, double labelY) {
		double deltaX = Math.abs(labelX - this.labelX);
		double deltaY = Math.abs(labelY - this.labelY);
		if (deltaX < 0.000001 && deltaY < 0.000001) return;
		this.labelX = labelX;
		this.labelY = labelY;
		// Setting the label location makes the label visible, so writeCanvas will then write it.
		// parseLabelX and parseLabelY go through here.
		this.labelVisible = true;
		owner.notifyChanged();
	}
	
	/**
	 * The tolerance is the coarser 0.001, and the label's visibility is left unchanged.
	 */
	public void setLabelX(double labelX) {
		double delta = labelX - this.labelX;
		if (Math.abs(delta) < .001) return;
		this.labelX = labelX;
		owner.notifyChanged();
	}

	/**
	 * Sets the label X coordinate to that described by the string argument 	
	 * @param x The String representing the coordinate
	 * 
	 * @return -1 if the value was not a legal double, 0 otherwise
	 */
	public int parseLabelX(String x) {
		HecDouble val = new HecDouble();
		if (val.set(x) != 0) {
			return -1;
		}
		setLabelLocation(val.value(), labelY);
		return 0;
	}

	public void setLabelY(double labelY) {
		double delta = labelY - this.labelY;
		if (Math.abs(delta) < .001) return;
		this.labelY = labelY;
		owner.notifyChanged();
	}

	/**
	 * Sets the label Y coordinate to that described by the string argument 	
	 * @param y The String representing the coordinate
	 * 
	 * @return -1 if the value was not a legal double, 0 otherwise
	 */
	public int parseLabelY(String y) {
		HecDouble val = new HecDouble();
		if (val.set(y) != 0) {
			return -1;
		}
		setLabelLocation(labelX, val.value());
		return 0;
	}

	/**
	 * Sets the AiShapeMap to associate with this element
	 * 
	 * @param map The map to associate with this element
	 */
	public void setMap(AiShapeMap map) {
		this.map = map;
	}
	
	/**
	 * Sets the shape object to associate with this element
	 * 
	 * @param shapeObject The arcview shape to associate with this element
	 */
	public void setShapeObject(AiShapeObject shapeObject) {
		// Null to null and equal shapes are ignored. Listeners hear only of a real change,
		// including a change to null.
		if (this.shapeObject == null) {
			if (shapeObject == null) 
				return;
		} else if (this.shapeObject.equals(shapeObject))
			return;
			
		this.shapeObject = shapeObject;
		notifyListeners();
	}

	/**
	 * Gets the X coordinate of the element
	 * 
	 * @return The X position of the element
	 */
	public double getCanvasX() {
		return canvasX;
	}

	/**
	 * Gets the Y coordinate of the element
	 * 
	 * @return The Y position of the element
	 */
	public double getCanvasY() {
		return canvasY;
	}

	/**
	 * Gets the point the arrow starts at
	 * 
	 * @return The X position of the arrow start coordinate
	 */
	public double getFromCanvasX() {
		return fromCanvasX;
	}

	/**
	 * Gets the point the arrow starts at
	 * 
	 * @return The Y position of the arrow start coordinate
	 */
	public double getFromCanvasY() {
		return fromCanvasY;
	}

	/**
	 * Gets the X coordinate of the description of this element
	 * 
	 * @return The X position of the description of the element
	 */
	public double getLabelX() {
		return labelX;
	}

	/**
	 * Gets the Y coordinate of the description of this element
	 * 
	 * @return The Y position of the description of the element
	 */
	public double getLabelY() {
		return labelY;
	}

	/**
	 * Gets if the element is in description mode
	 * 
	 * @return True if the description is visible, false otherwise
	 */
	public boolean hasLabel() {
		return labelVisible;
	}

	/**
	 * Writes all properties of these objects to a file
	 * 
	 * @param file The file to write to
	 */	
	public void writeCanvas(PrintWriter file) {
		file.println("     Canvas X: " + canvasX);
		file.println("     Canvas Y: " + canvasY);
		// The from coordinates are written only when non-zero, so a value of exactly 0 is omitted.
		// The label is written only when visible.
		if (fromCanvasX != 0)
			file.println("     From Canvas X: " + fromCanvasX);
		if (fromCanvasY != 0)
			file.println("     From Canvas Y: " + fromCanvasY);
		if (labelVisible) {
			file.println("     Label X: " + labelX);
			file.println("     Label Y: " + labelY);
		}
	}
	/**
	 * notifies all listeners that this element has changed
	 */
	private void notifyListeners() {
		List currentListeners;
		// The listener list is copied under its lock so callbacks run outside it. Every entry must
		// be a ShapeListener because the cast is unchecked.
		synchronized (listeners) {
			currentListeners = new ArrayList(listeners);
		}
		for (Iterator i = currentListeners.iterator(); i.hasNext();) {
			((ShapeListener)i.next()).onShapeChanged(shapeObject);
		}
	}
}
