/*
 * Describes one dBASE table field by name, type character, byte length and decimal count, read
 * from or written to a 32-byte descriptor layout; equality needs all four to match, while
 * compareTo and toString use the name only.
 */
package hec.map.aishape;

import java.io.Serializable;
import java.util.Arrays;

public class AiShapeFieldDescriptor implements Serializable,Comparable {
 String name;
 char type;
 int length;
 int decimalCount;

public AiShapeFieldDescriptor(String fname, char ftype, int fwidth, int fdecs){  
	name = fname;
	type = ftype;
	length = fwidth;
	decimalCount = fdecs;
}
/**
 * Reads a dBASE field descriptor:
 * bytes 0-9 field name (null terminated), byte 11 field type,
 * byte 16 field length (in bytes), byte 17 decimal count.
 */
public AiShapeFieldDescriptor(byte[] bytes){  
	int i = 0;
	for (i = 0; i < 10; i++) if (bytes[i] == 0) break;
	name = new String(bytes,0,i);
	type = (char)bytes[11];
	// Masking keeps bytes above 127 positive, so a stored 0xC8 reads as 200, not -56.
	length = 0xFF & (int) bytes[16];
	decimalCount = 0xFF & (int) bytes[17];
}

	@Override
	public boolean equals(Object obj){
		if (obj == this) 
			return true;
		if (!(obj instanceof AiShapeFieldDescriptor)) 
			return false;
		AiShapeFieldDescriptor other = (AiShapeFieldDescriptor)obj;
		boolean same = name.equals(other.name) &&
				other.type == type && 
				other.length == length &&
				other.decimalCount == decimalCount;
		return same;
	}
	public int getLength() {
		return length;
	}
	
	/**
	 * Names over 10 chars are cut to 10, and the rest of bytes 0-10 are zeroed, so the reading
	 * constructor finds the name's end.
	 */
	public void writeBytes(byte buff[]){

		//name and null term
		int len = Math.min(name.length(), 10);
		for(int i=0; i<len;i++){ 
			buff[i] = (byte)( name.charAt(i));
		}
		Arrays.fill(buff, len, 10, (byte) 0);
		buff[10] = 0;
		buff[11] = (byte) type;
		
		//zero fill 13-15
		Arrays.fill(buff, 13, 16, (byte) 0);

		// Only the low 8 bits are stored, so values round-trip only within 0-255.
		buff[16] = (byte) length;
		buff[17] = (byte) decimalCount;
		Arrays.fill(buff, 18, 20, (byte) 0);
		buff[20] = 1;
		Arrays.fill(buff, 21, 32, (byte) 0);
	}
	
	@Override
	public String toString() {
		return name;
	}
	@Override
	public int compareTo(Object obj) {
		return name.compareTo(obj.toString());
	}
	public char getType() {
		return type;
	}
	public boolean isUnique()
	{
		// Only character ('C') fields report false.
		if (type == 'C')
			return false;
		return true;
	}

}
