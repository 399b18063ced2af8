package hec.heclib.grid;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import rma.util.ByteConversion;

/**
 * Class running decompression routines
 *
 *
 */
public class DataCompression {



    /**
     * Run-length decodes lengthIn bytes, which is lengthIn/2 words. data must hold the fully
     * expanded output, because the runs are not bounded. outLength[0] receives the cell count. The
     * method always returns 0.
     */
    public int uncompress(short[] inshort, int lengthIn, double secondaryScale,
    			double secondaryOffset, float[] data, int[] outLength) {
        int nvals = 0;
        int nzeros = 0;
        int nmissing = 0;
        int dataPointer = 0;
        int arrayOutLength = lengthIn/2;

        for(int lng = 0; lng < arrayOutLength; lng++) {
            // With the top bit clear, the word is a literal value from 0 to 32767 and is copied as
            // is.
            if((inshort[lng] & 0x8000) == 0) { //first bit==0, not control word
                data[dataPointer] = inshort[lng];
                nvals++;
                dataPointer++;
            }
            else if((inshort[lng] & 0xc000) == 0xc000) { //bits 0 and1 are 1's, code word to increment
                short incr = (short)(inshort[lng]&0x3fff);//least significant 14 bits
                nmissing = nmissing + incr;
                for(int rep = dataPointer; rep <  dataPointer + incr; rep++)
                    data[rep] = -1;
                dataPointer = dataPointer + incr;
            }//close code word to increment
            else if((inshort[lng] & 0xc000) == 0x8000) { //bit1 is 0 and bit0 is 1
                short incr = (short)(inshort[lng]&0x3fff);//least significant 14 bits
                nzeros = nzeros + incr;
                for(int rep = dataPointer; rep <  dataPointer + incr; rep++)
                    data[rep] = 0;
                dataPointer = dataPointer + incr;
            }//close if code word to increment
        }//close lng loop

        outLength[0] = dataPointer;
        int nzero = nzeros+nmissing;
        int ncheck = nzero + nvals;

        // Only the -1 markers can be negative, since literals are 0 to 32767. They become
        // -Float.MAX_VALUE. Every other cell is scaled, for example 250 / 100 + 0 = 2.5, and zeros
        // become the offset.
        for(int lng = 0; lng < dataPointer; lng++) {
        	if(data[lng] < 0)
        		data[lng] = -Float.MAX_VALUE;
        	else
        		data[lng] = (float)(data[lng]/secondaryScale+secondaryOffset);
        }

        return 0;

    }


    @SuppressWarnings("deprecation")
	public void zuncompress(short[] inData, int sizeZipArray, float[] outData, int sizeXY ) {
        // Holds the true compressed length, so the padding added below is never fed to the
        // inflater.
        int zipLength = sizeZipArray;
        //Byte Array must be divisible by 4 for unzip
        while(sizeZipArray%4 != 0)
            sizeZipArray++;
        //Create a byte array from the short array
        byte[] zipArray = new byte[sizeZipArray];
        //Holds uncompressed data
        byte[] dataArray = new byte[sizeXY*4];

        try {
        //Read in each byte
        int numbytes = 0;
        for(int i=0;i < zipArray.length-1; i+=2)
             ByteConversion.short2bytes(inData[i/2], zipArray, i);
        //Swap the bytes from the Java byte order
        for(int i=0;i < zipArray.length-1; i+=4) { //Walk by fours
          byte ithByte = zipArray[i];
          byte i1Byte = zipArray[i+1];
          zipArray[i] = zipArray[i+3];
          zipArray[i+1] = zipArray[i+2];
          zipArray[i+3] = ithByte;
          zipArray[i+2] = i1Byte;
        }

        //Uncompress data
        Inflater inflater = new Inflater(false);
        try {
            inflater.setInput(zipArray,0,zipLength);
            // Output is capped at sizeXY*4 bytes, four per float.
            numbytes =  inflater.inflate(dataArray,0, sizeXY*4);
            inflater.end();
        }catch(DataFormatException e) {
            // On a format error, the bytes produced so far are kept and reported. Processing
            // continues to the length check below, which fails a short result.
            if(numbytes==0) {
                numbytes = inflater.getTotalOut();
            }
            System.out.println("Size of uncompressed array = " + numbytes);
            if(numbytes != sizeXY*4) {
                System.out.println("zuncompress:  Error Decompressing data " + e);
                System.out.println("zcompress: bytes in = " + inflater.getTotalIn() + " bytes out = " + numbytes +
                        " (bytes in % 4) = " + (inflater.getTotalIn()%4) + " " + e );
            }
        }
        // This also releases the inflater when inflate threw.
        inflater.end();



        //Put data back into Java byte order
        for(int i=0;i < dataArray.length-3; i+=4) {
          byte ithByte = dataArray[i];
          byte i1Byte = dataArray[i+1];
          dataArray[i] = dataArray[i+3];
          dataArray[i+1] = dataArray[i+2];
          dataArray[i+3] = ithByte;
          dataArray[i+2] = i1Byte;

        }


        ByteArrayInputStream instold = new ByteArrayInputStream(dataArray);
        DataInputStream tmpdb = new DataInputStream(instold);

        //Set the data into the outgoing array
        int outBytes = 0;
        if((numbytes/4) != sizeXY)
            throw new IllegalArgumentException("zuncompress:Error in Decompression 'numbytes/4 != sizeXY'(" +
                           numbytes + "/ 4 != " + sizeXY + ")");
        // Exactly sizeXY floats are read, so outData must hold sizeXY entries.
        for(int i=0;i<sizeXY;i++) {
            outBytes++;
        	outData[i] = tmpdb.readFloat();
        }
        } catch(IOException e) {
            System.out.println("zuncompress: error uncompressing " + e);
            e.printStackTrace(System.out);
        }

    }

}
