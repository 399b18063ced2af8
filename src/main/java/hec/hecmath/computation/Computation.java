/*
 * Parses a rule such as "when (cond) expr ; qualityOp ... otherwise ..." into an ordered list of
 * steps, each pairing an optional Condition with a value expression and/or a quality operation,
 * and evaluates it on demand. setExpression pads and splits the text on the when and otherwise
 * keywords, and makeConditionalExpression splits each branch on ';' into a ComputationStep.
 * evaluate runs compute under the object's lock while the stale flag is set, and compute runs only
 * the first step whose condition is absent or true, storing its value in the result variable.
 * dataUpdated sets stale so the next evaluate runs the steps again.
 */
package hec.hecmath.computation;

import hec.hecmath.computation.Constants.Notation;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Represents a full condition expression with conditional assignment, such as "when ($0<$1/2) $1/2 ; q! otherwise ok!"
 **/
@SuppressWarnings( { "unchecked", "rawtypes" })
public class Computation implements Evaluable, UpdatableListener
{

    // class variables
    protected static boolean tolerateUndefinedByDefault = false;
    protected static boolean exceptionOnUndefinedByDefault = false;
    protected static boolean allowDenormalByDefault = true;

    // These match a when or otherwise keyword between non-word characters (or, for when, at the
    // start) and capture the neighbours, so setExpression can put a space on each side; e.g.
    // "r!when(" becomes "r! when (".
    protected static Pattern expand_when = Pattern.compile("(^|[\\W])(when)([\\W])", Pattern.CASE_INSENSITIVE);
    protected static Pattern expand_otherwise = Pattern.compile("([\\W])(otherwise)([\\W])", Pattern.CASE_INSENSITIVE);

    // Case-insensitive branch separators that only match once the expand patterns have padded the
    // keywords with spaces.
    protected static Pattern split_when = Pattern.compile(" when ", Pattern.CASE_INSENSITIVE);
    protected static Pattern split_otherwise = Pattern.compile(" otherwise ", Pattern.CASE_INSENSITIVE);

    // instance variables
    protected boolean tolerateUndefined = false;
    protected boolean exceptionOnUndefined = false;
    protected boolean allowDenormal = false;

    // True from construction and after dataUpdated; while true, evaluate runs compute before
    // reading the result.
    protected boolean stale = true;

    protected String inputText = null;
    // Receives the value of the matching step in compute and is read by evaluate; it is registered
    // in variables as $result.
    protected Variable result = null;

    protected VariableSet variables = new VariableSet();
    protected Set updateSources = null;

    protected List computation = new Vector();

    /*************************************************************************************************************************
     * list of {{Condition, Expression|QualityOperation};...} and Condition == null (typically last one)
     **************************************************************************************************************************/
    protected Computation ()
    {
        // Each new instance copies the class-wide defaults, so changing a default later affects
        // only instances built afterwards.
        tolerateUndefined = tolerateUndefinedByDefault;
        exceptionOnUndefined = exceptionOnUndefinedByDefault;
        allowDenormal = allowDenormalByDefault;
    }

    public Computation (String s) throws ComputationException
    {
        this();

        // The result holds this starting value until compute runs a matching step that has a value
        // expression.
        result = new Variable("$result", -3.4028234663852886E38);

        variables.addVariable(result);

        inputText = s;

        setExpression(s);
    }

    /*************************************************************************************************************************
     * methods: setters
     **************************************************************************************************************************/

    @Override
    public void setTolerateUndefined (boolean c)
    {
        // These setters also pass the flag on to the result variable, which only the String
        // constructor creates, so a subclass using the no-arg constructor must create it before
        // calling them.
        tolerateUndefined = c;
        result.setTolerateUndefined(c);
    }

    @Override
    public void setExceptionOnUndefined (boolean c)
    {
        exceptionOnUndefined = c;
        result.setExceptionOnUndefined(c);
    }

