/*
 * Base implementation of Manager for the model's managers. It holds the backing file, the owning
 * project, the parent manager, a read-only flag and audit fields. Changes reach two audiences:
 * modifiable listeners, and observers that receive strings such as FILE_CHANGED. Saving does
 * nothing here and returns false; subclasses override saveData(RmaFile) and report the outcome
 * through managerSavedMessage. The project must be set before isLocked or setParentManager is
 * called, because both look up this manager's ManagerProxy through it.
 */
package com.ixnebex.model;

import com.ixnebex.client.MapSchematic;
import com.ixnebex.client.MapWindow;
import com.ixnebex.client.Message;
import com.ixnebex.client.MessageTaker;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;
import com.ixnebex.util.I18n;

import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.lang.NamedType;

import java.awt.Color;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Provides common Manager functionality</p>
 */
public abstract class AbstractManager extends NamedType implements Manager, AsciiSerializable
{
	/**
	 * Starts at Long.MAX_VALUE until setModified(true), setLastModifiedTime or a successful save
	 * message stamps a real time.
	 */
	private long lastModifiedTime = Long.MAX_VALUE;
	/**
	 * Created lazily on the first add; null means no listeners, and every reader checks for that.
	 */
	protected transient List _modifiableListeners;
	private transient Project project;
	private transient RmaFile file;
	private transient MessageTaker messageTaker;
	private transient Identifier identifier;
	private transient boolean readOnly;
	/**
	 * Records that setReadOnly has been called, so isReadOnly can let the stored flag win over the
	 * file's writability.
	 */
	private transient boolean readOnlySet;
	private transient Manager parentManager;
	private transient boolean transitory;
	private transient String basepath;
	private String createdBy;
	private String modifiedBy;
	/**
	 * Stays Long.MAX_VALUE until setCreatedDate is called.
	 */
	private long createdDate = Long.MAX_VALUE;
	
	
	public void setLastModifiedTime(long time)
	{
		this.lastModifiedTime = time;
		notifyObservers("LASTMODIFIED_CHANGED");
	}

	public long getLastModifiedTime()
	{
		return lastModifiedTime;
	}	
	
	public boolean saveData()
	{
		// Passes the current file, which may be null; this base version ignores it and returns
		// false.
		return saveData(getFile());
	}
	
	public boolean saveData(RmaFile file)
	{
		return false;
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		if (listener == null)
		{
			return;
		}
		if (_modifiableListeners == null)
		{
			_modifiableListeners = new ArrayList(2);
		}
		// Duplicates are ignored, so one listener hears each change once.
		if (_modifiableListeners.contains(listener) == false)
		{
			_modifiableListeners.add(listener);
		}
	}
	
	public void removeModifiableListener(ModifiableListener listener)
	{
		if (listener == null)
		{
			return;
		}
		if (_modifiableListeners == null)
		{
			return;
		}
		_modifiableListeners.remove(listener);
	}
	
	protected void notifyModifiableListeners(boolean isModified)
	{
		if (_modifiableListeners == null)
		{
			return;
		}
		// Walks from the end, so a listener that removes itself during its callback does not shift
		// an unvisited listener past the index.
		for (int i=_modifiableListeners.size()-1; i >= 0; i--)
		{
			((ModifiableListener)_modifiableListeners.get(i)).modifiedStateChanged(this, isModified);
		}
	}
	
	public void setModified(boolean b)
	{
		// if the Modifiable state is changing and we have listeners, notify them.
		super.setModified(b);

		// Listeners are skipped while modified events are ignored, but the time stamp below is
		// still set.
		if (getIgnoreModifiedEvents() == false)
		{
			notifyModifiableListeners(b);
		}
		if (b)
		{
			// Only becoming modified stamps the time; clearing the flag leaves it unchanged, and
			// after a save the save message sets it instead.
			this.lastModifiedTime = System.currentTimeMillis();
		}
	}
	
	public Project getProject()
	{
		return this.project;
	}
	
	public void setProject(Project p)
	{
		this.project = p;
	}
	
	public RmaFile getFile()
	{
		return file;
	}
	
	public void setFile(RmaFile f)
	{
		file = f;
		// Clears the cached identifier so getIdentifier rebuilds it from the new file.
		setIdentifier(null);
		setModified(true);
		notifyObservers("FILE_CHANGED");
	}
	
	protected void managerSavedMessage(boolean wasSaved)
	{
		// Requires a file; with a null file, getPath throws.
		managerSavedMessage(wasSaved, getFile().getPath());
	}

	protected void managerSavedMessage(boolean wasSaved, String fileName)
	{
		if (messageTaker != null)
		{
			Object[] args = new Object[] {getName(), fileName};
			Message message = null;
			if (wasSaved)
			{
				// Only a successful save with a MessageTaker present stamps the time; without a
				// taker, only a console line is printed.
				setLastModifiedTime(System.currentTimeMillis());
				String msgText = I18n.getI18n("Manager.SaveSuccessful").format(args);
				messageTaker.addMessage(msgText);
			}
			else
			{
				String msgText = I18n.getI18n("Manager.SaveFailed").format(args);
				message = new Message(msgText, Color.red);
				messageTaker.addMessage(message);
			}
		}
		else
		{
			System.out.println("managerSavedMessage:no MessageTaker");
		}
	}
	
