package hec.hecmath.computation;

/**
 * Arity 0 marks the constants e and pi, 1 and 2 are fixed operand counts, and -1 marks functions
 * that take any number of operands.
 */
public enum Constants$MathOperator 
{ E(0,Constants$Precedence.FUNCTION,"e"),      PI(0,Constants$Precedence.FUNCTION,"pi"),
  ADDITION(2,Constants$Precedence.ADDITIVE,"+"), SUBTRACTION(2,Constants$Precedence.ADDITIVE,"-"),
  MULTIPLICATION(2,Constants$Precedence.MULTIPLICATIVE,"*"), DIVISION(2,Constants$Precedence.MULTIPLICATIVE,"/"),
  INTEGER_DIVISION(2,Constants$Precedence.MULTIPLICATIVE,"//"), MODULO(2,Constants$Precedence.MULTIPLICATIVE,"%"),
  EXPONENTIATION(2,Constants$Precedence.EXPONENTIATION,"**"), ABS(1,Constants$Precedence.FUNCTION,"abs"),
  NEG(1,Constants$Precedence.FUNCTION,"neg","+/-"), INV(1,Constants$Precedence.FUNCTION,"inv"), SIGN(1,Constants$Precedence.FUNCTION,"sign"),
  SQRT(1,Constants$Precedence.FUNCTION,"sqrt"), EXP(1,Constants$Precedence.FUNCTION,"exp"),
  LOG(1,Constants$Precedence.FUNCTION,"log","logn"), LOG10(1,Constants$Precedence.FUNCTION,"log10"),
  SIN(1,Constants$Precedence.FUNCTION,"sin"), COS(1,Constants$Precedence.FUNCTION,"cos"), TAN(1,Constants$Precedence.FUNCTION,"tan"),
  ASIN(1,Constants$Precedence.FUNCTION,"asin"), ACOS(1,Constants$Precedence.FUNCTION,"acos"), ATAN(1,Constants$Precedence.FUNCTION,"atan"),
  FLOOR(1,Constants$Precedence.FUNCTION,"floor"), CEIL(1,Constants$Precedence.FUNCTION,"ceil"), ROUND(1,Constants$Precedence.FUNCTION,"round"), TRUNC(1,Constants$Precedence.FUNCTION,"trunc"),
  /**
   * FMOD is a two-operand function, so it has FUNCTION precedence rather than MULTIPLICATIVE like
   * MODULO.
   */
  FMOD(2,Constants$Precedence.FUNCTION,"fmod"), COUNT(-1,Constants$Precedence.FUNCTION,"count"),  SUM(-1,Constants$Precedence.FUNCTION,"sum"), PROD(-1,Constants$Precedence.FUNCTION,"prod"),
  MIN(-1,Constants$Precedence.FUNCTION,"min"), MAX(-1,Constants$Precedence.FUNCTION,"max"),
  MEAN(-1,Constants$Precedence.FUNCTION,"mean","avg"), GMEAN(-1,Constants$Precedence.FUNCTION,"gmean"), HMEAN(-1,Constants$Precedence.FUNCTION,"hmean"), RMS(-1,Constants$Precedence.FUNCTION,"rms","qmean"),
  /**
   * MED carries the alias "p50", so the percentile operators below have no separate P50 constant.
   */
  VAR(-1,Constants$Precedence.FUNCTION,"var"), STDEV(-1,Constants$Precedence.FUNCTION,"stdev"), SKEW(-1,Constants$Precedence.FUNCTION,"skew"), MED(-1,Constants$Precedence.FUNCTION,"med","p50"),
  P1(-1,Constants$Precedence.FUNCTION,"p1"), P2(-1,Constants$Precedence.FUNCTION,"p2"), P5(-1,Constants$Precedence.FUNCTION,"p5"), P10(-1,Constants$Precedence.FUNCTION,"p10"),
  P20(-1,Constants$Precedence.FUNCTION,"p20"), P25(-1,Constants$Precedence.FUNCTION,"p25"), P75(-1,Constants$Precedence.FUNCTION,"p75"), P80(-1,Constants$Precedence.FUNCTION,"p80"),
  P90(-1,Constants$Precedence.FUNCTION,"p90"), P95(-1,Constants$Precedence.FUNCTION,"p95"), P98(-1,Constants$Precedence.FUNCTION,"p98"), P99(-1,Constants$Precedence.FUNCTION,"p99");
  
  private int arityValue;
  private int precedenceValue;
  private String opnameValue;
  private String[] aliasNames = null;
   
   /**
    * The names array must hold at least one entry; an empty one throws
    * ArrayIndexOutOfBoundsException at names[0]. Every name after the first becomes an alias, e.g.
    * ("mean","avg") gives opname "mean" and aliases ["avg"].
    */
   Constants$MathOperator(int arity, Constants$Precedence prec, String... names)
   {
    this.arityValue      = arity;
    this.precedenceValue = prec.precedence();
    this.opnameValue     = names[0];
    if(names.length > 1)
     { aliasNames = new String[names.length - 1];
       System.arraycopy(names, 1, aliasNames, 0, aliasNames.length);
     }
   }
   
   /**
    * -1 means a variable operand count, so it can't be compared directly against a number of
    * operands.
    */
   public int arity()        { return this.arityValue;      }
   public int precedence()   { return this.precedenceValue; }
   public String opname()    { return this.opnameValue;     }
   /**
    * Returns null for most constants here; only NEG, LOG, MEAN, RMS and MED have aliases.
    */
   public String[] aliases() { return this.aliasNames;      }
}
