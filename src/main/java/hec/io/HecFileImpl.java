/*
 * Reads and writes a file either directly on the local disk or through a remote RmiFile. Each
 * method picks its path by whether _file is set (local) or left null (remote). Readers are built
 * over the whole content, fetched once as a byte array. Writers collect bytes in a PendingOutput
 * that replaces the file in one step on close or save, then clears the cached bytes and tells the
 * call backs. Call backs are kept in a local list for local files and registered with the server
 * for remote ones.
 */
package hec.io;

import hec.csinterface.RmiFile;
import hec.csinterface.RmiFileCallBack;
import hec.server.RemoteWrapper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * A HecFile on this machine (made from a FilePath) or one a remote file manager holds (made from
 * a RemoteWrapper of its hec.csinterface.RmiFile). Output is gathered in memory and written to the
 * file when the stream is closed (or on save); then the registered call backs are told. With
 * caching enabled a remote file's bytes are kept until its modification time changes.
 */
public class HecFileImpl extends File implements HecFile, Serializable {
	/**
	 * Shared by every instance and consulted only by remote whole-file reads; while it is off, the
	 * cache fields are neither read nor filled.
	 */
	private static boolean cachingEnabled = false;

	/**
	 * Set only for local files; null marks the instance as remote, and each method branches on
	 * that.
	 */
	protected File _file;
	protected RemoteWrapper _parent;
	private final List<RemoteWrapper> callBacks = new ArrayList<RemoteWrapper>();
	/**
	 * Remote content and the server modification time it was read at; being transient, a
	 * deserialized instance starts without a cache.
	 */
	private transient byte[] cache;
	private transient long cacheTime;
	private transient PendingOutput pending;

	public HecFileImpl(FilePath path) {
		super(path.getPath());
		_file = new File(path.getPath());
	}

	/** Named by the remote file's path, so callers may take it for a File as they take a local one. */
	public HecFileImpl(RemoteWrapper parent) {
		// The path must be fetched before super runs, hence the static helper; a failing server
		// makes construction throw UncheckedIOException.
		super(truePath(parent));
		_parent = parent;
	}

