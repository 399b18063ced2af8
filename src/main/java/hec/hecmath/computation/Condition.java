/*
 * Parses a logical condition such as "$1<0 and r?($2)" into a tree of Testable nodes and answers
 * test() by evaluating that tree. setCondition rejects null or blank text, checks brackets and
 * hands the text to buildCondition. buildCondition splits at the loosest operator outside brackets
 * and recurses: logic operators become LogicTest nodes over sub-conditions, while value and
 * quality operators end the recursion as ValueTest leaves with MathExpression sides or as
 * QualityTest leaves. The constructor's VariableSet is passed to every leaf built, so conditions
 * made on one set share it. A Condition also relays update notices from its sources to its
 * registered listeners.
 */
package hec.hecmath.computation;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Represents a condition expression, such as "$1<0"
 **/
@SuppressWarnings( { "unchecked", "rawtypes" })
public class Condition implements Testable, Updatable, UpdatableListener
{
    // instance variables
    protected String inputText = null;
    // Root of the parsed tree, assigned at the end of setCondition.
    protected Testable condition = null;

    // Created on first registration; while null, unregisterListener and notifyListeners do
    // nothing.
    protected Set listeners = null;
    protected Set updateSources = null;
    protected VariableSet variables = null;

    public Condition (String s) throws ComputationException
    {
        this(s, null);
    }

