package rma.util;

import java.util.Vector;

/**
 * A comment of a report and the files it was made on.
 */
class CommentInfo
{
	String comment;
	Vector files = new Vector();
}