	public void setMessageTaker(MessageTaker taker)
	{
		messageTaker = taker;
	}
	
	public Identifier getIdentifier()
	{
		// Built lazily from the file and cached; it stays null while there is no file, so callers
		// must allow for null.
		if (identifier == null)
		{
			RmaFile f = getFile();
			if (f != null)
			{
				identifier = new Identifier();
				identifier.setFile(f);
			}
		}
		return identifier;
	}
	
	protected void setIdentifier(Identifier id)
	{
		identifier = id;
	}
	
	public boolean isReadOnly()
	{
		// No file means read-only. Once setReadOnly has been called and the file exists, the
		// stored flag decides. Otherwise an existing file that cannot be written is read-only, and
		// every other case uses the stored flag, which defaults to false.
		boolean readOnly = false;
		RmaFile f = getFile();
		if (f == null)
		{
			readOnly = true;
		}
		else
		{
			if (readOnlySet && f.exists())
			{
				if (! f.canWrite())
				{
					readOnly = this.readOnly;
				}
				else
				{
					readOnly = this.readOnly;
				}
			}
			else
			{
				if (f != null && f.exists())
				{
					if (! f.canWrite())
					{
						readOnly = true;
					}
					else
					{
						readOnly = this.readOnly;
					}
				}
				else
				{
					readOnly = this.readOnly;
				}
			}

		}
		return readOnly;
	}

	public List getDependentManagers()
	{
		return null;
	}
	
	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
		readOnlySet = true;
	}
	
	public void addMapMouseHandlers(MapWindow mapWindow)
	{
	}
	
	public void removeMapMouseHandlers(MapSchematic mapWindow)
	{
	}
	
	public boolean isLocked()
	{
		// Needs a project, since getProject() is dereferenced; a manager with no proxy is never
		// locked.
		ManagerProxy proxy = getProject().getManagerProxy(this);
		if (proxy == null)
		{
			return false;
		}
		else
		{
			return proxy.isLocked();
		}
	}	

	public String toString()
	{
		return getName();
	}
	
	public void deleting()
	{
	}

	public void setParentManager(Manager parentManager)
	{
		this.parentManager = parentManager;
		// The parent is stored before the proxy lookup, so it is kept even when this manager has
		// no proxy.
		ManagerProxy mgrProxy = getProject().getManagerProxy(this);
		if (mgrProxy == null)
		{
			return;
		}
		ManagerProxy parentProxy = mgrProxy.getParentProxy();
		if (parentProxy == null)
		{
			mgrProxy.setParentProxy(getProject().getManagerProxy(parentManager));
		}
		else
		{
			if (parentManager != null)
			{
				// The proxy's parent is replaced only when its name or class differs from the new
				// parent; for example, the same name with another class still re-points it.
				if (!parentProxy.getName().equals(parentManager.getName()) ||
					!parentProxy.getClassName().equals(parentManager.getClass().getName()))
				{
					mgrProxy.setParentProxy(getProject().getManagerProxy(parentManager));
				}
			}
			else
			{
				mgrProxy.setParentProxy(null);
			}
		}	
	}
	
	public Manager getParentManager()
	{
		return this.parentManager;
	}

	public boolean isTransitory()
	{
		return transitory;
	}
	
	public void setBasepath(String basepath)
	{
		this.basepath = basepath;
	}
	
	public String getCreatedBy()
	{
		return this.createdBy;
	}
	
	public void setCreatedBy(String username)
	{
		this.createdBy = username;
		// Each audit setter marks the manager modified, which stamps lastModifiedTime, then sends
		// its own observer string.
		setModified(true);
		notifyObservers("CREATED_BY_CHANGED");
	}
	
	public String getModifiedBy()
	{
		return this.modifiedBy;
	}

	public void setModifiedBy(String username)
	{
		this.modifiedBy = username;
		setModified(true);
		notifyObservers("MODIFIED_BY_CHANGED");
	}
	
	public long getCreatedDate()
	{
		return this.createdDate;
	}
	
	public void setCreatedDate(long time)
	{
		this.createdDate = time;
		setModified(true);
		notifyObservers("CREATE_DATE_CHANGED");
	}
	
	public String getManagerType()
	{
		return null;
	}

	public Object getFieldObject(Field field)
	{
		try
		{
			// Reflective read used for serialization; if the field cannot be accessed, the
			// superclass version is tried.
			return field.get(this);
		}
		catch(IllegalAccessException iae)
		{
			return super.getFieldObject(field);
		}
	}
	
	public boolean setFieldObject(Field field, Object object)
	{
		try
		{
			// Returns true on a direct set; an inaccessible field or a value of the wrong type is
			// handed to the superclass.
			field.set(this, object);
			return true;
		}
		catch(IllegalAccessException iae)
		{
			return super.setFieldObject(field, object);
		}
		catch(IllegalArgumentException iae2)
		{
			return super.setFieldObject(field, object);
		}
	}
}
