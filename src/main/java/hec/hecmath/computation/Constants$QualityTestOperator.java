package hec.hecmath.computation;

/**
 * Single-operand tests sit at EQUALITY precedence, with aliases ending in "?". The two-operand
 * comparisons sit at RELATIONAL precedence, with aliases prefixed "q" so they differ from the
 * plain value comparisons.
 */
public enum Constants$QualityTestOperator
{ Q_IS_CLEAR(1, Constants$Precedence.EQUALITY, "q-is-clear", "clr?"),  Q_IS_OK(1, Constants$Precedence.EQUALITY, "q-is-ok", "ok?"),
   Q_IS_Q(1, Constants$Precedence.EQUALITY, "q-is-q", "q?"),            Q_IS_R(1, Constants$Precedence.EQUALITY, "q-is-r", "r?"),
   Q_IS_M(1, Constants$Precedence.EQUALITY, "q-is-m", "m?"),            Q_IS_P(1, Constants$Precedence.EQUALITY, "q-is-p", "p?"),
   Q_IS_S(1, Constants$Precedence.EQUALITY, "q-is-s", "s?"),
   Q_LT(2, Constants$Precedence.RELATIONAL, "q-lt", "q<"),               Q_LE(2, Constants$Precedence.RELATIONAL, "q-le", "q<="),
         Q_GT(2, Constants$Precedence.RELATIONAL, "q-gt", "q>"),               Q_GE(2, Constants$Precedence.RELATIONAL, "q-ge", "q>="),
         /**
          * Q_NE is the only one with two aliases; "q!=" and "q<>" both map to it.
          */
         Q_EQ(2, Constants$Precedence.RELATIONAL, "q-eq", "q=="),              Q_NE(2, Constants$Precedence.RELATIONAL, "q-ne", "q!=", "q<>");
  
  private int arityValue;
  private int precedenceValue;
  private String opnameValue;
  private String[] aliasNames = null;
  
  Constants$QualityTestOperator(int     arity,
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
   /**
    * Every constant here has at least one alias, so this never returns null.
    */
   public String[] aliases() { return this.aliasNames;      }
}
