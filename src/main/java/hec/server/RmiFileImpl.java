package hec.server;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.io.FileLock;
import hec.io.HecFile;
import hec.io.HecFileImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.Vector;

import rma.net.RmiFileSocketFactory;
import rma.net.SocketConnectionThread;

/**
 * A file of the file server's machine, handed to clients (made by RmiFileManagerImpl through
 * hec.io.Identifier.instantiateRmiFile). It keeps the locks and users of the file and tells
 * the registered call backs "modified" after each write and "user|Unlocked|path" after an
 * unlock. Write and edit locks are held by one user at a time.
 */
public class RmiFileImpl extends PortableRmiObject implements RmiFile {

	protected File _file;
	private final Vector _callBacks = new Vector();
	private final Vector _locks = new Vector();
	private final Vector _users = new Vector();
	private boolean _append = false;

	public RmiFileImpl(String path) throws RemoteException {
		_file = new File(path);
		setName(_file.getPath());
	}

	/** The client's view of this file, around the wrapper of its stub. */
	protected HecFile createHecFile(RemoteWrapper stub) {
		return new HecFileImpl(stub);
	}

	public String getFileName() {
		return _file.getName();
	}

	public boolean getIsDirectory() {
		return _file.isDirectory();
	}

	public String getRelativePath() {
		String dir = new File(System.getProperty("user.dir")).getAbsolutePath() + File.separator;
		String path = _file.getAbsolutePath();
		return path.startsWith(dir) ? path.substring(dir.length()) : path;
	}

	public String getTruePath() {
		return _file.getAbsolutePath();
	}

	public boolean closeAndUnlock(FileLock lock) {
		boolean unlocked = unlock(lock);
		_users.remove(lock.getUserId());
		return unlocked;
	}

	public String getUser() {
		return _users.isEmpty() ? null : (String) _users.firstElement();
	}

	public byte[] getByteArray(boolean rawImage) {
		try {
			return Files.readAllBytes(_file.toPath());
		} catch (IOException e) {
			System.out.println("RmiFileImpl: can't read " + _file + ": " + e);
			return null;
		}
	}

	public byte[] getByteArray(int index, int length) {
		return getByteArray(index, length, true);
	}

	public byte[] getByteArray(int index, int length, boolean rawImage) {
		try (RandomAccessFile raf = new RandomAccessFile(_file, "r")) {
			byte[] b = new byte[(int) Math.max(0, Math.min(length, raf.length() - index))];
			raf.seek(index);
			raf.readFully(b);
			return b;
		} catch (IOException e) {
			System.out.println("RmiFileImpl: can't read " + _file + ": " + e);
			return null;
		}
	}

	public boolean setByteArray(byte[] b) {
		return setByteArray(b, true);
	}

	/** Replaces the contents (or adds to them after append()); an existing file only if overWrite. */
	public boolean setByteArray(byte[] b, boolean overWrite) {
		boolean append = _append;
		_append = false;
		return write(b, overWrite, append);
	}

	public boolean appendByteArray(byte[] b) {
		return appendByteArray(b, true);
	}

	public boolean appendByteArray(byte[] b, boolean overWrite) {
		return write(b, overWrite, true);
	}

	private synchronized boolean write(byte[] b, boolean overWrite, boolean append) {
		if (!overWrite && _file.exists())
			return false;
		try (FileOutputStream out = new FileOutputStream(_file, append)) {
			out.write(b);
		} catch (IOException e) {
			System.out.println("RmiFileImpl: can't write " + _file + ": " + e);
			return false;
		}
		notifyCallBacks("modified");
		return true;
	}

	public void setCallBack(RmiFileCallBack listener) {
		if (!_callBacks.contains(listener))
			_callBacks.addElement(listener);
	}

	public void removeCallBack(RmiFileCallBack listener) {
		_callBacks.removeElement(listener);
	}

