package hec.hecmath.computation;

/**
 * The single-operand tests have no alias, so aliases() returns null for them. The comparisons take
 * symbolic aliases such as "<" and ">=".
 */
public enum Constants$ValueTestOperator
{ IS_NAN(1, Constants$Precedence.EQUALITY, "is-nan"), IS_INF(1, Constants$Precedence.EQUALITY, "is-inf"),
   IS_NEG_INF(1, Constants$Precedence.EQUALITY, "is-neg-inf"), IS_POS_INF(1, Constants$Precedence.EQUALITY, "is-pos-inf"),
   IS_UNDEF(1, Constants$Precedence.EQUALITY, "is-undef"), IS_NEAR_ZERO(1, Constants$Precedence.EQUALITY, "is-near-zero"),
   LT(2, Constants$Precedence.RELATIONAL, "lt","<"), LE(2, Constants$Precedence.RELATIONAL, "le","<="),
   GT(2, Constants$Precedence.RELATIONAL, "gt",">"), GE(2, Constants$Precedence.RELATIONAL, "ge",">="),
   /**
    * NE accepts both "!=" and "<>" as aliases.
    */
   EQ(2, Constants$Precedence.RELATIONAL, "eq","=="), NE(2, Constants$Precedence.RELATIONAL, "ne","!=","<>");
   
   private int arityValue;
   private int precedenceValue;
   private String opnameValue;
   private String[] aliasNames = null;
   
   Constants$ValueTestOperator(int     arity,
                     Constants$Precedence  prec,
                     String... names)
   {
    this.arityValue      = arity;
    this.precedenceValue = prec.precedence();
    this.opnameValue     = names[0];
    if(names.length > 1)
     { aliasNames = new String[names.length - 1];
       System.arraycopy(names, 1, aliasNames, 0, aliasNames.length);
     }
   }
   
   public int arity()        { return this.arityValue;      }
   public int precedence()   { return this.precedenceValue; }
   public String opname()    { return this.opnameValue;     }
   public String[] aliases() { return this.aliasNames;      }
}
