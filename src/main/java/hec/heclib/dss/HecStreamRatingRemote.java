/*
 * Reads and writes stream ratings through a remote DSSManager's summaryHelper instead of a local
 * file. Both methods return -1 when summaryHelper is null or the remote call throws, and read also
 * returns -1 for an invalid result.
 */
package hec.heclib.dss;

import hec.csinterface.DSSManager;
import hec.io.DSSIdentifier;
import hec.io.StreamRatingContainer;

/**
 *  Extends HecDataManagerRemote for reading and writing StreamRatingContainers
 *  through a remote DSSManager.
 * 
 */
public class HecStreamRatingRemote extends HecDataManagerRemote {
	/**
	 * Not serialized. read replaces it with the fetched rating, and write overwrites it with the
	 * caller's data before sending.
	 */
	transient StreamRatingContainer lastRating;
	
	public HecStreamRatingRemote(DSSManager fromManager) {
		super(fromManager);
		lastRating = new StreamRatingContainer();
	}
	
	public int read(StreamRatingContainer rating){
		int rc=-1;
		if (summaryHelper != null) {
			try {
				// Get it from the manager object
				DSSIdentifier record = new DSSIdentifier(erosionLimit, dssPathname.getPathname());
				lastRating=summaryHelper.readStreamRatingContainer(record);
			}
			catch (Exception e) {
				System.out.println("Remote DSSFileManager call readStreamRatingContainer() failed.");		
				e.printStackTrace();
				return rc;
			}	
			if( !lastRating.isValid() ){
				System.out.println("Error in StreamRatingContainer.");			
			}else{
				rating.copyFrom(lastRating);
				rc=0;
			}			
				
		}
		return rc;
	}
	
	public int write(StreamRatingContainer rating){
		int rc=-1;
		if (summaryHelper != null) {
			// copy the rating and write it on the sending side
			lastRating.copyFrom(rating);
			try {
				rc=summaryHelper.write(lastRating);
			} catch (Exception e) {
				System.out.println("Remote DSSFileManager call write() failed.");            
                e.printStackTrace();
				rc=-1;				
			}
		}
		
		
		return rc;
	}

}