	private void notifyCallBacks(String msg) {
		Object[] cbs = _callBacks.toArray();
		for (int i = 0; i < cbs.length; i++) {
			try {
				((RmiFileCallBack) cbs[i]).notify(msg);
			} catch (Exception e) {
				_callBacks.removeElement(cbs[i]);
			}
		}
	}

	public boolean canReadFile() {
		return _file.canRead();
	}

	public synchronized String getEditLockedBy() {
		for (int i = 0; i < _locks.size(); i++) {
			FileLock l = (FileLock) _locks.elementAt(i);
			if (l.getLockType() == 6)
				return l.getUserId();
		}
		return null;
	}

	public void addRefCount(String userid) {
		_users.addElement(userid);
	}

	/** Drops one reference of the user; returns the references left. */
	public int removeRefCount(String userid) {
		_users.removeElement(userid);
		return _users.size();
	}

	public boolean fileExists() {
		return _file.exists();
	}

	public boolean getIsFile() {
		return _file.isFile();
	}

	public boolean canWriteFile() {
		return _file.exists() ? _file.canWrite() : _file.getAbsoluteFile().getParentFile().canWrite();
	}

	public boolean fmkdirs() {
		return _file.mkdirs();
	}

	public String lnSeparator() {
		return System.getProperty("line.separator");
	}

	public long modifiedTime() {
		return _file.lastModified();
	}

	public long fileSize() {
		return _file.length();
	}

	/** host:port of a socket that reads and writes this file in bulk (see rma.net). */
	public String getHostAndPort() {
		SocketConnectionThread t = RmiFileSocketFactory.getInstance().getServerConnection();
		if (t == null)
			return null;
		t.setFileImpl(this);
		return getHost() + ":" + t.getPort();
	}

	/** Write (4) and edit (6) locks are refused while another user holds one of the same kind. */
	public synchronized boolean addLock(FileLock lock) {
		for (int i = 0; i < _locks.size(); i++) {
			FileLock l = (FileLock) _locks.elementAt(i);
			if (l.getLockType() != lock.getLockType())
				continue;
			if (l.equals(lock)) {
				l.incrementRefCount();
				return true;
			}
			if (l.getLockType() == 4 || l.getLockType() == 6)
				return false;
		}
		lock.incrementRefCount();
		_locks.addElement(lock);
		return true;
	}

	/** Takes an unlock (1, 5, 7, or 2 for all the user's locks) or the lock itself. */
	public boolean unlock(FileLock lock) {
		boolean found = false;
		synchronized (this) {
			for (int i = _locks.size() - 1; i >= 0; i--) {
				FileLock l = (FileLock) _locks.elementAt(i);
				if (!l.equals(lock))
					continue;
				if (lock.getLockType() == 2) {
					_locks.removeElementAt(i);
					found = true;
				} else if (l.getLockType() == lock.getLockType()
						|| FileLock.getUnlockForLock(l).getLockType() == lock.getLockType()) {
					if (l.decrementRefCount() == 0)
						_locks.removeElementAt(i);
					found = true;
					break;
				}
			}
		}
		if (found)
			notifyCallBacks(lock.getUserId() + "|Unlocked|" + _file.getPath());
		return found;
	}

	public synchronized Vector getLocks() {
		return new Vector(_locks);
	}

	/** The next setByteArray adds to the file instead of replacing it. */
	public void append() {
		_append = true;
	}

	public void writeFloat(long startPos, float fillValue) throws IOException {
		synchronized (this) {
			try (RandomAccessFile raf = new RandomAccessFile(_file, "rw")) {
				raf.seek(startPos);
				raf.writeFloat(fillValue);
			}
		}
		notifyCallBacks("modified");
	}

	public void writeBytes(long startPos, byte[] newArray) throws IOException {
		synchronized (this) {
			try (RandomAccessFile raf = new RandomAccessFile(_file, "rw")) {
				raf.seek(startPos);
				raf.write(newArray);
			}
		}
		notifyCallBacks("modified");
	}
}