	private static String truePath(RemoteWrapper parent) {
		try {
			return ((RmiFile)parent.remote).getTruePath();
		} catch (RemoteException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static void setCachingEnabled(boolean enabled) {
		cachingEnabled = enabled;
	}

	protected RmiFile remote() {
		return (RmiFile)_parent.remote;
	}

	private interface RemoteCall<T> {
		T call(RmiFile f) throws RemoteException;
	}

	/** A call on the remote file; a failed call is thrown on as an UncheckedIOException. */
	private <T> T call(RemoteCall<T> c) {
		try {
			return c.call(remote());
		} catch (RemoteException e) {
			throw new UncheckedIOException(e);
		}
	}

	public String getPath() {
		return _file != null ? _file.getPath() : call(RmiFile::getTruePath);
	}

	public String getName() {
		return _file != null ? _file.getName() : call(RmiFile::getFileName);
	}

	public boolean exists() {
		return _file != null ? _file.exists() : call(RmiFile::fileExists);
	}

	public long length() {
		return _file != null ? _file.length() : call(RmiFile::fileSize);
	}

	public long lastModified() {
		return _file != null ? _file.lastModified() : call(RmiFile::modifiedTime);
	}

	public boolean canWrite() {
		// A local file that does not exist yet counts as writable when its folder is, so that a
		// later write can create it.
		return _file != null ? (_file.exists() ? _file.canWrite() : _file.getAbsoluteFile().getParentFile().canWrite())
			: call(RmiFile::canWriteFile);
	}

	public boolean renameTo(File dest) {
		// Remote files are never renamed here and always report false.
		return _file != null && _file.renameTo(dest);
	}

	public byte[] getByteArray() {
		try {
			if (_file != null) return Files.readAllBytes(_file.toPath());
			// The cached bytes are used only while the server's modification time equals the one
			// recorded after the last fetch; any write through this object also clears them.
			if (cachingEnabled && cache != null && cacheTime == remote().modifiedTime()) return cache;
			byte[] b = remote().getByteArray(false);
			if (cachingEnabled) {
				cache = b;
				cacheTime = call(RmiFile::modifiedTime);
			}
			return b;
		} catch (IOException e) {
			System.out.println("HecFileImpl: can't read " + super.getPath() + ": " + e);
			return null;
		}
	}

	public byte[] getByteArray(int index, int length) {
		if (_file == null) {
			try {
				return remote().getByteArray(index, length, false);
			} catch (RemoteException e) {
				System.out.println("HecFileImpl: can't read " + super.getPath() + ": " + e);
				return null;
			}
		}
		// If fewer than length bytes follow index, readFully throws EOFException, so a short file
		// yields null rather than a partial array.
		try (RandomAccessFile raf = new RandomAccessFile(_file, "r")) {
			byte[] b = new byte[length];
			raf.seek(index);
			raf.readFully(b);
			return b;
		} catch (IOException e) {
			System.out.println("HecFileImpl: can't read " + getPath() + ": " + e);
			return null;
		}
	}

	public ByteArrayInputStream getByteArrayInputStream() {
		byte[] b = getByteArray();
		return b == null ? null : new ByteArrayInputStream(b);
	}

	public BufferedReader getBufferedReader() {
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new BufferedReader(new InputStreamReader(in));
	}

	public DataInputStream getDataInputStream() {
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new DataInputStream(in);
	}

	public EndianInputStream getEndianInputStream() {
		ByteArrayInputStream in = getByteArrayInputStream();
		return in == null ? null : new EndianInputStream(in);
	}

	/** Output held until closed, then written over the file. */
	private class PendingOutput extends ByteArrayOutputStream {
		private boolean written = false;

		public void close() throws IOException {
			// Closing twice writes once, so a save followed by closing the writer does not write
			// the file again.
			if (written) return;
			if (_file != null) Files.write(_file.toPath(), toByteArray());
			else if (!remote().setByteArray(toByteArray(), true)) throw new IOException("can't write " + getPath());
			written = true;
			// Only the latest stream is held in pending, so save writes nothing for an older
			// stream that is still open.
			if (pending == this) pending = null;
			cache = null;
			notifyCallBacks();
		}
	}

	private OutputStream output() {
		// Each writer gets a fresh, empty buffer, so closing it replaces the file with only what
		// was written through that writer.
		pending = new PendingOutput();
		return pending;
	}

	public BufferedWriter getBufferedWriter() {
		return new BufferedWriter(new OutputStreamWriter(output()));
	}

	public DataOutputStream getDataOutputStream() {
		return new DataOutputStream(output());
	}

	public EndianOutputStream getEndianOutputStream() {
		return new EndianOutputStream(output());
	}

	public void save() {
		try {
			if (pending != null) pending.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeFloat(long position, float value) throws IOException {
		if (_file == null) {
			remote().writeFloat(position, value);
		}
		else {
			try (RandomAccessFile raf = new RandomAccessFile(_file, "rw")) {
				raf.seek(position);
				raf.writeFloat(value);
			}
		}
		// The float is written in place, so the cached bytes are dropped and the call backs told,
		// just as after a full write.
		cache = null;
		notifyCallBacks();
	}

	/** Registers a call back (a wrapped RmiFileCallBack) told when the file is written. */
	public void setCallBack(RemoteWrapper callBack) {
		// Remote files register the call back with the server, which does the notifying; local
		// files keep it and tell it themselves.
		if (_file == null) {
			// exported so that the file server can call it back
			callBack.export();
			try {
				remote().setCallBack((RmiFileCallBack)callBack.remote);
			} catch (RemoteException e) {
				System.out.println("HecFileImpl: can't register a call back for " + getPath() + ": " + e);
			}
		}
		else callBacks.add(callBack);
	}

	public void removeCallBack(RemoteWrapper callBack) {
		if (_file == null) {
			try {
				remote().removeCallBack((RmiFileCallBack)callBack.remote);
			} catch (RemoteException e) {
				System.out.println("HecFileImpl: can't remove a call back of " + getPath() + ": " + e);
			}
			return;
		}
		for (int i = callBacks.size() - 1; i >= 0; i--) {
			RmiFileCallBack cb = (RmiFileCallBack)callBacks.get(i).remote;
			try {
				// A call back matches by identity or by an equal getCBHashCode; one whose hash
				// can't be fetched is removed as unreachable.
				if (cb == callBack.remote || cb.getCBHashCode() == ((RmiFileCallBack)callBack.remote).getCBHashCode())
					callBacks.remove(i);
			} catch (RemoteException e) {
				callBacks.remove(i);
			}
		}
	}

	private void notifyCallBacks() {
		// Iterates over a copy so that call backs that fail can be removed from the list during
		// the loop.
		for (RemoteWrapper w : new ArrayList<RemoteWrapper>(callBacks)) {
			try {
				((RmiFileCallBack)w.remote).notify(getPath());
			} catch (RemoteException e) {
				callBacks.remove(w);
			}
		}
	}

	public String toString() {
		return getPath();
	}
}
