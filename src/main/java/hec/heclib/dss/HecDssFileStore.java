package hec.heclib.dss;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Keeps a whole file as a record. Record data: UTF the file's name, then its bytes.
 */
public class HecDssFileStore extends HecDataManager {

	public HecDssFileStore() {
	}

	int storedType() {
		return FILE;
	}

	/**
	 * Stores the file's contents under the pathname, a blank C part taking the file's name (so
	 * each of several files gets its own record); returns 0 or -1.
	 */
	public int write(File fileFrom, DSSPathname pathname) throws IOException {
		setPathname(pathname.pathname());
		if (cPart().length() == 0) {
			setCPart(fileFrom.getName());
		}
		HecDSSFileData data = fileForWrite();
		if (data == null) {
			return -1;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeUTF(fileFrom.getName());
		out.write(Files.readAllBytes(fileFrom.toPath()));
		return data.write(pathname(), storedType(), bytes.toByteArray());
	}

	/**
	 * Writes the stored file into the folder fileTo (or to fileTo itself when it is not a folder),
	 * named fileName, or the name it was stored with when fileName is null or empty. With fileTo
	 * null, fileName is the folder (or file) to write to. Returns 0 or -1.
	 */
	public int export(File fileTo, String fileName) {
		if (fileTo == null) {
			fileTo = new File(fileName);
			fileName = null;
		}
		HecDSSFileData data = file();
		HecDSSFileData.Entry entry = data == null ? null : data.entry(pathname());
		if (entry == null || (entry.type != FILE && entry.type != IMAGE)) {
			return -1;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data.read(pathname())));
			String storedName = in.readUTF();
			byte[] contents = new byte[in.available()];
			in.readFully(contents);
			String name = fileName == null || fileName.length() == 0 ? new File(storedName).getName() : fileName;
			File target = fileTo.isDirectory() ? new File(fileTo, name) : fileTo;
			Files.write(target.toPath(), contents);
			return 0;
		}
		catch (IOException e) {
			message(" Cannot export " + pathname() + ": " + e.getMessage(), 2);
			return -1;
		}
	}
}
