/*
 * Defines the operator tables of an expression and condition language: a numbered precedence
 * ladder and five enums of arithmetic, value-test, quality-test, quality-setting and logic
 * operators. Each operator constant builds its own Op from an arity, a Precedence and a list of
 * names, and its accessors read straight from that Op. The precedence level is copied into Op as
 * an int when the constant is built, so renumbering the ladder changes the precedence of every
 * operator that uses it.
 */
package hec.hecmath.computation;

/**
 * The operators of expressions and conditions, their precedences, and the notations an expression
 * is written in.
 */
public class Constants
{
	/** The notations an Evaluable is written in: prefix, infix, postfix or as an s-expression. */
	public enum Notation { PREFIX, INFIX, POSTFIX, S_EXPR }

	/**
	 * Levels rise by one in declaration order, from SEQUENCE at 0 to MEMBERSHIP at 18, so each
	 * level equals the constant's ordinal. A constant inserted mid-list keeps that only if the
	 * levels after it are renumbered.
	 */
	public enum Precedence
	{ SEQUENCE(0),     ASSIGNMENT(1),   TERNARY(2),       LOGICAL_OR(3),  LOGICAL_XOR(4),     LOGICAL_AND(5),
	      BITWISE_OR(6),   BITWISE_XOR(7),  BITWISE_AND(8),    EQUALITY(9),    RELATIONAL(10),
	      SHIFT(11),       ADDITIVE(12),    MULTIPLICATIVE(13), EXPONENTIATION(14), UNARY(15),            POSTFIX(16),
	      FUNCTION(17),    MEMBERSHIP(18);

	 /**
	  * Set only by the constructor and has no setter, though it is not declared final.
	  */
	 private int levelValue;
	 Precedence(int level) { this.levelValue = level; }
	 /**
	  * Returns the raw int. Operators therefore compare precedence by number, e.g. MULTIPLICATIVE
	  * (13) against ADDITIVE (12), not by enum identity.
	  */
	 public int precedence() { return this.levelValue; }
	} // end of enumeration Precedence

	/**
	 * What an operator constant is built from. The names must hold at least one entry: the first is
	 * the operator's name and every later one an alias, e.g. ("mean","avg") gives opname "mean" and
	 * aliases ["avg"]; with no alias, aliases stays null.
	 */
	static final class Op
	{
		/**
		 * Arity is stored exactly as passed; precedence is the int taken from the Precedence
		 * level.
		 */
		final int arity, precedence;
		final String opname;
		final String[] aliases;

		Op(int arity, Precedence prec, String... names)
		{
			this.arity = arity;
			this.precedence = prec.precedence();
			// An empty names array fails here with ArrayIndexOutOfBoundsException.
			this.opname = names[0];
			// Copies every name after the first, e.g. ("ne","!=","<>") gives aliases ["!=","<>"].
			this.aliases = names.length > 1 ? java.util.Arrays.copyOfRange(names, 1, names.length) : null;
		}
	}

