/*
 * Declares writing to and reading from buffered character streams, with no checked exceptions.
 */
package hec.map;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public abstract interface GlyphDataRecordSerializable {

	public abstract void serialize(BufferedWriter outFile);

	public abstract void deserialize(BufferedReader inFile);

}
