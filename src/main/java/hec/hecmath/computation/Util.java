package hec.hecmath.computation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Common support routines and constants
 */
public class Util
{
	/**
	 * Maps each bracket to its partner in both directions. matchBracket looks up a closer here to
	 * get the opener it must match.
	 */
	protected static Map matchingBracket = new HashMap();
	protected static Set allOperators = new HashSet();
	protected static Pattern[][] nonMathPatternLevels = null;
	protected static Pattern[][] mathPatternLevels = null;

	static
	{
		matchingBracket.put('(',')');
		matchingBracket.put('[',']');
		matchingBracket.put('{','}');
		matchingBracket.put(')','(');
		matchingBracket.put(']','[');
		matchingBracket.put('}','{');

		Set mathOperators = MathOperation.getNames();
		Set valueTests = ValueTest.getNames();
		Set qualityOperations = QualityOperation.getNames();
		Set qualityTests = QualityTest.getNames();
		Set logicTests = LogicTest.getNames();

		// allOperators is one set, so isOperator cannot tell contexts apart. The pairwise checks
		// below reject any name shared by two contexts with a RuntimeException, which makes class
		// initialization fail.
		allOperators.addAll(mathOperators);
		allOperators.addAll(valueTests);
		allOperators.addAll(qualityOperations);
		allOperators.addAll(qualityTests);
		allOperators.addAll(logicTests);

		// An operator may belong to only one context
		for (Iterator i = mathOperators.iterator(); i.hasNext(); )
		{
			String name = (String)i.next();
			for (Iterator j = valueTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
			for (Iterator j = qualityOperations.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
			for (Iterator j = qualityTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
			for (Iterator j = logicTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
		}
		for (Iterator i = valueTests.iterator(); i.hasNext(); )
		{
			String name = (String)i.next();
			for (Iterator j = qualityOperations.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
			for (Iterator j = qualityTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
			for (Iterator j = logicTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
		}
		for (Iterator i = qualityOperations.iterator(); i.hasNext(); )
		{
			String name = (String)i.next();
			for (Iterator j = qualityTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
			for (Iterator j = logicTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
		}
		for (Iterator i = qualityTests.iterator(); i.hasNext(); )
		{
			String name = (String)i.next();
			for (Iterator j = logicTests.iterator(); j.hasNext(); )
			{
				if ( ((String)j.next()).equals(name) )
				{
					throw new RuntimeException("Operator "+name+" has multiple contexts!");
				}
			}
		}

		// Splits operators into levels so that no operator in a level contains another operator
		// from the same level. Any name found inside another moves to the next level. E.g. with
		// "<=" and "<" both present, "<=" stays at level 0 and "<" moves to level 1. Math
		// operators are excluded here and levelled on their own below.
		List overlapLevels = new Vector(); // each level is a set of operators
		Set overlap = new HashSet();
		overlapLevels.add(new HashSet());
		((Set)overlapLevels.get(0)).addAll(allOperators);
		((Set)overlapLevels.get(0)).removeAll(mathOperators);
		// refine each level by moving operators with sub operators into a new level
		for (int level=0; ; level++)
		{
			overlap.clear();
			for (Iterator i = ((Set)overlapLevels.get(level)).iterator(); i.hasNext(); )
			{
				String name = (String)i.next();
				for (Iterator j = ((Set)overlapLevels.get(level)).iterator(); j.hasNext(); )
				{
					String subName = (String)j.next();
					// Reference comparison is enough here: both iterators walk the same set, so a
					// name only meets itself as the same object.
					if ( name == subName ) continue;
					if ( name.indexOf(subName) != -1 )
					{
						overlap.add(subName);
					}
				}
			}
			// The longest name in a level is never moved, so each new level is smaller than the
			// last and the loop ends. An empty level also ends it here.
			if (overlap.isEmpty()) break;
			((Set)overlapLevels.get(level)).removeAll(overlap);
			overlapLevels.add(new HashSet(overlap));
		}

		// Build regular expression patterns for each operator level
		nonMathPatternLevels = new Pattern[overlapLevels.size()][4];
		// Each level gets four patterns, chosen by whether the operator's first and last
		// characters are identifier characters: 0 both, 1 first only, 2 neither, 3 last only. A
		// null slot means that category is empty at this level.
		Set subPatternLevel = new HashSet();
		Set opPatternLevel = new HashSet();
		Set wordFollows = new HashSet();
		Set wordPrecedes = new HashSet();
		StringBuffer subPattern = new StringBuffer();
		StringBuffer opPattern = new StringBuffer();
		StringBuffer wordPrecedesPattern = new StringBuffer();
		StringBuffer wordFollowsPattern = new StringBuffer();
		String[] pattern = new String[0];
		// The sets and buffers are shared across levels, so each is cleared first. Otherwise a
		// level's pattern would also match the previous level's operators.
		for (int p=0; p<nonMathPatternLevels.length; p++)
		{
			subPatternLevel.clear();
			opPatternLevel.clear();
			wordFollows.clear();
			wordPrecedes.clear();
			subPattern.setLength(0);
			opPattern.setLength(0);
			wordPrecedesPattern.setLength(0);
			wordFollowsPattern.setLength(0);
			for (Iterator i=((Set)overlapLevels.get(p)).iterator(); i.hasNext(); )
			{
				// An empty operator name would make charAt(0) throw, and class loading would fail.
				String op = (String)i.next();
				// Regex pattern syntax doesn't work like I hoped for non-identifier
				//   boundaries.  Special case each operator depending on whether
				//   it involves letters.
				if ( isIdChar(op.charAt(0)) )
				{
					if ( isIdChar(op.charAt(op.length()-1)) )	// operator entirely identifier characters
					{
						wordPrecedes.add(op);
					}
					else	// Word precedes operator
					{
						wordFollows.add(op);
					}
				}
				else
				{
					if ( isIdChar(op.charAt(op.length()-1)) )	// Word follows operator
					{
						subPatternLevel.add(op);
					}
					else	// operator entirely non-identifier characters
					{
						opPatternLevel.add(op);
					}
				}
			}	// End of spliting operators up by category for building pattern (word, operator, etc)
			if (wordPrecedes.isEmpty()) nonMathPatternLevels[p][0] = null;
			else
			{
				// Group 1 is the preceding character or start, group 2 the operator, and group 3
				// the following character or end. The replacements in expandExpression refer to
				// these group numbers. A letter or underscore on either side prevents a match, so
				// a word operator is not split out of a longer name. Matching ignores case.
				wordPrecedesPattern.append("(^|[^a-zA-Z_])(").append(buildPatternString(wordPrecedes)).append(")([^a-zA-Z_]|$)");
				nonMathPatternLevels[p][0] = Pattern.compile(wordPrecedesPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
			if (wordFollows.isEmpty()) nonMathPatternLevels[p][1] = null;
			else
			{
				// Only the preceding side is checked, because the trailing symbol already
				// separates the operator from what follows.
				wordFollowsPattern.append("(^|[^a-zA-Z_])(").append(buildPatternString(wordFollows)).append(")");
				nonMathPatternLevels[p][1] = Pattern.compile(wordFollowsPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
			if (opPatternLevel.isEmpty()) nonMathPatternLevels[p][2] = null;
			else
			{
				// Symbol-only operators need no boundary. Group 1 is the operator itself.
				opPattern.append("(").append(buildPatternString(opPatternLevel)).append(")");
				nonMathPatternLevels[p][2] = Pattern.compile(opPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
			if (subPatternLevel.isEmpty()) nonMathPatternLevels[p][3] = null;
			else
			{
				subPattern.append("(^|[^a-zA-Z_])(").append(buildPatternString(subPatternLevel)).append(")([^a-zA-Z_]|$)");
				nonMathPatternLevels[p][3] = Pattern.compile(subPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
// Printed while the class loads; main relies on this output.
System.out.println("\nNon-Math("+p+")");
System.out.println("0 : "+(nonMathPatternLevels[p][0]==null?"null":nonMathPatternLevels[p][0].toString()));
System.out.println("1 : "+(nonMathPatternLevels[p][1]==null?"null":nonMathPatternLevels[p][1].toString()));
System.out.println("2 : "+(nonMathPatternLevels[p][2]==null?"null":nonMathPatternLevels[p][2].toString()));
System.out.println("3 : "+(nonMathPatternLevels[p][3]==null?"null":nonMathPatternLevels[p][3].toString()));
		}

		// do the same for mathOperators
		overlapLevels = new Vector(); // each level is a set of operators
		// Math operators are levelled and compiled the same way, but only among themselves.
		overlapLevels.add(new HashSet());
		((Set)overlapLevels.get(0)).addAll(mathOperators);
		// refine each level by moving operators with sub operators into a new level
		for (int level=0; ; level++)
		{
			overlap.clear();
			for (Iterator i = ((Set)overlapLevels.get(level)).iterator(); i.hasNext(); )
			{
				String name = (String)i.next();
				for (Iterator j = ((Set)overlapLevels.get(level)).iterator(); j.hasNext(); )
				{
					String subName = (String)j.next();
					if ( name == subName ) continue;
					if ( name.indexOf(subName) != -1 )
					{
						overlap.add(subName);
					}
				}
			}
			if (overlap.isEmpty()) break;
			((Set)overlapLevels.get(level)).removeAll(overlap);
			overlapLevels.add(new HashSet(overlap));
		}

		// Build regular expression patterns for each operator level
		mathPatternLevels = new Pattern[overlapLevels.size()][4];
		for (int p=0; p<mathPatternLevels.length; p++)
		{
			subPatternLevel.clear();
			opPatternLevel.clear();
			wordFollows.clear();
			wordPrecedes.clear();
			subPattern.setLength(0);
			opPattern.setLength(0);
			wordPrecedesPattern.setLength(0);
			wordFollowsPattern.setLength(0);
			for (Iterator i=((Set)overlapLevels.get(p)).iterator(); i.hasNext(); )
			{
				String op = (String)i.next();
				// Regex pattern syntax doesn't work like I hoped for non-identifier
				//   boundaries.  Special case each operator depending on whether
				//   it involves letters.
				if ( isIdChar(op.charAt(0)) )
				{
					if ( isIdChar(op.charAt(op.length()-1)) )	// operator entirely identifier characters
					{
						wordPrecedes.add(op);
					}
					else	// Word precedes operator
					{
						wordFollows.add(op);
					}
				}
				else
				{
					if ( isIdChar(op.charAt(op.length()-1)) )	// Word follows operator
					{
						subPatternLevel.add(op);
					}
					else	// operator entirely non-identifier characters
					{
						opPatternLevel.add(op);
					}
				}
			}
			if (wordPrecedes.isEmpty()) mathPatternLevels[p][0] = null;
			else
			{
				wordPrecedesPattern.append("(^|[^a-zA-Z_])(").append(buildPatternString(wordPrecedes)).append(")([^a-zA-Z_]|$)");
				mathPatternLevels[p][0] = Pattern.compile(wordPrecedesPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
			if (wordFollows.isEmpty()) mathPatternLevels[p][1] = null;
			else
			{
				wordFollowsPattern.append("(^|[^a-zA-Z_])(").append(buildPatternString(wordFollows)).append(")");
				mathPatternLevels[p][1] = Pattern.compile(wordFollowsPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
			if (opPatternLevel.isEmpty()) mathPatternLevels[p][2] = null;
			else
			{
				opPattern.append("(").append(buildPatternString(opPatternLevel)).append(")");
				mathPatternLevels[p][2] = Pattern.compile(opPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
			if (subPatternLevel.isEmpty()) mathPatternLevels[p][3] = null;
			else
			{
				subPattern.append("(^|[^a-zA-Z_])(").append(buildPatternString(subPatternLevel)).append(")([^a-zA-Z_]|$)");
				mathPatternLevels[p][3] = Pattern.compile(subPattern.toString(),Pattern.CASE_INSENSITIVE);
			}
System.out.println("\nMath("+p+")");
System.out.println("0 : "+(mathPatternLevels[p][0]==null?"null":mathPatternLevels[p][0].toString()));
System.out.println("1 : "+(mathPatternLevels[p][1]==null?"null":mathPatternLevels[p][1].toString()));
System.out.println("2 : "+(mathPatternLevels[p][2]==null?"null":mathPatternLevels[p][2].toString()));
		}
	}

	protected static boolean isIdChar(char c)
	{
		// Character.isLetter and isDigit accept any Unicode letter or digit, not only ASCII.
		return c=='_'||Character.isLetter(c)||Character.isDigit(c);
	}

	/**
	 * Joins operators with '|' in set iteration order. Every non-identifier character is escaped
	 * so symbols match literally. Letters and digits stay unescaped, because a backslash before
	 * them can form a regex escape such as \d. E.g. {"<=", "and"} gives "\<\=|and" or "and|\<\=".
	 * An empty set gives "".
	 */
	protected static String buildPatternString(Set operatorList)
	{
		StringBuffer buf = new StringBuffer();
		boolean first = true;
		for (Iterator i=operatorList.iterator(); i.hasNext(); )
		{
			if ( !first ) buf.append("|");
			else first = false;
			for (char c : ((String)i.next()).toCharArray())
			{
				if ( !isIdChar(c) ) buf.append("\\");
				buf.append(c);
			} // end of building a particular operator
		} // end of building the pattern from the operators
		return buf.toString();
	}
	
	/**
	 * @param name
	 * @return true if name is a math, quality, or comparison operator
	 */
	public static boolean isOperator(String name)
	{
		// Names are lowercased before lookup, so only lowercase entries in allOperators can ever
		// match. A null name throws NullPointerException.
		return allOperators.contains(name.toLowerCase());
	}

	/**
	 * Regular expression substitution (case insensitive)
	 */
	public static String reSub(String parent,String pattern,String replacement)
	{
		// Compiles the pattern on every call; pass a Pattern when reusing one.
		Pattern pat = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
		return reSub(parent,pat,replacement);
	}
	/**
	 * Regular expression substitution
	 * 
	 * @return parent with every match replaced, or parent itself if nothing
	 *         was replaced
	 */
	public static String reSub(String parent,Pattern pattern,String replacement)
	{
		// appendReplacement interprets $n group references and backslashes in the replacement.
		StringBuffer newString = new StringBuffer();
		boolean replaced = false;
		Matcher m = pattern.matcher(parent);
		while ( m.find() )
		{
			replaced = true;
			m.appendReplacement(newString,replacement);
		}
		// When nothing matched, parent is returned as the same object.
		return replaced?m.appendTail(newString).toString():parent;
	}
	/**
	 * Concatenate tokens of array into a String
	 * 
	 * @param sep String to be inserted between each element
	 * @param s
	 * @return String with elements of s separated by sep
	 */
	public static String join(String sep,String[] s)
	{
		return join(sep,s,0,s.length);
	}
	/**
	 * Concatenate tokens of array into a String
	 * 
	 * @param sep String to be inserted between each element
	 * @param s
	 * @return String with elements of s separated by sep
	 */
	public static String join(String sep,String[] s,int start)
	{
		return join(sep,s,start,s.length);
	}
	/**
	 * Concatenate tokens of array into a String
	 * 
	 * @param sep String to be inserted between each element
	 * @param s
	 * @return String with elements of s separated by sep
	 */
	public static String join(String sep,String[] s,int start,int end)
	{
		// s[start] is read before the loop, so start must be a valid index, and an empty array
		// throws. end is exclusive. E.g. join(",", {"a","b","c"}, 1) gives "b,c".
		StringBuffer tmp = new StringBuffer(s[start]);
		for (int i=start+1; i<end; i++) tmp.append(sep).append(s[i]);
		return tmp.toString();
	}

	/**
	 * Ensure that parentheses, braces, and brackets all match up
	 * 
	 * @throws ComputationException
	 */
	public static void validateBalancedBrackets(String expr) throws ComputationException
	{
		for (int i=0; i < expr.length(); i++)
		{
			// Any closer met at this level has no opener before it. Each opener jumps to its
			// match, which throws if there is none or the types differ. The loop's i++ then steps
			// past that closer.
			switch (expr.charAt(i))
			{
				case ')':
				case ']':
				case '}':
					throw new ComputationException("Unbalanced brackets in expression: "+expr);
				case '(':
				case '[':
				case '{':
					i = matchBracket(expr,i);
				default:
			}
		}
	}

	/**
	 * Replace brackets and braces with parentheses
	 */
	public static String normalizeParentheses(String expr)
	{
		// Bracket types are not checked here: "(a]" becomes "(a)".
		return expr.replaceAll("[\\[{]", "(").replaceAll("[}\\]]", ")");
	}

	/**
	 * Find the parenthesis, brace, or square bracket matching the one at start
	 * (searching forward for an opening one, backward for a closing one)
	 * 
	 * @return index of the matching bracket
	 * @throws ComputationException
	 */
	public static int matchBracket(String expr,int start) throws ComputationException
	{
		// level tracks the stack depth. The scan starts at start itself, so that bracket is pushed
		// first, and a return means it was closed. E.g. in "(a[b])", start 0 returns 5 and start 5
		// returns 0.
		int level = 0;
		char c;
		Stack unmatchedBrackets = new Stack();
		switch (expr.charAt(start))
		{
			case '(':
			case '[':
			case '{':
				for (int i=start; i < expr.length(); i++)
				{
					c = expr.charAt(i);
					switch (c)
					{
						case '(':
						case '[':
						case '{':
							unmatchedBrackets.push(c);
							level++;
							break;
						case ')':
						case ']':
						case '}':
						{
							// The stack is never empty here, because the method returns when level
							// reaches 0, before any extra closer can be popped. matchingBracket
							// gives the opener this closer needs, so "(]" throws as mismatched.
							char unmatched = (Character)unmatchedBrackets.pop();
							if ( unmatched != ((Character)matchingBracket.get(c)).charValue() ) throw new ComputationException("Mismatched brackets: "+unmatched+c);
							if (--level == 0) return i;
						}
						default:
					}
				}
				break;
			case ')':
			case ']':
			case '}':
				for (int i=start; i >= 0; i--)
				{
					c = expr.charAt(i);
					switch (expr.charAt(i))
					{
						case '(':
						case '[':
						case '{':
						{
							// Mirror of the forward scan: closers are pushed, and each opener must
							// match the latest closer pushed.
							char unmatched = (Character)unmatchedBrackets.pop();
							if ( unmatched != ((Character)matchingBracket.get(c)).charValue() ) throw new ComputationException("Mismatched brackets: "+unmatched+c);
							if (--level == 0) return i;
							break;
						}
						case ')':
						case ']':
						case '}':
							unmatchedBrackets.push(c);
							level++;
						default:
					}
				}
				break;
			default:
				throw new ComputationException("Position "+start+" of \""+expr+"\" is not a parenthesis, bracket, or brace character.");
		}
		// Reached when the scan runs off either end with brackets still open.
		throw new ComputationException("Cannot match \""+expr.charAt(start)+"\" at position "+start+" of "+expr);
	}

	/**
	 * Prints the operator patterns built when the class is loaded
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		System.out.println("Util");	// loading this class prints the static patterns
	}

	/**
	 * Separates parentheses, brackets, braces, and commas with spaces, then
	 * surrounds operators with spaces, one operator level at a time.
	 * Tokens that are operators themselves are left unchanged.
	 */
	public static String expandExpression(String expression)
	{
		// First separate any parentheses in the expression so word followed
		//   or preceded by parentheses (or brackets or braces) can end up
		//   with parentheses as separate tokens
		String exprWithSpaces = reSub(expression,
		                                     "([\\(\\[\\{\\,\\}\\]\\)])",
		                                     " $1 ").trim();
		String[] tokens = exprWithSpaces.split("\\s+");
		// Only the non-math levels are applied, in order, so operators that contain others are
		// split out before the operators they contain. E.g. if "<=" were at level 0 and "<" at
		// level 1, "a<=b" becomes "a <= b" at level 0. At level 1 the token "<=" is skipped as an
		// operator, so "<" never splits it.
		for (int l=0; l<nonMathPatternLevels.length; l++)
		{
			// For each token...
			for (int t=0; t<tokens.length; t++)
			{
				// A token that is exactly an operator is left whole.
				if ( isOperator(tokens[t]) )
				{}
				else
				{
					// operators made of identifier characters
					if (nonMathPatternLevels[l][0] != null) tokens[t] = reSub(tokens[t],
					                                                          nonMathPatternLevels[l][0],
					                                                          "$1 $2 $3");
					// operators starting with an identifier character
					if (nonMathPatternLevels[l][1] != null) tokens[t] = reSub(tokens[t],
					                                                          nonMathPatternLevels[l][1],
					                                                          "$1 $2 ");
					// operators made of symbols only
					if (nonMathPatternLevels[l][2] != null) tokens[t] = reSub(tokens[t],
					                                                          nonMathPatternLevels[l][2],
					                                                          " $1 ");
					// operators ending with an identifier character
					if (nonMathPatternLevels[l][3] != null) tokens[t] = reSub(tokens[t],
					                                                          nonMathPatternLevels[l][3],
					                                                          "$1 $2 $3");
				} // end handling an named entity (as opposed to single-operator token)
			} // end for each token
			// Rejoining and resplitting turns the spaces inserted by the patterns into token
			// boundaries for the next level.
			expression = join(" ",tokens).trim();
			exprWithSpaces = expression;
			tokens = exprWithSpaces.split("\\s+");
		} // end for each operator level
		return expression;
	}
}
