package hec.data.tx;

import java.io.Serializable;

/**
 * Quality flags of the values of a data set, one 32-bit integer each. Bit 0 says the value was
 * screened; bits 1 to 4 give its validity, at most one of them set: okay, missing, questionable,
 * rejected; bit 31 says it is protected from change. A flag with more than one validity bit is
 * undefined. The per-value tests of a data set also count an unscreened flag as undefined, so the
 * data set decides from the value itself; the static tests on a flag do not.
 */
public class QualityTx implements Serializable
{
	public static final int SCREENED = 1;
	public static final int OKAY = 1 << 1;
	public static final int MISSING = 1 << 2;
	public static final int QUESTION = 1 << 3;
	public static final int REJECT = 1 << 4;
	public static final int VALIDITY = OKAY | MISSING | QUESTION | REJECT;
	public static final int PROTECTED = 1 << 31;

	private int[] flags;

	public QualityTx(int size)
	{
		flags = new int[size];
	}

	public QualityTx(QualityTx other)
	{
		flags = (int[])other.flags.clone();
	}

	public int getSize()
	{
		return flags.length;
	}

	public int getIntegerAt(int index)
	{
		return flags[index];
	}

	public void setIntegerAt(int flag, int index)
	{
		flags[index] = flag;
	}

	/** A copy of the flags. */
	public int[] getIntQuality()
	{
		return (int[])flags.clone();
	}

	private int screened(int index) throws DataSetTxQualityFlagException
	{
		int flag = flags[index];
		if (!isScreened_int(flag)) {
			throw new DataSetTxQualityFlagException("Value " + index + " was not screened.");
		}
		return flag;
	}

	public boolean isOkay(int index) throws DataSetTxQualityFlagException
	{
		return isOkay_int(screened(index));
	}

	public boolean isMissing(int index) throws DataSetTxQualityFlagException
	{
		return isMissing_int(screened(index));
	}

	public boolean isQuestion(int index) throws DataSetTxQualityFlagException
	{
		return isQuestion_int(screened(index));
	}

	public boolean isReject(int index) throws DataSetTxQualityFlagException
	{
		return isReject_int(screened(index));
	}

	public boolean isProtected(int index)
	{
		return isProtected_int(flags[index]);
	}

	public void clearProtected(int index)
	{
		flags[index] &= ~PROTECTED;
	}

	//---------------------//
	// tests on one flag   //
	//---------------------//

	private static int validity(int flag) throws DataSetTxQualityFlagException
	{
		int v = flag & VALIDITY;
		if (Integer.bitCount(v) > 1) {
			throw new DataSetTxQualityFlagException("Quality flag " + Integer.toHexString(flag) + " has more than one validity.");
		}
		return v;
	}

	public static boolean isScreened_int(int flag)
	{
		return (flag & SCREENED) != 0;
	}

	public static boolean isQualityClear_int(int flag)
	{
		return flag == 0;
	}

	public static boolean isOkay_int(int flag) throws DataSetTxQualityFlagException
	{
		return validity(flag) == OKAY;
	}

	public static boolean isMissing_int(int flag) throws DataSetTxQualityFlagException
	{
		return validity(flag) == MISSING;
	}

	public static boolean isQuestion_int(int flag) throws DataSetTxQualityFlagException
	{
		return validity(flag) == QUESTION;
	}

	public static boolean isReject_int(int flag) throws DataSetTxQualityFlagException
	{
		return validity(flag) == REJECT;
	}

	public static boolean isProtected_int(int flag)
	{
		return (flag & PROTECTED) != 0;
	}

	/** The flag screened with the validity given in place of its own. */
	private static int setValidity(int flag, int validity)
	{
		return (flag & ~VALIDITY) | SCREENED | validity;
	}

	public static int clearQuality_int(int flag)
	{
		return 0;
	}

	public static int setOkay_int(int flag)
	{
		return setValidity(flag, OKAY);
	}

	public static int setMissing_int(int flag)
	{
		return setValidity(flag, MISSING);
	}

	public static int setQuestion_int(int flag)
	{
		return setValidity(flag, QUESTION);
	}

	public static int setReject_int(int flag)
	{
		return setValidity(flag, REJECT);
	}

	public static int setProtected_int(int flag)
	{
		return flag | PROTECTED;
	}

	//---------------------------------------//
	// a flag as four bytes, lowest first     //
	//---------------------------------------//

	public static void getBytes(int flag, byte[] bytes)
	{
		for (int i = 0; i < 4; i++) bytes[i] = (byte)(flag >>> (8 * i));
	}

	private static int toInt(byte[] bytes)
	{
		int flag = 0;
		for (int i = 0; i < 4; i++) flag |= (bytes[i] & 0xff) << (8 * i);
		return flag;
	}

	public static boolean isMissing(byte[] bytes) throws DataSetTxQualityFlagException
	{
		return isMissing_int(toInt(bytes));
	}

	public static boolean isReject(byte[] bytes) throws DataSetTxQualityFlagException
	{
		return isReject_int(toInt(bytes));
	}

	public static boolean isQuestion(byte[] bytes) throws DataSetTxQualityFlagException
	{
		return isQuestion_int(toInt(bytes));
	}
}