    @Override
    public void setAllowDenormal (boolean c)
    {
        allowDenormal = c;
        result.setAllowDenormal(c);
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public String toString ()
    {
        // Builds one block per step, "When <condition>" followed by a tab-indented body, prints a
        // later step without a condition as "Otherwise", and puts " ; " between a value expression
        // and a quality operation. A single unconditional step prints only its body. The local
        // buffer shadows the result field.
        StringBuffer result = new StringBuffer();
        int N = computation.size();
        for (int i = 0; i < N; ++i)
        {
            ComputationStep step = (ComputationStep) computation.get(i);

            if (step.getCondition() == null) // final "otherwise", or there was no "when"
            {
                if (i > 0) // must have been final
                {
                    result.append("\nOtherwise\n\t");
                }
            }
            else
            // there was a "when"
            {
                if (i > 0)
                {
                    result.append("\n");
                }

                result.append("When ").append(step.getCondition().toString()).append("\n\t");
            }

            if (step.getExpression() != null)
            {
                result.append(step.getExpression().toString());
                if (step.getQualityOperation() != null)
                {
                    result.append(" ; ");
                }
            }

            if (step.getQualityOperation() != null)
            {
                result.append(step.getQualityOperation().toString());
            }
        }

        return result.toString();
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public double evaluate ()
    {
        // Locks on this, the same lock that compute and dataUpdated use, so a stale mark cannot
        // interleave with a run of the steps and the read that follows it.
        synchronized (this)
        {
            if (stale)
            {
                compute();
            }

            return result.evaluate();
        }
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public String toNotation (Notation notationType) throws ComputationException
    {
        String result = null;

        // All four supported notations return the same toString text; any other value throws.
        switch (notationType)
        {
            case PREFIX:
            case INFIX:
            case POSTFIX:
            case S_EXPR:
            {
                result = toString();
                break;
            }
            default:
            {
                throw new ComputationException("Invalid notation:" + notationType);
            }
        } // switch

        return result;
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    @Override
    public void dataUpdated (Updatable source)
    {
        synchronized (this)
        {
            // Only marks the result out of date; the steps run at the next evaluate.
            stale = true;
        }
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    protected synchronized void compute ()
    {
        // Steps are tried in list order and the loop stops after the first unconditional step or
        // true condition, so later branches are never tested. If none matches, result keeps its
        // earlier value.
        for (Iterator i = computation.iterator(); i.hasNext();)
        {
            ComputationStep step = (ComputationStep) i.next();
            if (step.condition == null || step.condition.test()) // unconditional or successful `when`
            {
                if (step.expression != null)
                {
                    result.setValue(step.expression.evaluate());
                }

                if (step.qualityOperation != null)
                {
                    step.qualityOperation.operate();
                }

                // must be finished now ...
                break;
            }
        }
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    protected ComputationStep makeConditionalExpression (String condition, String expression) throws ComputationException
    {
        String valuesExpression = null;
        String qualityExpression = null;

        // Java's split drops trailing empty strings, so "x;" yields one part and is handled like
        // "x", while "a;b;c" gives three parts and is rejected.
        String[] expressionAndQualityOperation = expression.split(";");
        switch (expressionAndQualityOperation.length)
        {
            case 1: // either a valuesExpression or a qualityExpression
            {
                expressionAndQualityOperation[0] = expressionAndQualityOperation[0].trim();
                if (QualityOperation.isQualityOperation(expressionAndQualityOperation[0]))
                {
                    qualityExpression = expressionAndQualityOperation[0];
                }
                else
                {
                    valuesExpression = expressionAndQualityOperation[0];
                }

                break;
            }
            case 2: // both a valuesExpression and a qualityExpression
            {
                valuesExpression = expressionAndQualityOperation[0].trim();
                qualityExpression = expressionAndQualityOperation[1].trim();
                break;
            }
            default:
            {
                throw new ComputationException("Too many ';' in " + expression);
            }
        }

        ComputationStep conditionalExpression = new ComputationStep(this, condition, valuesExpression, qualityExpression);

        return conditionalExpression;
    }

    /*************************************************************************************************************************
     * methods
     **************************************************************************************************************************/

    protected void setExpression (String s) throws ComputationException
    {
        // expand  'when' and 'otherwise' expressions to affect the upcoming split
        s = Util.expandExpression(s);
        // The keywords are padded so the plain-space split patterns can find them; e.g.
        // "when($0<1)x" becomes " when ($0<1)x", which splits into an empty first piece and
        // "($0<1)x".
        s = Util.reSub(s, expand_when, "$1 $2 $3");
        s = Util.reSub(s, expand_otherwise, "$1 $2 $3");
        String[] expressions = split_when.split(s);

        // not conditional
        if (expressions.length == 1)
        {
            // With no when, the whole text becomes one unconditional step.
            ComputationStep conditionalExpression = makeConditionalExpression(null, s);
            computation.add(conditionalExpression);
        }
        // conditional
        else
        {
            // Non-blank text before the first when would be a body with no condition, so it is
            // rejected.
            if (expressions[0].trim().length() > 0)
            {
                throw new ComputationException("Unexpected text before first \"When\": " + expressions[0]);
            }

            // each part holds a bracketed condition followed by its values (or quality operations)
            for (int i = 1; i < expressions.length; ++i)
            {
                String condition = null;
                String values = null;
                // Each piece must start with its bracketed condition; matchBracket gives the index
                // of the closing bracket, and the condition keeps both brackets, e.g. "($0<$1/2)"
                // from "($0<$1/2)$1/2;q!".
                expressions[i] = expressions[i].trim();
                int j = Util.matchBracket(expressions[i], 0);
                condition = expressions[i].substring(0, j + 1);

                // if on last "when" ...
                if (i == expressions.length - 1)
                {
                    // Only the last piece may hold otherwise; its body ends where otherwise
                    // begins, or at the end of the piece when it is absent. The lower-cased search
                    // matches the case-insensitive split.
                    j = expressions[i].toLowerCase().indexOf("otherwise");
                    if (j == -1) // no "otherwise"
                    {
                        j = expressions[i].length();
                    }
                }
                else
                // on middle set of expression(s)
                {
                    j = expressions[i].length();
                }

                // Spaces left around the body are trimmed later in makeConditionalExpression.
                values = expressions[i].substring(condition.length(), j);

                ComputationStep conditionalExpression = makeConditionalExpression(condition, values);
                computation.add(conditionalExpression);

                // handle final "otherwise"
                if (i == expressions.length - 1)
                {
                    condition = null;
                    if (j < expressions[i].length()) // there is an "otherwise"
                    {
                        // Padding left " otherwise " with a space on each side, so the split's
                        // second piece is the default body, e.g. "ok!" from "... otherwise ok!".
                        String part = split_otherwise.split(expressions[i])[1];
                        conditionalExpression = makeConditionalExpression(condition, part);
                        computation.add(conditionalExpression);
                    }
                }
            }
        }
    }

    // Parses a sample rule with two branches and a default, then prints the input and its parsed
    // layout.
    public static void main (String[] args) throws ComputationException
    {
        String s_computation = "when($0<$1/4)r!" + "when($0<$1/2 or r?($0))$1/2;q!otherwise ok!";

        System.out.println(s_computation);

        Computation c = new Computation(s_computation);

        System.out.println("===========================\n" + c.toString());

    }
}
