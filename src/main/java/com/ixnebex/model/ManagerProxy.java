package com.ixnebex.model;

import com.ixnebex.client.MessageTaker;
import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.LockFile;
import com.ixnebex.io.RmaFile;

import hec.lang.Logger;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import rma.util.RMAIO;

/**
 * A <code>ManagerProxy</code> is used to represent a <code>Manager</code>
 * within a <code>Project</code>. <code>Manager</code>s can be computationally
 * intensive and memory intensive. This their instanciation is often deferred
 * until they are actually needed. A <code>ManagerProxy</code> is used
 * to represent a <code>Manager</code> in such a case.
 *
 */
public class ManagerProxy extends NamedType implements LockableObject, Serializable {
	
	/**
	 * Fully qualified name passed to Project.createManager; loadManager overwrites it when given a
	 * type name.
	 */
	protected String _className = null;

	/**
	 * Soft reference, so the garbage collector may clear a loaded manager under memory pressure.
	 * getManager can then return null again and the next loadManager creates and reads it anew.
	 */
	protected transient SoftReference _managerRef = null;

	protected RmaFile _file;

	protected transient Project _project = null;

	/**
	 * Long.MAX_VALUE means "not set"; write() leaves out the LastModified entry while it holds
	 * that value.
	 */
	protected long _lastModifiedTime = Long.MAX_VALUE;

	/**
	 * -1 until the project assigns an index; hashCode returns this value.
	 */
	protected int _index = -1;
	
	private transient MessageTaker _taker;
	private transient List _listeners    = null;
	transient List _entries      = new ArrayList(); 
	private transient ManagerProxyListener _managerListener = new ManagerProxyListener(this);
	transient Manager _manager;
	private ManagerProxy _parentProxy;
	boolean _changed;
	private boolean _transitory;
	private FreezeInfo _freezeInfo;
	private LockFile _lockFile;
	private transient boolean _found; //tracks if the proxy was found
	String _modifiedBy;
	private String _createdBy;
	/**
	 * Long.MAX_VALUE means "not set"; setCreatedDate only assigns while it still holds this value.
	 */
	private long _createdDate = Long.MAX_VALUE;

	public ManagerProxy() {
	}

	/**
	 * Copies name, index, project, class name and freeze info only. File, lock, loaded manager,
	 * listeners and parent are not copied. A null argument is ignored.
	 */
	public void set(ManagerProxy p) {
		if (p == null) {
			return;
		}
		
		super.set(p);
		_index = p._index;
		_project = p._project;
		_className = p._className;
		_freezeInfo = p._freezeInfo;
	}


	@Override
	public void setIndex(int index) {
		this._index = index;
	}

	@Override
	public int getIndex() {
		return this._index;
	}

	/**
	 * Sets the <code>Manager</code> class name.
	 *
	 * @param className
	 *            the class name of the <code>Manager</code>
	 */
	public void setClassName(String className) {
		_className = className;
	}

	/**
	 * Returns the class name of the <code>Manager</code>.
	 *
	 * @return the class name of the <code>Manager</code>
	 */
	public String getClassName() {
		return (_className);
	}

	/**
	 * Sets the owning <code>Project</code>.
	 *
	 * @param p
	 *            the owning <code>Project</code>
	 */
	public void setProject(Project p) {
		_project = p;
	}

	/**
	 * Returns the owning <code>Project</code>.
	 *
	 * @return the owning <code>Project</code>
	 */
	public Project getProject() {
		return (_project);
	}

	/**
	 * Returns the manager file.
	 *
	 * @return the <code>Manager</code> file
	 */
	public RmaFile getFile() {
		return (_file);
	}

	/**
	 * Sets the manager file.
	 *
	 * @param file
	 *            the <code>Manager</code> file
	 */
	public void setFile(RmaFile file) {
		// Releases a lock held on the previous file before the lock object is replaced, so that
		// lock is not left behind.
		_file = file;
		
		// recreate the lock file for the new file
		if(_lockFile != null && _lockFile.isLocked()){
			_lockFile.unlockFile();
		}
		_lockFile = new LockFile(file);
	}

	/**
	 * Returns the <code>Manager</code> file path.
	 *
	 * @return the <code>Manager</code> file path
	 */
	public String getPath() {
		// An empty string when no file is set; write() stores whatever this returns as the File
		// entry.
		if(_file != null)
			return _file.getPath();
		else
			return "";
	}

