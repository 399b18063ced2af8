/*
 * Holds the escape table that MessageClient.constructMessage applies to message bodies, turning
 * line feed, tab, carriage return and backspace into caret codes before formatting.
 */
package hec.message;

//===================================
public interface MessageConst {
	public static final String[][] REPLACE_CODES   = new String[][] {
	//--------------------------------------
//       search for         replace with
//--------------------------------------
           {"\n",             "^LF"},         // [LF]
           {"\t",             "^HT"},         // [HT]
           {"\r",             "^CR"},         // [CR]
           {"\b",             "^BS"}          // [BS]
	//--------------------------------------
	};
}
