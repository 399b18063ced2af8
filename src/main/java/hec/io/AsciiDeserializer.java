package hec.io;

import java.io.BufferedReader;

/**
 * Reads objects from the text that AsciiSerializer writes (the current, first version of that
 * text is read by AsciiDeserializerV1).
 */
public class AsciiDeserializer extends AsciiDeserializerV1 {
	public AsciiDeserializer(BufferedReader reader) {
		super(reader);
	}
}