	/**
	 * Arithmetic operators and functions. E and PI take arity 0; the binary symbols sit at
	 * ADDITIVE, MULTIPLICATIVE or EXPONENTIATION; named functions sit at FUNCTION. The aggregate
	 * names (count, sum, mean, the p-percentiles and others) carry arity -1.
	 */
	public enum MathOperator 
	{ E(0,Precedence.FUNCTION,"e"),      PI(0,Precedence.FUNCTION,"pi"),
	  ADDITION(2,Precedence.ADDITIVE,"+"), SUBTRACTION(2,Precedence.ADDITIVE,"-"),
	  MULTIPLICATION(2,Precedence.MULTIPLICATIVE,"*"), DIVISION(2,Precedence.MULTIPLICATIVE,"/"),
	  INTEGER_DIVISION(2,Precedence.MULTIPLICATIVE,"//"), MODULO(2,Precedence.MULTIPLICATIVE,"%"),
	  EXPONENTIATION(2,Precedence.EXPONENTIATION,"**"), ABS(1,Precedence.FUNCTION,"abs"),
	  NEG(1,Precedence.FUNCTION,"neg","+/-"), INV(1,Precedence.FUNCTION,"inv"), SIGN(1,Precedence.FUNCTION,"sign"),
	  SQRT(1,Precedence.FUNCTION,"sqrt"), EXP(1,Precedence.FUNCTION,"exp"),
	  LOG(1,Precedence.FUNCTION,"log","logn"), LOG10(1,Precedence.FUNCTION,"log10"),
	  SIN(1,Precedence.FUNCTION,"sin"), COS(1,Precedence.FUNCTION,"cos"), TAN(1,Precedence.FUNCTION,"tan"),
	  ASIN(1,Precedence.FUNCTION,"asin"), ACOS(1,Precedence.FUNCTION,"acos"), ATAN(1,Precedence.FUNCTION,"atan"),
	  FLOOR(1,Precedence.FUNCTION,"floor"), CEIL(1,Precedence.FUNCTION,"ceil"), ROUND(1,Precedence.FUNCTION,"round"), TRUNC(1,Precedence.FUNCTION,"trunc"),
	  FMOD(2,Precedence.FUNCTION,"fmod"), COUNT(-1,Precedence.FUNCTION,"count"),  SUM(-1,Precedence.FUNCTION,"sum"), PROD(-1,Precedence.FUNCTION,"prod"),
	  MIN(-1,Precedence.FUNCTION,"min"), MAX(-1,Precedence.FUNCTION,"max"),
	  MEAN(-1,Precedence.FUNCTION,"mean","avg"), GMEAN(-1,Precedence.FUNCTION,"gmean"), HMEAN(-1,Precedence.FUNCTION,"hmean"), RMS(-1,Precedence.FUNCTION,"rms","qmean"),
	  VAR(-1,Precedence.FUNCTION,"var"), STDEV(-1,Precedence.FUNCTION,"stdev"), SKEW(-1,Precedence.FUNCTION,"skew"), MED(-1,Precedence.FUNCTION,"med","p50"),
	  P1(-1,Precedence.FUNCTION,"p1"), P2(-1,Precedence.FUNCTION,"p2"), P5(-1,Precedence.FUNCTION,"p5"), P10(-1,Precedence.FUNCTION,"p10"),
	  P20(-1,Precedence.FUNCTION,"p20"), P25(-1,Precedence.FUNCTION,"p25"), P75(-1,Precedence.FUNCTION,"p75"), P80(-1,Precedence.FUNCTION,"p80"),
	  P90(-1,Precedence.FUNCTION,"p90"), P95(-1,Precedence.FUNCTION,"p95"), P98(-1,Precedence.FUNCTION,"p98"), P99(-1,Precedence.FUNCTION,"p99");

	   /**
	    * Each constant owns its own Op, built once when the enum is initialised.
	    */
	   private final Op op;

	   MathOperator(int arity, Precedence prec, String... names) { op = new Op(arity, prec, names); }

	   public int arity()        { return op.arity;      }
	   public int precedence()   { return op.precedence; }
	   public String opname()    { return op.opname;     }
	   /**
	    * Returns the stored array itself or null, so callers must handle null. A caller writing
	    * into the array alters the table for every user.
	    */
	   public String[] aliases() { return op.aliases;    }
	}

	/**
	 * Value tests. The unary checks sit at EQUALITY (9) and the comparisons at RELATIONAL (10).
	 * Each comparison's symbol is its alias, e.g. LT has opname "lt" and alias "<"; NE alone has
	 * two aliases.
	 */
	public enum ValueTestOperator
	{ IS_NAN(1, Precedence.EQUALITY, "is-nan"), IS_INF(1, Precedence.EQUALITY, "is-inf"),
	   IS_NEG_INF(1, Precedence.EQUALITY, "is-neg-inf"), IS_POS_INF(1, Precedence.EQUALITY, "is-pos-inf"),
	   IS_UNDEF(1, Precedence.EQUALITY, "is-undef"), IS_NEAR_ZERO(1, Precedence.EQUALITY, "is-near-zero"),
	   LT(2, Precedence.RELATIONAL, "lt","<"), LE(2, Precedence.RELATIONAL, "le","<="),
	   GT(2, Precedence.RELATIONAL, "gt",">"), GE(2, Precedence.RELATIONAL, "ge",">="),
	   EQ(2, Precedence.RELATIONAL, "eq","=="), NE(2, Precedence.RELATIONAL, "ne","!=","<>");