	/**
	 * Returns the <code>Manager</code> if it has already been created.
	 * Otherwise, null is returned.
	 *
	 * @return the <code>Manager</code>
	 */
	public Manager getManager() {
		// Null both when the manager was never loaded and when its soft reference has been
		// cleared.
		if (_managerRef == null) {
			return (null);
		}

		return ((Manager) _managerRef.get());
	}

	/**
	 * Loads the <code>Manager</code>. This could be an expensive operation
	 * if the <code>Manager</code> have not already been loaded previously.
	 *
	 * @return the <code>Manager</code>
	 */
	public Manager loadManager() {
		return loadManager(null, null);
	}

	/**
	 * Loads the <code>Manager</code> using the given file and class name.
	 * This method can be used to load the <code>Manager</code> based one
	 * a manager file and class name other than the default defined by this
	 * ManagerProxy.
	 *
	 * If the <code>Manager</code> has already been created it is just
	 * returned. Otherwise the Manager is instanciated and the
	 * data is loaded into memory.
	 * @param typeName
	 * 				The class name of the Manager type, desired for the manager class
	 * @param managerFile
	 * 				The file for the manager
	 * @return the <code>Manager</code>
	 */
	public synchronized Manager loadManager(String typeName, RmaFile managerFile) {
		// Non-null arguments replace the stored class name and file, so later no-argument loads
		// reuse them.
		if (typeName == null) {
			typeName = _className;
		} else {
			_className = typeName;
		}

		if (managerFile == null) {
			managerFile = _file;
		} else {
			_file = managerFile;
		}

		// A manager still in memory is returned as is; it is not pointed at a newly given file.
		Manager m = getManager();
		if (m == null) {
			try {
				if(Logger.canDebug("ManagerLoading"))
					System.out.println("loadManager:loading manager " + getName() + " type:" + getClassName());
				m   = _project.createManager(typeName,getName(),getDescription());
				// The reference is stored before setup, so getManager already returns this
				// instance while it is being configured.
				_managerRef = createReference(m);

				// Modified events are suppressed while proxy metadata and listeners are applied,
				// and re-enabled before readData.
				if (m instanceof NamedType) {
					((NamedType) m).setIgnoreModifiedEvents(true);
				}

				if (m != null) {
					m.setFile(managerFile);
					m.setProject(_project);
					if (_taker != null)
						m.setMessageTaker(_taker);
					
					// Proxy metadata only fills fields the manager has not set itself.
					if(m.getCreatedBy() == null)
						m.setCreatedBy(_createdBy);
					if(m.getModifiedBy() == null)
						m.setModifiedBy(_modifiedBy);
					if(m.getLastModifiedTime() == Long.MAX_VALUE)
						m.setLastModifiedTime(_lastModifiedTime);
					if(m.getCreatedDate() == Long.MAX_VALUE)
						m.setCreatedDate(_createdDate);
					
					m.addModifiableListener(_managerListener);
					m.addObserver(_managerListener);
					
					// Subclass hook. It runs before the parent is loaded and before readData, so
					// settings it makes (such as read-only) are in place while reading.
					managerCreated(m);
					
					// the parent manager must be loaded as well
					ManagerProxy parentProxy = getParentProxy();
					if(parentProxy != null){
						m.setParentManager(parentProxy.loadManager());						
					}
					
					if (m instanceof NamedType) {
						((NamedType) m).setIgnoreModifiedEvents(false);
					}
					
					// readData only runs when there is a file. A failed read marks the manager
					// read-only instead of failing the load.
					if(managerFile != null)
					if (!m.readData()) {
						m.setReadOnly(true);
					}
					// Reading is not a user change, so any modified flag it raised is cleared.
					m.setModified(false);
					
					// Proxy listeners are attached after reading, so they get no events from the
					// load itself.
					if (_listeners != null) {
						for (int i = 0; i < _listeners.size(); i++) {
							m.addModifiableListener((ModifiableListener) _listeners.get(i));
						}
					}

					// Cached so the time is still known after the soft reference is cleared.
					_lastModifiedTime = m.getLastModifiedTime();
				}
			} catch (Exception e) {
				// Any failure is reported on the console and the caller gets null.
				System.out.println("ManagerProxy Error - can't load class "
						+ typeName + "\n");
				System.out.println("Error  " + e);
				e.printStackTrace();
				if(Logger.canDebug("ManagerLoading")) e.printStackTrace();
				m = null;
			}
		}
		return (m);
	}

