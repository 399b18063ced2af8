package hec.io.dbf;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Rewrites a dBase IV file with memo fields. The header is copied with flagged fields removed and
 * new fields inserted, then every record is reshaped to match.
 */
public class DBaseIVMemoUpdate extends AbstractDBaseUpdate{


	/**
	 * Holds the input file's field descriptors in their original order. Kept after the header
	 * changes so records can still be parsed in the old layout.
	 */
	Vector descriptorList = null;
	/**
	 * Record length of the input file. writeBuf uses the header's new length instead.
	 */
	int recordSize = 0;
	/**
	 * Set when writing the header or the records fails.
	 */
	private boolean writeFailed = false;

	/**
	 * DBaseIVMemoUpdate
	 *
	 * @param in File
	 * @param out File
	 * @param deleteMap boolean[]
	 * @param updateMap boolean[]
	 * @param newFields DBFFieldDescriptor[]
	 */
	public DBaseIVMemoUpdate(File in, File out, boolean[] deleteMap, boolean[]
							 updateMap, DBFFieldDescriptor[] newFields) {
		super(in,out,deleteMap,updateMap,newFields);
		_header = new DBaseIVMemoHeader();
	}

	/**
	 * runUpdate
	 *
	 * @return boolean
	 */
	public boolean runUpdate(){
		// Header and then records must be done in this order. Errors while writing them are
		// printed and give false, as do a bad header read or a failed close.
		if(!readHeader()){
			System.out.println("ERROR: Could not read DBF Pre-Header");
			return false;
		}
		updateHeader();
		updateRecords();
		descriptorList.removeAllElements();
		//now close everything
		try{
			inputStream.close();
			outputStream.flush();
			outputStream.close();
			return !writeFailed;
		}
		catch(Exception e){
			System.err.println("ERROR: Error closing file streams to new and old DBF files");
			System.err.println(e.getMessage());
			return false;
		}
	}

	/**
	 * Deletes and inserts field descriptors in the header according to
	 * the delete and insert flags, then writes the new header to the
	 * output stream in one pass.
	 */
	private void updateHeader(){
		//make a new vector of appropriate size to do opperations on
		//add to it all of the fields from the input file
		descriptorList = new Vector(_header.getNumDescriptors());
		recordSize = _header.getRecordSize();
		//if the outputStream = null, then an error occurred creating header
		if(outputStream == null){
			System.out.println("ERROR: Cannot update the header information with a NULL output stream");
			return;
		}
		for(int i=0;i<_header.getNumDescriptors();i++){
			DBFFieldDescriptor temp = ( (DBaseIVMemoHeader)_header).getFieldDescriptor(i);
			descriptorList.addElement(temp);
		}
		//remove elements from the header whose fields are to be deleted
		for (int j = deleteFlags.length - 1; j >= 0; j--) {
			if (deleteFlags[j]) {
				DBFFieldDescriptor temp = ( (DBaseIVMemoHeader) _header).
					getFieldDescriptor(j);
				_header.deleteFieldDescriptor(temp.getFieldName());
			}
		}
		//insert updated fields back into header
		for (int j = 0; j < _fdList.length; j++) {
			// Insert flags beyond the end of insertFlags are treated as absent and end the
			// insertion pass.
			if ( j >= insertFlags.length ) break;
			if (insertFlags[j]) {
				// Inserting at index j means _fdList is laid out in output field order.
				_header.insertFieldDescriptor(_fdList[j], j);
			}
		}
		//get the byte array and write it to the output stream
		byte[] buf = _header.getByteArray();
		try{
			outputStream.write(buf,0,buf.length);
		}
		catch(IOException ioe){
			writeFailed = true;
			System.out.println("ERROR: An Exception occurred when writing new header information");
			System.out.println(ioe.getMessage());
			ioe.printStackTrace();
		}
	}

	/**
	 * Copies each record from the input to the output, removing deleted
	 * fields and inserting blank values for new fields.
	 */
	private void updateRecords(){
		int bytesRead = 0;
		byte[] readBuf = new byte[recordSize];
		byte[] writeBuf = new byte[_header.getRecordSize()];
		// Records are skipped if the output does not hold a full header.
		if(outputStream == null || outputStream.size() < _header.getHeaderSize()){
			writeFailed = true;
			return;
		}
		int position = 0;
		int xmove = recordSize;
		try{
			// Reads fixed-size records until one begins with byte 26. That final read is copied
			// as-is, as is any short read.
			while(readBuf[0] != 26) {
				bytesRead = inputStream.read(readBuf,0,readBuf.length);
				if(bytesRead < 0) break;
				if(bytesRead == readBuf.length && readBuf[0] != 26)	{
					position = 0;
					int len = bytesRead;
					// Byte 0 is the deleted-record flag and is kept unchanged.
					position++; //get around deleted flag
					for(int k=0;k<descriptorList.size();k++){
						DBFFieldDescriptor xDescriptor =
						(DBFFieldDescriptor)descriptorList.elementAt(k);
						//if the field is to be deleted handle this case
						if(deleteFlags[k]){
							// Shifts the rest of the record left over the deleted field, and
							// position does not advance. Example: with position 1, a size 5 field
							// and a 20-byte record, bytes 6 to 19 move to 1 to 14 and len becomes
							// 15.
							int len2move = readBuf.length -
							(position+xDescriptor.fieldSize);
							System.arraycopy(readBuf,(position+
							xDescriptor.fieldSize),readBuf,position,len2move);
							len -= xDescriptor.fieldSize;
						}
						if(!deleteFlags[k])
						position += xDescriptor.fieldSize;
					}
					//readBuf holds the record without the deleted fields here
					//now we need to populate new fields
					System.arraycopy(readBuf,0,writeBuf,0,len);
					position = 0;
					position++;
					//position should start at 1
					int totLen = len;
					// Walks the new layout. position advances past every field, while totLen grows
					// only for inserted ones.
					for(int j=0;j < _fdList.length;j++){
						int addLength = 0;
						//if the field needs to be added handle this case
						if(j < insertFlags.length && insertFlags[j]){
							//check to see if this is a memo field
							if(_fdList[j].fieldType == 'M')
								addLength+=10;
							else
							addLength=_fdList[j].fieldSize;
							// Unless the new field is last, the bytes from position are shifted
							// right by addLength to open a gap.
							if(j!=_fdList.length-1){
								//copy trailing fields over
								System.arraycopy(writeBuf,(position),
								writeBuf,position+addLength,
								(totLen - position));
							}
							//put in filler for new field
							if(_fdList[j].fieldType == 'M' || _fdList[j].fieldType == 'C'){
								// New 'M' and 'C' fields are filled with spaces, 'L' gets a single
								// 'F', and every other type gets zero bytes.
								Arrays.fill(writeBuf,position,position+addLength,(byte)' ');
							}
							else{
								if(_fdList[j].fieldType =='L'){
									Arrays.fill(writeBuf,position,position+1,(byte)'F');
								}
								else{
									Arrays.fill(writeBuf,position,position+addLength,(byte)0);
								}
							}
							if(_fdList[j].fieldType == 'M') totLen += 10;
							else
							totLen += _fdList[j].fieldSize;
						}
						if(_fdList[j].fieldType == 'M')position += 10;
						else
						position += _fdList[j].fieldSize;
					}
					//write out record
					outputStream.write(writeBuf,0,totLen);
				}
				else{
					//terminator found
					outputStream.write(readBuf,0,bytesRead);
				}
			}
		}
		catch(IOException e){
			writeFailed = true;
			System.out.println("ERROR: Error occurred updating the DBFile in the method updateRecords");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