	   private final Op op;

	   ValueTestOperator(int arity, Precedence prec, String... names) { op = new Op(arity, prec, names); }

	   public int arity()        { return op.arity;      }
	   public int precedence()   { return op.precedence; }
	   public String opname()    { return op.opname;     }
	   public String[] aliases() { return op.aliases;    }
	}

	/**
	 * Same layout as the value tests. Each opname starts with "q-" and its one short alias ends in
	 * "?" or is a q-prefixed comparison symbol.
	 */
	public enum QualityTestOperator
	{ Q_IS_CLEAR(1, Precedence.EQUALITY, "q-is-clear", "clr?"),  Q_IS_OK(1, Precedence.EQUALITY, "q-is-ok", "ok?"),
	   Q_IS_Q(1, Precedence.EQUALITY, "q-is-q", "q?"),            Q_IS_R(1, Precedence.EQUALITY, "q-is-r", "r?"),
	   Q_IS_M(1, Precedence.EQUALITY, "q-is-m", "m?"),            Q_IS_P(1, Precedence.EQUALITY, "q-is-p", "p?"),
	   Q_IS_S(1, Precedence.EQUALITY, "q-is-s", "s?"),
	   Q_LT(2, Precedence.RELATIONAL, "q-lt", "q<"),               Q_LE(2, Precedence.RELATIONAL, "q-le", "q<="),
	         Q_GT(2, Precedence.RELATIONAL, "q-gt", "q>"),               Q_GE(2, Precedence.RELATIONAL, "q-ge", "q>="),
	         /**
	          * Q_NE is the only constant here with two aliases: ["q!=","q<>"].
	          */
	         Q_EQ(2, Precedence.RELATIONAL, "q-eq", "q=="),              Q_NE(2, Precedence.RELATIONAL, "q-ne", "q!=", "q<>");

	   private final Op op;

	   QualityTestOperator(int arity, Precedence prec, String... names) { op = new Op(arity, prec, names); }

	   public int arity()        { return op.arity;      }
	   public int precedence()   { return op.precedence; }
	   public String opname()    { return op.opname;     }
	   public String[] aliases() { return op.aliases;    }
	}

	/**
	 * All six are unary at ASSIGNMENT precedence, and each has a short alias ending in "!". Unlike the
	 * other operator enums, arity and precedence have no accessor.
	 */
	public enum QualityOperator
	{ Q_SET_CLEAR(1, Precedence.ASSIGNMENT, "q-set-clear", "clr!"), Q_SET_OK(1, Precedence.ASSIGNMENT, "q-set-ok", "ok!"),
	  Q_SET_Q(1, Precedence.ASSIGNMENT, "q-set-q", "q!"),           Q_SET_R(1, Precedence.ASSIGNMENT, "q-set-r", "r!"),
	  Q_SET_M(1, Precedence.ASSIGNMENT, "q-set-m", "m!"),           Q_SET_P(1, Precedence.ASSIGNMENT, "q-set-p", "p!");

	   /**
	    * Holds the arity and precedence too, though this enum exposes only the names.
	    */
	   private final Op op;

	   QualityOperator(int arity, Precedence prec, String... names) { op = new Op(arity, prec, names); }

	   public String opname()    { return op.opname;  }
	   public String[] aliases() { return op.aliases; }
	}

	/**
	 * By level, NOT (15) is highest, then AND (5), XOR (4) and OR (3). So "a or b and c" groups
	 * AND first wherever higher numbers bind tighter.
	 */
	public enum LogicTestOperator
	{ NOT(1, Precedence.UNARY, "not", "!"), AND(2, Precedence.LOGICAL_AND, "and", "&&"),
	   OR(2, Precedence.LOGICAL_OR, "or", "||"), XOR(2, Precedence.LOGICAL_XOR, "xor", "^^");

	   private final Op op;

	   LogicTestOperator(int arity, Precedence prec, String... names) { op = new Op(arity, prec, names); }

	   /**
	    * Arity is 1 only for NOT; AND, OR and XOR are binary.
	    */
	   public int arity()        { return op.arity;      }
	   public int precedence()   { return op.precedence; }
	   public String opname()    { return op.opname;     }
	   public String[] aliases() { return op.aliases;    }
	}

}