	protected void managerCreated(Manager m) {
		
	}
	/**
	 * Sets the <code>Manager</code>.
	 *
	 * @param manager
	 *            the <code>Manager</code>
	 */
	public void setManager(Manager manager) {
		// The proxy's file, project, name and description overwrite the manager's own. Unlike
		// loadManager, this calls neither managerCreated nor readData.
		_managerRef = createReference(manager);
		manager = (Manager)_managerRef.get();
		manager.setFile(_file);
		manager.setProject(_project);
		
		manager.setName(getName());
		manager.setDescription(getDescription());
		// Cached so isTransitory still answers after the soft reference is cleared.
		_transitory = manager.isTransitory();
		
		manager.addObserver(_managerListener);
		manager.addModifiableListener(_managerListener);
		if (_listeners != null) {
			for(int i=0;i<_listeners.size();i++) {
				manager.addModifiableListener((ModifiableListener)_listeners.get(i));
			}
		}
		manager = null;
	}


	public void setLastModifiedTime(long time){
		_lastModifiedTime = time;
	}
	
	/**
	 * A loaded manager's time wins; otherwise the cached value is returned.
	 */
	public long getLastModifiedTime() {
		Manager m = getManager();
		if (m != null) {
			return (m.getLastModifiedTime());
		}

		return (_lastModifiedTime);
	}

	public String getManagerProxyBegin(){
		return "ManagerBegin";
	}
	
	public String getManagerProxyEnd(){
		return "ManagerEnd";
	}


	/**
	 * Transitory proxies write nothing at all, not even the begin and end markers.
	 */
	public void write(BufferedWriter osw) throws IOException {
		if(isTransitory())
			return; //do not write the manager
		
		try {
			RMAIO.fout(osw,"");
			RMAIO.fout(osw,getManagerProxyBegin());
			RMAIO.fout(osw,"Name="+getName());
			String s=getDescription();
			/**
			 * Check for EOL charactes in the desc string and write each line separately
			 */
			if (s.indexOf("\n")>-1) {
				// Each line goes out as its own Description entry, and read() joins them back with
				// "\n". StringTokenizer drops empty lines, so "a\n\nb" reads back as "a\nb".
				StringTokenizer st=new StringTokenizer(s,"\n");
				while(st.hasMoreTokens()) {
					RMAIO.fout(osw,"Description="+st.nextToken());
				}
			} else {
				RMAIO.fout(osw,"Description="+s);
			}
			String p = null;
			try {
				// Falls back to the absolute path when the project cannot relativize it.
				p = _project.getRelativePath(getPath());
			}catch(Exception ee){
				System.out.println("Error getting path for "+getName());
				p = getPath();
			}
			RMAIO.fout(osw,"File="+p);
			RMAIO.fout(osw,"Class="+getClassName());
			// ModifiedTime holds the loaded manager's time, LastModified the cached field. read()
			// assigns both to the same field, and LastModified is written later, so it wins.
			RMAIO.fout(osw,"ModifiedTime=" + getLastModifiedTime());
			ManagerProxy pProxy = getParentProxy();
			if(pProxy != null){
				RMAIO.fout(osw,"Parent=" + pProxy.getName());
				RMAIO.fout(osw,"ParentClass=" + pProxy.getClassName());
			}
			
			if(_freezeInfo != null) {
				_freezeInfo.write(osw);
			}
			if(_createdBy != null){
				RMAIO.fout(osw,"CreatedBy=" + _createdBy);				
			}
			// read() stores 0 for an unparsable CreatedOn; such a value is not written back.
			if(_createdDate != 0){
				RMAIO.fout(osw,"CreatedOn=" + _createdDate);				
			}
			if(_modifiedBy != null){
				RMAIO.fout(osw,"ModifiedBy=" + _modifiedBy);				
			}
			if (_lastModifiedTime != Long.MAX_VALUE) {
				RMAIO.fout(osw, "LastModified=" + _lastModifiedTime);
			}
			writeAdditionalEntries(osw);
		}
		finally {
			// In finally so the block always gets its end marker; an exception thrown above still
			// propagates.
			RMAIO.fout(osw,getManagerProxyEnd());
		}
	}
	
