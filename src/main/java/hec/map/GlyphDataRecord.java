/*
 * Base class for a named set of glyph display settings, stored as key=value lines. write emits the
 * class name and ShowLegend, then lets the subclass add its own keys through write0. read consumes
 * lines until an end marker or end of input, handles ShowLegend itself and hands every other key
 * to read0. readAsciiSerialized instead loads the settings from a .gdr file beside a glyph file,
 * through a FileOpener and AsciiDeserializer.
 */
package hec.map;

import hec.appInterface.FileOpener;
import hec.io.AsciiDeserializer;
import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.lang.Logger;
import hec.lang.NamedType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collection;

import rma.util.RMAIO;

public abstract class GlyphDataRecord extends NamedType
		implements AsciiSerializable, Serializable, Cloneable {
	boolean showLegend = false;

	public GlyphDataRecord() {
		super();
	}

	/**
	 * Does nothing by default; ElevationGlyphDataRecord overrides it to take its value range from
	 * the maps.
	 */
	public void setMap(Collection collection) {

	}

	public boolean getShowLegend() {
		return showLegend;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();

			GlyphDataRecord rec = (GlyphDataRecord) o;
		} catch (Exception e) {
			System.out.println(e);
		}
		return (o);
	}

	public void read(BufferedReader inFile) throws IOException {
		String type, param, line;
		boolean debugging2 = Logger.canDebug("maps");
		line = inFile.readLine();
		// Stops at end of input or at a line containing GlyphDataRecordEnd. write never emits that
		// marker, so whoever writes the record must add it for read to stop there.
		while (line != null && line.indexOf("GlyphDataRecordEnd") < 0) {
			type = RMAIO.getType(line, "=");
			param = RMAIO.getParam(line, "=");
			if (type.compareTo("ShowLegend") == 0) {
				showLegend = Boolean.valueOf(param).booleanValue();
			} else {
				// read0 receives the same reader, so a subclass can consume extra lines for a
				// nested block before this loop reads its next line.
				read0(type, param, inFile);
			}
			line = inFile.readLine();
			if (debugging2) {
				System.out.println(line);
			}
		}
	}

	public void write(BufferedWriter outFile) throws IOException {
		String name = getClass().getName();
		outFile.write("Class" + "=" + name);
		outFile.newLine();
		outFile.write("ShowLegend" + "=" + showLegend);
		outFile.newLine();
		write0(outFile);
	}

	protected abstract void read0(String type, String param,
			BufferedReader inFile) throws IOException;

	protected abstract void write0(BufferedWriter outFile) throws IOException;

	/**
	 * Returns false here.
	 */
	public boolean useAsciiSerialization() {
		return (false);
	}

	public boolean readAsciiSerialized(String glyphFilepath,
			FileOpener fileOpener) {
		boolean status = false;
		// Only full paths are considered, and the result stays false when the file is not opened.
		if (RMAIO.isFullPath(glyphFilepath)) {
			int ndx = glyphFilepath.lastIndexOf('.');
			if (ndx < Math.max(glyphFilepath.lastIndexOf('/'), glyphFilepath.lastIndexOf('\\'))) {
				ndx = -1;
			}
			// Replaces the extension with .gdr, e.g. "/a/b/g.xyz" becomes "/a/b/g.gdr". A dot in a
			// directory name does not count as an extension.
			if (ndx >= 1) {
				// The condition ndx >= 1 also rejects a dot at index 0, so a name with only a
				// leading dot yields no .gdr path.
				String objFilepath = glyphFilepath.substring(0, ndx) + ".gdr";
				Identifier bestMatchId = new Identifier(objFilepath);
				Identifier fileId = fileOpener.openFile(bestMatchId, true);
				if (fileId != null && fileId.getFile() != null) {
					BufferedReader in = fileId.getFile().getBufferedReader();
					AsciiDeserializer ad = new AsciiDeserializer(in);
					ad.deserializeObject(this);
					status = true;
				}
			}
		}
		return (status);
	}

	/**
	 * Get the value of the field from this GlyphDataRecord, or null if it
	 * cannot be accessed.
	 */
	@Override
	public Object getFieldObject(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException ex) {
			return null;
		}
	}

	/**
	 * Set the value of the field to the specified value in this
	 * GlyphDataRecord.
	 */
	@Override
	public boolean setFieldObject(Field field, Object value) {
		try {
			field.set(this, value);
			return (true);
		} catch (IllegalAccessException ex) {
			return (false);
		} catch (IllegalArgumentException ex) {
			return (false);
		}
	}
}
