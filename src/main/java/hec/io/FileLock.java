package hec.io;

import java.io.Serializable;

/**
 * This object is used to control the lock on a file.
 * Lock types: 0 no lock, 1 unlock, 2 unlock all, 3 read lock,
 * 4 write lock, 5 write unlock, 6 edit lock, 7 edit unlock.
 */
public class FileLock implements Serializable {
	
    private String userId;
	private int lockType;
	private long lockedTime = -1L;
    private int refCount = 0; // # of times locked by same user
    
    /**
     * Constructor to create the FileLock object.
     * @param lockType The lock type
     * @param userId The user id string associated with the lock type
     */
	public FileLock(String userId, int lockType) {
		// Lock types outside 0..7 and null or empty user ids are rejected, so objects built here
		// map to a named lock type.
		if ((lockType < 0) || (lockType > 7))
		  throw(new IllegalArgumentException("Invalid lock type " + lockType));

		if ((userId == null) || (userId.length() < 1))
		  throw(new IllegalArgumentException("Invalid user id [" + userId + "]"));

	  this.lockType = lockType;
	  this.userId = userId;
	}
	
	/**
	 * Get the lock type associated with this FileLock
	 * @return The lock type
	 */
	public int getLockType() {
		return(lockType);
	}
	
	/**
	 * Get the user id associated with this FileLock
	 * @return The user id String
	 */
	public String getUserId() {
		return(userId);
	}
	/**
	 * Get the time that a lock was set for a user
	 * @return locked time or -1L if not locked
	 */
	public long getLockedTime()
	{ return lockedTime; }

	/** 
	 * Get a identifiable string of the instance
	 */
	public String toString() {
		return("FileLock(" + userId + " " + getLockTypeString() + " refCnt=" + refCount + ")");
	}

	/**
	 * Hash and equality both use the user id alone, so locks of different types held by one user
	 * count as the same key in hash-based collections.
	 */
	public int hashCode()
	{ return userId.hashCode(); }

	/**
	 * determines if this is equal to that
	 * @param o object to be compared with this
	 */
	public boolean equals(Object o) {
		if (o instanceof FileLock) return equals((FileLock)o);
		return false;
	}

	/**
	 * determines if this is equal to that
	 * @param otherLock object to be compared with this
	 */
	public boolean equals(FileLock otherLock) {
		if (otherLock == null) return false;
		if (otherLock == this) return true;
		if (userId.equals(otherLock.userId)) return true; // the same userid regardless of Read or Write locks
		return false;
	}

	/**
	 *  Returns number of times read/written locked by same user.
	 *  
	 * @return ref count
	 */
	public int getRefCount() {
		return refCount;
	}

	/**
	 * Increments this lock ref count and records the locked time.
	 * 
	 * @return new ref count
	 */
	public int incrementRefCount() {
		refCount++;
		// Every increment refreshes lockedTime; decrementing never resets it, even at zero.
		lockedTime = System.currentTimeMillis();
		return refCount;
	}

	/**
	 * Decrements this lock ref count.
	 * refCount cannot be less than 0.
	 * 
	 * @return new ref count
	 */
	public int decrementRefCount() {
		// Extra decrements stop at zero instead of going negative.
		if (refCount > 0)
			--refCount;
		return refCount;
	}

	/**
	 * Get the lock type of this FileLock as String
	 * @return The lock type String
	 */
	public String getLockTypeString() {
		switch (lockType) {
			case 0 :
				return "No Lock";
			case 1 :
				return "Unlock";
			case 2 :
				return "Unlock All";
			case 3 :
				return "Read Lock";
			case 4 :
				return "Write Lock";
			case 5 :
				return "Write Unlock";
			case 6 :
				return "Edit Lock";
			case 7 :
				return "Edit Unlock";
			default :
				return "";
		}
	}


	/**
	 * Get the lock type associated with lockType Integer as String
	 * @param lockType_ The lock type
	 * @return The lock type String
	 */
	public static String getLockTypeString(int lockType_) {
		// Unlike the instance method, an unknown code here yields text with the number, e.g.
		// "Unknown lockType 9".
		switch (lockType_) {
			case 0 :
				return "No Lock";
			case 1 :
				return "Unlock";
			case 2 :
				return "Unlock All";
			case 3 :
				return "Read Lock";
			case 4 :
				return "Write Lock";
			case 5 :
				return "Write Unlock";
			case 6 :
				return "Edit Lock";
			case 7 :
				return "Edit Unlock";
			default :
				return "Unknown lockType " + lockType_;
		}
	}

	/**
	 * returns corresponding unlockType for lockType
	 * 
	 * @param curLock the FileLock
	 * @return the actual unlock type
	 */
	public static FileLock getUnlockForLock(FileLock curLock) {
		
		if (curLock == null) return null;
		FileLock actualLock;
		// Unlock All and the other unlock or no-lock types return curLock itself, not a copy.
		switch (curLock.getLockType()) {
		case 3 : // read lock -> unlock
			actualLock = new FileLock(curLock.getUserId(), 1);
		break;
		case 4 : // write lock -> write unlock
			actualLock = new FileLock(curLock.getUserId(), 5);
		break;
		case 6 : // edit lock -> edit unlock
			actualLock = new FileLock(curLock.getUserId(), 7);
		break;
		default :
			actualLock = curLock;
		break;
		}
		return actualLock;
	}

	/**
	 * @param lockType the lock Type
	 * @return true if lockType is unlock type
	 */
	public static boolean isUnlockType(int lockType) {
		// Types 1, 2, 5 and 7 count as unlocks; 0 (no lock) does not.
		switch (lockType) {
		case 1:
		case 2:
		case 5:
		case 7:
			return true;
		default:
			return false;
		}
	}

}
