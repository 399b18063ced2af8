package hec.map.aishape;

import java.util.List;
import java.util.Vector;

/**
 * The shapes of a shapefile that share one name (the value of the chosen name field), to be
 * imported together as one object, with the problems found checking them.
 */
public abstract class ShapeImport
{
	String name;
	Vector shapes = new Vector();
	Vector errors = new Vector();
	boolean importShapes = true;

	public ShapeImport(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void addShape(AiShapeObject shape)
	{
		shapes.add(shape);
	}

	public List getShapes()
	{
		return shapes;
	}

	public int getShapeCount()
	{
		return shapes.size();
	}

	public boolean getImportShapes()
	{
		return importShapes;
	}

	public void setImportShapes(boolean b)
	{
		importShapes = b;
	}

	public void clearErrors()
	{
		errors.clear();
	}

	public void addError(String error)
	{
		if (!errors.contains(error)) errors.add(error);
	}

	public void removeError(String error)
	{
		errors.remove(error);
	}

	public List getErrors()
	{
		return errors;
	}

	/** True when the shapes make a valid object; the problems are kept as errors. */
	public abstract boolean validate();

	public abstract void addExistsError();

	public abstract void removeExistsError();

	/** How the shapes are marked when highlighted (see AiShapeGlyph.drawShape); 0 plain. */
	public int getShapeGraphicType()
	{
		return 0;
	}
}