    public Condition (String s, VariableSet vs) throws ComputationException
    {
        // A null set gets a fresh empty VariableSet; a given one is kept by reference, so
        // variables added to it later are seen by this condition.
        variables = (vs != null) ? vs : new VariableSet();
        setCondition(s);
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    public VariableSet getVariables ()
    {
        return variables;
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public synchronized boolean test ()
    {
        // Evaluates the whole tree on every call; nothing is cached.
        return condition.test();
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public void registerListener (UpdatableListener listener)
    {
        // The null check and creation run under the object lock, so two first registrations cannot
        // each make a set; the add then locks the set itself. Because it is a HashSet, a listener
        // that is already present is not added twice.
        synchronized (this)
        {
            if (listeners == null)
            {
                listeners = new HashSet();
            }
        }

        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    @Override
    public void unregisterListener (UpdatableListener listener)
    {
        if (listeners == null)
        {
        }
        else
        {
            synchronized (listeners)
            {
                listeners.remove(listener);
            }
        }
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    public void notifyListeners ()
    {
        if (listeners == null)
        {
        }
        else
        {
            synchronized (listeners)
            {
                // Each listener receives this condition as the source while the set is locked, so
                // registrations from other threads wait until the round ends.
                for (Iterator i = listeners.iterator(); i.hasNext();)
                {
                    UpdatableListener listener = (UpdatableListener) i.next();

                    listener.dataUpdated(this);
                }
            }
        }
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public void dataUpdated (Updatable source)
    {
        // Passes any update from a source straight on to this condition's own listeners, so nested
        // conditions forward changes outward.
        notifyListeners();
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public String toString ()
    {
        // The text comes from the parsed tree, so it shows the parsed structure rather than
        // inputText.
        return condition.toString();
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    protected void setCondition (String s) throws ComputationException
    {
        if (s == null)
        {
            throw new ComputationException("Expression must not be null.");
        }

        // Text that is blank after trimming is rejected in the same way as null.
        s = s.trim();

        if (s.length() == 0)
        {
            throw new ComputationException("Expression must not be null.");
        }

        inputText = s;

        // if the expression is malformed, the next statement will fail
        Util.validateBalancedBrackets(inputText);
        // inputText keeps the trimmed input, while buildCondition receives the normalized text.
        s = Util.normalizeParentheses(s);

        condition = buildCondition(s);
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    protected Testable buildCondition (String condition) throws ComputationException
    {
        // while blanket brackets, remove them and continue
        while (condition.startsWith("(") && Util.matchBracket(condition, 0) == condition.length() - 1)
        {
            // Only brackets wrapping the whole text are stripped: "(a<b)" becomes "a<b", but
            // "(a<b) and (c<d)" stays, as its first bracket closes early. Text that strips to
            // empty, such as "()", is mal-formed.
            condition = condition.substring(1, condition.length() - 1);
        }

        // Expansion runs on each recursive call after stripping, and the result is split on
        // whitespace, so the depth count below only sees brackets that stand as their own tokens.
        condition = Util.expandExpression(condition);

        System.out.println("-->" + condition);

        String[] parts = condition.split("\\s+");

        // The scan looks for the operator with the smallest precedence value outside brackets;
        // e.g. in "( $1 < 0 or $2 > 0 ) and $3 > 1", the or sits at depth 1 and is skipped, so
        // only and and the last > compete.
        int nestingDepth = 0;
        int lowestPrecedenceFound = Integer.MAX_VALUE;
        int lowestPrecedenceIndex = -1;

        for (int i = 0; i < parts.length; ++i)
        {
            if (parts[i].equals("("))
            {
                ++nestingDepth;
            }
            else if (parts[i].equals(")"))
            {
                --nestingDepth;
            }
            else if (nestingDepth == 0)
            {
                if (LogicTest.isLogicTest(parts[i]))
                {
                    // Ties between binary operators go to the rightmost: "a or b or c" splits
                    // as (a or b) or c; a unary operator keeps the leftmost, so "not not a" nests.
                    // A token matching several kinds is taken by the first
                    // check, logic before value before quality.
                    if (LogicTest.precedence(parts[i]) < lowestPrecedenceFound
                        || (LogicTest.precedence(parts[i]) == lowestPrecedenceFound && LogicTest.arity(parts[i]) != 1))
                    {
                        lowestPrecedenceIndex = i;
                        lowestPrecedenceFound = LogicTest.precedence(parts[i]);
                    }
                }
                else if (ValueTest.isValueTest(parts[i]))
                {
                    // Ties between comparison operators also go to the rightmost token.
                    if (ValueTest.precedence(parts[i]) <= lowestPrecedenceFound)
                    {
                        lowestPrecedenceIndex = i;
                        lowestPrecedenceFound = ValueTest.precedence(parts[i]);
                    }
                }
                else if (QualityTest.isQualityTest(parts[i]))
                {
                    if (QualityTest.precedence(parts[i]) <= lowestPrecedenceFound)
                    {
                        lowestPrecedenceIndex = i;
                        lowestPrecedenceFound = QualityTest.precedence(parts[i]);
                    }
                }
            }
        }

        // No operator at depth 0, or one with nothing after it, falls through to the mal-formed
        // exception below.
        if (lowestPrecedenceIndex >= 0 && lowestPrecedenceIndex < parts.length - 1)
        {
            if (LogicTest.isLogicTest(parts[lowestPrecedenceIndex])) // recursive step
            {
                switch (LogicTest.arity(parts[lowestPrecedenceIndex]))
                {
                    case 1:
                    {
                        // A unary logic operator takes the tokens after it as its operand; e.g.
                        // "not ( $1 < 0 )" gives not over "( $1 < 0 )", whose wrapping brackets
                        // the recursive call strips.
                        String subExpression = Util.join(" ", parts, lowestPrecedenceIndex + 1);
                        Testable operand = buildCondition(subExpression);
                        Testable t = new LogicTest(parts[lowestPrecedenceIndex].toLowerCase(), operand);
                        return t;
                    }
                    case 2:
                    {
                        // Both sides are rejoined as text and parsed recursively, so each side can
                        // hold its own operators and brackets.
                        String lhs = Util.join(" ", parts, 0, lowestPrecedenceIndex);
                        Testable lhsT = buildCondition(lhs);

                        String rhs = Util.join(" ", parts, lowestPrecedenceIndex + 1);
                        Testable rhsT = buildCondition(rhs);

                        Testable t = new LogicTest(parts[lowestPrecedenceIndex].toLowerCase(), lhsT, rhsT);
                        return (t);
                    }
                    default:
                    {
                        throw new ComputationException("Unexpected LogicTest operator: " + parts[lowestPrecedenceIndex]);
                    }
                }
            }
            else if (ValueTest.isValueTest(parts[lowestPrecedenceIndex])) // base step
            {
                switch (ValueTest.arity(parts[lowestPrecedenceIndex]))
                {
                    case 1:
                    {
                        // Value tests end the recursion: their sides are handed to MathExpression
                        // as arithmetic text with the shared variables, and the operator token is
                        // lower-cased.
                        Expression rhs = new MathExpression(Util.join(" ", parts, lowestPrecedenceIndex + 1), variables);
                        ValueTest t = new ValueTest(parts[lowestPrecedenceIndex].toLowerCase(), variables, rhs);
                        return (t);
                    }
                    case 2:
                    {
                        Expression lhs = new MathExpression(Util.join(" ", parts, 0, lowestPrecedenceIndex), variables);
                        Expression rhs = new MathExpression(Util.join(" ", parts, lowestPrecedenceIndex + 1), variables);

                        ValueTest t = new ValueTest(parts[lowestPrecedenceIndex].toLowerCase(), variables, lhs, rhs);
                        return (t);
                    }
                    default:
                    {
                        throw new ComputationException("Unexpected ValueTest operator: " + parts[lowestPrecedenceIndex]);
                    }
                }
            }
            else if (QualityTest.isQualityTest(parts[lowestPrecedenceIndex])) // base step
            {
                String[] tokens = null;

                switch (QualityTest.arity(parts[lowestPrecedenceIndex]))
                {
                    case 1:
                    {
                        // drop the brackets and split into operator and variable name
                        tokens = Util.join(" ", parts).trim().replace('(', ' ').replace(')', ' ').split("\\s+");
                        // Only the operator followed by one variable name is accepted once the
                        // brackets are blanked; e.g. "r? ( $2 )" gives the tokens "r?" and "$2".
                        // Any extra token raises the invalid-operation exception.
                        if (tokens[0].equals(parts[lowestPrecedenceIndex]) && tokens.length == 2 && Variable.isVariableName(tokens[1]))
                        {
                            QualityTest t = new QualityTest(tokens[0], variables, tokens[1].toLowerCase());
                            return (t);
                        }
                        else
                        {
                            throw new ComputationException("Invalid QualityTest operation: " + Util.join(" ", parts));
                        }
                    }
                    case 2:
                    {
                        // drop the brackets and split into variable names and operator
                        tokens = Util.join(" ", parts).trim().replace('(', ' ').replace(')', ' ').split("\\s+");
                        // Exactly three tokens are needed, a name, this operator and a name. The
                        // variable names are lower-cased, while the quality operator keeps its
                        // written case, unlike logic and value operators.
                        if (tokens.length == 3 && tokens[1].equals(parts[lowestPrecedenceIndex]) && Variable.isVariableName(tokens[0])
                            && Variable.isVariableName(tokens[2]))
                        {
                            QualityTest t = new QualityTest(tokens[1], variables, tokens[0].toLowerCase(), tokens[2].toLowerCase());
                            return (t);
                        }
                        else
                        {
                            throw new ComputationException("Invalid QualityTest operation: " + Util.join(" ", parts));
                        }
                    }
                    default:
                    {
                        throw new ComputationException("Unexpected QualityTest operator: " + parts[lowestPrecedenceIndex]);
                    }
                }
            }
        }

        throw new ComputationException("Mal-formed condition: " + condition);
    }

    // Parses two sample conditions that share a set holding $1 and $2, with the same clauses in
    // the opposite order, and prints each input and its parsed form.
    public static void main (String[] args) throws ComputationException
    {
        VariableSet vs = new VariableSet();

        vs.addVariable("$1");
        vs.addVariable("$2");

        // text is condition:
        String s = "($1<0" + "and r?($2)" + "or m?($2))" + "or2$1+sqrt($2)>=$2/2";
        String s2 = "2$1+sqrt($2)>=$2/2" + "or($1<0" + "and r?($2)" + "or m?($2))";
        System.out.println("\n" + s);

        Condition c = new Condition(s, vs);
        System.out.println(c);

        System.out.println("\n" + s2);
        Condition c2 = new Condition(s2, vs);
        System.out.println(c2);
    }
}