	protected void writeAdditionalEntries(BufferedWriter osw){
		
	}
	
	/**
	 * Consumes lines up to and including the first line containing "ManagerEnd" or "ManagerBegin",
	 * or to end of input. Keys are matched case-insensitively.
	 */
	public void read(BufferedReader br) throws IOException {
		StringBuffer buf = new StringBuffer();
		String line;
		String pClassName = null;
		String pName = null;
		String path = null;
		
		while ( (line = br.readLine()) != null) {
			if ( (line.indexOf("ManagerEnd") > -1) || (line.indexOf("ManagerBegin") > -1)) {
				break;
			}
			String t = RMAIO.getType(line, "=");
			String p = RMAIO.getParam(line, "=");
			if (t.equalsIgnoreCase("Name")) {
				setName(p);
			}
			else if (t.equalsIgnoreCase("Class")) {
				setClassName(p);
			}
			else if (t.equalsIgnoreCase("Description")) {
				if ( 	buf.length()==0 ) {  
					buf.append(p);
				} else {
					buf.append("\n");
					buf.append(p);
				}
			}
			else if (t.equalsIgnoreCase("ModifiedTime")) {
				_lastModifiedTime = RMAIO.parseLong(p,Long.MAX_VALUE);
			}
			else if (t.equalsIgnoreCase("File")) {
				// Relative paths are resolved against the project.
				if(RMAIO.isFullPath(p)){
					path = p;
				}else{
					path = getProject().getAbsolutePath(p);
				}
			}
			else if (t.equalsIgnoreCase("Parent")) {
				pName = p;
			}
			else if (t.equalsIgnoreCase("ParentClass")) {
				pClassName = p;
			} 
			else if (t.equalsIgnoreCase("FreezeInfoBegin")) {
				// FreezeInfo reads its own lines from the same reader.
				_freezeInfo = new FreezeInfo();
				_freezeInfo.read(br);
			} 
			else if (t.equalsIgnoreCase("CreatedBy")) {
				_createdBy = p;
			} 
			else if (t.equalsIgnoreCase("CreatedOn")) {
				_createdDate = RMAIO.parseLong(p,0);
			} 
			else if (t.equalsIgnoreCase("ModifiedBy")) {
				_modifiedBy = p;
			} 
			else if (t.equalsIgnoreCase("LastModified")) {
				_lastModifiedTime = RMAIO.parseLong(p,Long.MAX_VALUE);
			} 
			else {
				// Unrecognised keys go to the subclass hook; the default ignores them.
				handleAdditionalEntry(t,p);
			}
		}	
		if (buf != null ){
			// Always replaces the description, with "" when no Description entry was read.
			setDescription(buf.toString());
		}
		
		// The parent is looked up in the project only when both its name and class were read.
		if(pName != null && pClassName != null){
			setParentProxy(getProject().getManagerProxy(pName, pClassName));
		}
		
		// path is null when the block has no File entry. A true result flags the project's manager
		// files as changed.
		if(getProject().getManagerFile(this,path)){
			getProject()._managerFileChanged = true;
		}
		
		// Without a Name entry the file name is used, e.g. ".../res1.dat" gives "res1".
		if((getName() == null || getName().length() == 0) && getFile() != null){
			// get name form path in case none specified
			setName(RMAIO.getFileNameNoExtension(getFile().getAbsolutePath()));
		}
		setModified(false);
	}
	
	protected void handleAdditionalEntry(String entryType, String entry){
		
	}

