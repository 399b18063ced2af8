package hec.io;

import hec.lang.NamedType;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import rma.util.RMAIO;

/**
 * Identifier represents an hec.io.HecFile. This
 * class holds the meta data describing a file
 * without exposing the methods of the hec.io.HecFile class.
 */
@SuppressWarnings("unchecked")
public class Identifier extends NamedType
	implements
		Serializable,
		Comparable
{

	/**
	 * Keys are either file extensions or Identifier subclass names. Values are implementation
	 * class names, though instantiateRmiFile also accepts a Class object as a value.
	 */
	protected static final Hashtable RMI_FILE_MAP = new Hashtable();
	static
	{
		// Map File extensions to RmiFileImpl classes
		RMI_FILE_MAP.put(".dbf",       "hec.server.RmiDbfFileImpl");
		// Map identifier class to RmiFileImpl classes
		RMI_FILE_MAP.put("hec.io.dbf.DbfIdentifier",       "hec.server.RmiDbfFileImpl");
	}


	/**
	 * Chooses the implementation by the identifier's class name first, then by the extension of
	 * fullPathName, then falls back to the generic class. Every failure prints a message and
	 * returns null instead of throwing.
	 */
	public static Object instantiateRmiFile(Identifier id, String fullPathName, Object[] args)
	{
		Object rmiFile = RMI_FILE_MAP.get(id.getClass().getName());
		if (rmiFile == null)
		{
			int dot = fullPathName.lastIndexOf('.');
			if (dot >= 0)
				rmiFile = RMI_FILE_MAP.get(fullPathName.substring(dot));
		}
		if (rmiFile == null)
			rmiFile = "hec.server.RmiFileImpl";
		Class rmiFileClass = null;
		if (rmiFile instanceof Class)
			rmiFileClass = (Class)rmiFile;
		else
		{
			try
			{
				rmiFileClass = Class.forName(rmiFile.toString());
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("Unable to determine Remote File Type for: " +
					rmiFile.toString());
				return null;
			}
		}
		Object rmiFileInstance = null;
		try
		{
			// Null or empty args select the no-argument constructor.
			if (args != null && args.length > 0)
			{
				Class[] constructorTypes = new Class[args.length];
				for(int i=0; i<args.length; i++)
				{
					// Each argument's runtime class must exactly match a public constructor
					// parameter type. A null element has no class to use here, and a supertype or
					// primitive parameter gives no match.
					constructorTypes[i] = args[i].getClass();
				}
				Constructor constructor = null;
				return rmiFileClass.getConstructor(constructorTypes).newInstance(args);
			}
			else
				return rmiFileClass.newInstance();
		}
		catch (NoSuchMethodException e)
		{
			System.out.println("Unable to determine Rmi File Constructor to use with: " + args);
			return null;
		}
		catch (InstantiationException e)
		{
			System.out.println("Unable to instantiate Rmi File. " + e);
			return null;
		}
		catch (InvocationTargetException e)
		{
			System.out.println("Exception when instantiating Rmi File. " + e);
			return null;
		}
		catch (IllegalAccessException e)
		{
			System.out.println("Unable to instantiate Rmi File. " + e);
			return null;
		}
	}
/** fully qualified path of the file
@serial
 */
	public String _path;

/** the type of data represented in the file
@serial
 */
	public Class _type;
/** A string version of the class of the file.
@serial
 */
	public String _stringClass;
/** the file this Identifier represents
@serial
 */
	public HecFile _file;
/** true if this identifier points to a
 * directory and not to a file
@serial
 */
	public boolean _directory;

/** the length of this identifier. This field is only used
 * when the file isn't set.
@serial
 * @link #setLength(long)
 */
	protected long _length = -1;
/** the last modified date of this identifier. This field is
 * only used when the file isn't set.
@serial
 * @link #setLastModified(long)
 */
	protected long _lastModified = -1;
/** true if this file is read only
@serial
 * @link #setReadOnly(boolean)
 */
	protected boolean _readOnly = false;
/** true if this file is hidden
@serial
 * @link #setHidden(boolean)
 */
	protected boolean _hidden = false;

	public Identifier()
	{
		super();
		_path = null;
		_file = null;
		_directory = false;
	}

	public Identifier(String path)
	{
		this();
		setPath(path);
	}

	/**
	 * The file is set before the path so that an unnamed identifier takes the file's name.
	 */
	public Identifier(String path, HecFile file)
	{
		this();
		setFile(file);
		setPath(path);
	}

	/**
	 * Only non-null values are copied. Length, last modified, read-only, hidden and class name
	 * keep their defaults.
	 */
	public Identifier(Identifier id)
	{
		this();
		if(id != null)
		{
			if(id.getName() != null)
			{
				this.setName(id.getName());
			}
			if(id.getDescription() != null)
			{
				this.setDescription(id.getDescription());
			}
			if(id.getPath() != null)
			{
				this.setPath(id.getPath());
			}
			if(id.getFile() != null)
			{
				this.setFile(id.getFile());
			}
			if(id.getType() != null)
			{
				this.setType(id.getType());
			}
			this._directory = id._directory;
		}
	}

	/**
	 * Unlike the copy constructor, nulls in the source overwrite this identifier's values. Length,
	 * last modified, read-only, hidden and class name are left as they were.
	 */
	public void copy(Identifier id)
	{
		if(id != null)
		{
			this.setName(id.getName());
			this.setDescription(id.getDescription());
			this.setPath(id.getPath());
			this.setFile(id.getFile());
			this.setType(id.getType());
			this._directory = id._directory;
		}
	}

	/**
	 * Sets the file this Identifier represents.
	 * @param theFile file represented
	 */
	public void setFile(HecFile theFile)
	{
		// "Untitled" counts as the unnamed state, and any other name is kept.
		_file = theFile;
		// if the Identifier hasn't been named
		// then take the name of the file
		if(getName().equals("Untitled")
			&& _file != null)
		{
			setName(_file.getName());
		}
	}

	public void setPath(String thePath)
	{
		_path = thePath;
	}

	/**
	 * Gets the fully qualified path of this Identifier
	 * @return the fully qualified path of this Identifier
	 */
	public String getPath()
	{
		return _path;
	}

	/**
	 * Get the HecFile for this Identifier, or null if
	 * it hasn't been set.
	 * @return the HecFile
	 */
	public HecFile getFile()
	{
		return _file;
	}

	@Override
	public String toString()
	{
		// An unnamed identifier shows the last component of its path instead.
		if("Untitled".equals(this.getName())
			&& _path != null)
		{
			return RMAIO.getFileFromPath(_path);
		}
		return this.getName();
	}

	public String paramString()
	{
		return "Identifier:Path=" + _path
			+ (_stringClass != null ? "\n Class=" + _stringClass : "")
			+ (_file != null ? "\n File=" + _file : "")
			+ "\n isDirectory=" + this._directory
			+ " Length=" + this._length
			+ "\n Read Only=" + this._readOnly
			+ " Hidden=" + this._hidden
			+ " Last Modified=" + this._lastModified;
	}

	/**
	 * Sets the type of data this identifier represents
	 * @param type Class of the data represented
	 */
	public void setType(Class type)
	{
		_type = type;
	}

	/**
	 * Gets the type of data this identifier represents
	 * @return _type : Class of the data represented
	 */
	public Class getType()
	{
		return _type;
	}

	/**
	 * Sets the class name of the file.
	 * @param name the class name of this Identifier
	 */
	public void setClassName(String name)
	{
		_stringClass = name;
	}

	/**
	 * Gets class of the file this identifier points to
	 * @return the class of the file this identifier points to
	 */
	public String getClassName()
	{
		return _stringClass;
	}

	/**
	 * If the file is set, then the length of the file
	 * is returned otherwise the value of length passed in
	 * through the setLength method is returned.
	 * @return length of the file, or arbitrary length if file is null
	 */
	public long length()
	{
		// An attached file always wins over a value stored with setLength.
		if(_file != null)
		{
			return _file.length();
		}
		else
		{
			return _length;
		}
	}

	/**
	 * If the file is set, then the last modified
	 * time of the file, in milliseconds, is returned
	 * otherwise the value of lastModified passed in
	 * through the setLastModified method is returned.
	 * @return the number of milliseconds since 1/1/1970
	 */
	public long lastModified()
	{
		if(_file != null)
		{
			return _file.lastModified();
		}
		else
		{
			return _lastModified;
		}
	}

	/**
	 * Sets the length used when the file is null.
	 * @param length length to report
	 */
	public void setLength(long length)
	{
		_length = length;
	}

	/**
	 * Sets the last modified time used when the file is
	 * null.
	 * @param lastModified last modified date
	 */
	public void setLastModified(long lastModified)
	{
		_lastModified = lastModified;
	}

	/**
	 * Sets the file as read only
	 * @param ro true if read only
	 */
	public void setReadOnly(boolean ro)
	{
		_readOnly = ro;
	}

	/**
	 * Returns true if this file is read only
	 * @return boolean, True if this file is read only
	 */
	public boolean isReadOnly()
	{
		// With a file attached, the value from setReadOnly is ignored.
		if(_file != null)
		{
			return !_file.canWrite();
		}
		else
		{
			return _readOnly;
		}
	}

	/**
	 * Sets the file as hidden
	 * @param h true if hidden
	 */
	public void setHidden(boolean h)
	{
		_hidden = h;
	}

	/**
	 * Returns true if this file is hidden
	 * @return boolean, True if this file is hidden
	 */
	public boolean isHidden()
	{
		// Unlike length and read-only, this never consults the attached file.
		return _hidden;
	}

	/**
	 * Does this identifier represent a directory
	 * @return boolean, True if this file does
	 * represent a directory
	 */
	public boolean isDirectory()
	{
		return _directory;
	}

	@Override
	public int hashCode()
	{
		// An identifier without a path uses the superclass hash, since equals treats it as
		// distinct from everything but itself.
		if(_path == null)
		{
			return super.hashCode();
		}
		return _path.hashCode();
	}

	@Override
	public boolean equals(Object obj)
	{
		if(obj == this)
		{
			return true;
		}

		if(!(obj instanceof Identifier))
		{
			return false;
		}

		Identifier id = (Identifier)obj;
		// Two identifiers are equal only when both have paths that RMAIO.pathsEqual accepts. Name
		// and type play no part.
		if(id._path != null && _path != null)
		{
			if(RMAIO.pathsEqual(id._path, this._path))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public int compareTo(Object source)
	{
		// Orders by case-insensitive name rather than path, so this ordering and equals can
		// disagree. Both names must be non-null, and source must be an Identifier.
		Identifier id = (Identifier)source;
		String name = this._name.toLowerCase();
		String nameToCompare = id._name.toLowerCase();
		int compare = name.compareTo(nameToCompare);
		return compare;
	}
}