	/**
	 * Returns the name of the receiver.
	 * @return java.lang.String
	 */
	@Override
	public String toString() {
		return(getName());
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof ManagerProxy) {
			return(equals((ManagerProxy)o));
		} else {
			return(false);
		}
	}

	/**
	 * Equal when both hold the same loaded manager instance; otherwise name and class name must
	 * match.
	 */
	public boolean equals(ManagerProxy p) {
		if(p==null) return(false);
		
		if(getManager() != null && p.getManager() == getManager()){
			return true;
		}else if(p.getName().equals(getName())){
			// == covers the case where both class names are null.
			if(p._className == _className || (p._className != null && p._className.equals(_className))){
				return true;
			}else{
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public int hashCode() {
		return(getIndex());
	}

	/**
	 * Creates the reference used for reference the internal manager
	 *
	 * @param m
	 *            the <code>Manager</code>
	 */
	protected SoftReference createReference(Manager m) {
		return new SoftReference(m);
	}

	public void setMessageTaker(MessageTaker taker) {
		_taker = taker;
		Manager m = getManager();
		if (m != null) {
			m.setMessageTaker(_taker);
		}
	}

	/**
	 * Duplicates are ignored. The listener is not attached to an already loaded manager, only to
	 * managers set or loaded afterwards.
	 */
	public void addModifiableListener(ModifiableListener l) {
		if (l == null) {
			return;
		}

		if (_listeners == null) {
			_listeners = new ArrayList(2);
		}

		if (!_listeners.contains(l)) {
			_listeners.add(l);
		}
	}

	public void removeModifiableListener(ModifiableListener l) {
		if (l == null) {
			return;
		}

		if (_listeners == null) {
			return;
		}

		// Also detached from a loaded manager, so it stops receiving events right away.
		_listeners.remove(l);
		Manager m = getManager();
		if (m != null) {
			m.removeModifiableListener(l);
		}
	}


	@Override
	public boolean isModified() {
		// Changes are tracked only on the manager, so an unloaded proxy always reports false.
		Manager m = getManager();
		if (m != null) {
			return (m.isModified());
		}

		return (false);
	}

	public void setParentProxy(ManagerProxy pProxy){
		_parentProxy = pProxy;
	}
	
	public ManagerProxy getParentProxy(){
		return(_parentProxy);
	}
	
	public boolean isTransitory() {
		Manager m = getManager();
		if(m != null) {
			// Refreshes the cache from a loaded manager.
			_transitory = m.isTransitory();
		}
		return _transitory ;
 	}
	
	public boolean isFrozen() {
		if (_freezeInfo == null) {
			return false;
		}
		
		return _freezeInfo.isFrozen();
	}
	
	/**
	 * Creates the freeze info on first use. The project is marked modified because the freeze
	 * state is saved with the proxy by write().
	 */
	public void setFrozen(String frozenBy, String comments) {
		
		if (_freezeInfo == null) {
			_freezeInfo = new FreezeInfo(); 
		}
		
		_freezeInfo.setFrozen(true);
		_freezeInfo.setFrozenBy(frozenBy);
		_freezeInfo.setComments(comments);
		
		//notify the project that it has been modified
		getProject().setModified(true);
	}
	
	public String getFrozenBy() {
		if (_freezeInfo == null) {
			return null;
		}
		
		return _freezeInfo.getFrozenBy();
	}

	/**
	 * Get freeze comments
	 */
	public String getFreezeComment() {
		if (_freezeInfo == null) {
			return null;
		}
		
		return _freezeInfo.getComments();
	}
	
	public void setUnFrozen() {
		// No-op when the proxy was never frozen; the project is then not marked modified.
		if (_freezeInfo == null) {
			return;
		}
		_freezeInfo.setFrozen(false);
		
		getProject().setModified(true);
	}


	public boolean isLocked(){
		if(_lockFile == null)
			return(false);
		
		return(_lockFile.isLocked());
	}
	
	/**
	 * This method returns the lock file for the file associated with
	 * this manager.
	 * 
	 * @see LockableObject#getLockFile()
	 */
	@Override
	public RmaFile getLockFile(){
		if(_lockFile == null)
			return(null);

		return(_lockFile.getLockFile());
	}
	
	/**
	 * Set found flag
	 * @param b
	 */
	public void setFound(boolean b) {
		_found=b;
	}
	
	/**
	 * Has the file been found ?
	 */
	public boolean wasFound() {
		return _found;
	}

	/**
	 * Takes effect only once, while the date is still unset.
	 */
	public void setCreatedDate(long l) {
		if(_createdDate == Long.MAX_VALUE)
			_createdDate = l;
	}

	public void setModifiedBy(String by){
		_modifiedBy = by;
	}

	/**
	 * Takes effect only once, while no creator is set.
	 */
	public void setCreatedBy(String by){
		if(_createdBy == null)
			_createdBy = by;
	}

	public String getCreatedBy() {
		return _createdBy;
	}

	public long getCreatedDate() {
		return _createdDate;
	}

	public String getModifiedBy() {
		return _modifiedBy;
	}
}
