/*
 * Holds one column-delimited field of a text record and formats doubles as fixed-width text.
 * Callers set beginCol and endCol and call computeLength; storeFieldContent then copies those
 * inclusive columns of a line into the shared content buffer. For numbers, computePatternDouble
 * builds a DecimalFormat pattern sized to the print width and decimal digits, and stores the
 * formatter that the instance printDouble needs. printDouble then overwrites content with the
 * padded result. The static printDouble and computePatternDoubleStatic do the same formatting
 * without any instance state.
 */
package hec.lang;

import java.text.DecimalFormat;

public class RdcField{
	// Geometry  ====================================================
	private int beginCol, endCol, length;

	// Format   ======================================================
	// Should invoke computePatternDouble after number of digits to right of decimal
	// and step width are determined
	private int digitsRightOfDecimal = 2;
	/**
	 * The starting pattern is never turned into a formatter, so decimalFormat stays null until a
	 * computePatternDouble overload rebuilds both. That call must come before the instance
	 * printDouble is given a nonzero value.
	 */
	private String pattern = new String("#,###.00;-#,###.00");
	private DecimalFormat decimalFormat;
	private boolean useCommas;
	private int fieldWidthPrint;
	/**
	 * No shown method assigns alignment, so printDouble(double) passes the default char. That char
	 * matches neither 'l' nor 'r', so the value is centered.
	 */
	private char alignment;

	// Misc
	private char separator;

	// Content  ======================================================
	private StringBuffer content = new StringBuffer();

	public RdcField(){
		// Reset data
		reset();
	}

	/**
	 * Clears the geometry and content and restores commas and a print width of 20.
	 * digitsRightOfDecimal, pattern, decimalFormat, alignment and separator keep their current
	 * values.
	 */
	public void reset(){
		beginCol = -1;
		endCol = -1;
		length = 0;
		content = new StringBuffer();
		useCommas = true;
		fieldWidthPrint = 20;
	}

	public void setBeginCol(int i){
		this.beginCol = i;
	}

	//--------------------------------------------------------------
	// Record format :  [Delimiter][...Field..][Delimiter]...
	public void setEndCol(int i){
		this.endCol = i;
	}

	public void setLength(int i){
		this.length = i;
	}

	//--------------------------------------------------------------
	// Methods related to geometry
	public void setSeparator(char c){
		this.separator = c;
	}
	public int getBeginCol(){
		return this.beginCol;
	}

	public int getEndCol(){
		return this.endCol;
	}

	//--------------------------------------------------------------
	public int computeLength(){
		// Columns are inclusive, so beginCol 3 and endCol 7 give a length of 5. storeFieldContent
		// relies on length matching this span.
		this.length = this.getEndCol() - this.getBeginCol() + 1;
		return this.length;
	}

	//--------------------------------------------------------------
	// Fill this fields character content with data from the string
	// Use the beginCol and endCol fields to extract data
	// But also check length of field first.
	public StringBuffer storeFieldContent(String line){
		// First check for zero length field
		this.length = Math.max(length, 0);
		// Pre-determine number of chars in result
		// Set the length of the string buffer
		this.content.setLength(this.length);

		// Get chars from the input string
		// Then store them in the string buffer character by character
		if(length > 0){
			// Writes one char per column from beginCol through endCol, so length must equal endCol
			// - beginCol + 1 (as computeLength sets it) and line must reach endCol, or setCharAt
			// or charAt throws. A length of 0 or less skips the copy and leaves content empty.
			for(int i=0, j=this.getBeginCol(); j <= this.getEndCol(); j++, i++){
				this.content.setCharAt(i, line.charAt(j));
			}
		};
		return content;
	}


	//====================================================================
	public void printField(int fieldNum){
		System.out.println("j " + fieldNum + " begin " + this.getBeginCol() + " end " + this.getEndCol() + " length "
		                   + length + " separator->" + this.separator + "<-"
		                   + " content->" + this.content.toString() + "<-");

	};
	//====================================================================

	// Defaults to use commas
	public void setUseCommas(boolean useCommas){
		this.useCommas = useCommas;
	}

	public void setFieldWidthPrint(int fieldWidth){
		this.fieldWidthPrint = fieldWidth;
	}

	public int getFieldWidthPrint(){
		return this.fieldWidthPrint;
	}

	public void setNumDigits2RightOfDecimal(int num){
		this.digitsRightOfDecimal = num;
	}

	/**
	 * Sets the comma flag, width and digits, then rebuilds pattern and decimalFormat. For example,
	 * (false, 12, 4) gives "#######.0000;-######.0000".
	 */
	public String computePatternDouble(boolean useCommas, int stepWidth, int digitsRightOfDecimal){
		setUseCommas(useCommas);
		setFieldWidthPrint(stepWidth);
		setNumDigits2RightOfDecimal(digitsRightOfDecimal);
		pattern = new String(computePatternDoubleStatic(fieldWidthPrint, this.digitsRightOfDecimal, this.useCommas));
		decimalFormat = new DecimalFormat(pattern);
		return pattern;
	}


	// Utility method
	public String computePatternDouble(int stepWidth, int digitsRightOfDecimal){
		// Keeps the current comma setting.
		setFieldWidthPrint(stepWidth);
		setNumDigits2RightOfDecimal(digitsRightOfDecimal);
		pattern = new String(computePatternDoubleStatic(fieldWidthPrint, this.digitsRightOfDecimal, this.useCommas));
		decimalFormat = new DecimalFormat(pattern);
		return pattern;
	}

	/**
	 * Reuses the current print width and comma setting; only the number of decimal digits changes.
	 */
	public String computePatternDouble(int digitsRightOfDecimal){
		this.digitsRightOfDecimal = digitsRightOfDecimal;
		return computePatternDouble(getFieldWidthPrint(), digitsRightOfDecimal);
	}

	// Invoke with previous format settings
	public String printDouble(double value){
		return printDouble(this.alignment, this.fieldWidthPrint, value);
	}

	public String printDouble(char alignment, int fieldWidth, double value){
		DecimalFormat decimalFormatLocal = null;
		boolean forceZeroString = true;

		// check for zero
		if(Math.abs(value) < 1.e-20 & forceZeroString){
			// Values within 1e-20 of zero skip the formatter and are drawn as blanks, a point and
			// zeros placed at the decimal column. Width 20 with 4 digits gives 15 spaces then
			// ".0000". With no decimal digits the text is just "0".
			this.content = new StringBuffer();
			if(this.digitsRightOfDecimal >= 1){
				int dotCol = Math.max(fieldWidth - this.digitsRightOfDecimal - 1, 0);
				for(int i = 0; i < fieldWidth; i++){
					if(i == dotCol){
						this.content.append('.');
					} else if(i > dotCol){
						this.content.append('0');
					} else{
						this.content.append(' ');
					}
				}
			} else{
				this.content = new StringBuffer("0");
			}
		} else{
			this.content = new StringBuffer(decimalFormat.format(value));
		}

		int numValues = this.content.length();

		// check to see the formatted number fits into the width
		// display using exponential notation
		if(numValues > fieldWidth){
			// When the text is too wide, it is retried in scientific form, so Double.MAX_VALUE
			// becomes "1.798E308" (9 chars). If that is still too wide, widths under 7 become all
			// asterisks (width 5 gives "*****"); wider fields retry with one fraction digit. Any
			// text still longer than the field is cut on the right by the copy loop.
			decimalFormatLocal = new DecimalFormat("0.###E0");
			this.content = new StringBuffer(decimalFormatLocal.format(value));
			numValues = this.content.length();
			if(numValues > fieldWidth){
				if(fieldWidth < 7){
					this.content.setLength(0);
					for(int i = 0; i < fieldWidth; i++){
						this.content.append('*');
					}
				} else{
					decimalFormatLocal = new DecimalFormat("0.#E0");
					this.content = new StringBuffer(decimalFormatLocal.format(value));
				}
				numValues = this.content.length();
			}
		}

		// Should be ok at this point
		// Compute position to write value
		int beginCol;
		StringBuffer charBuffer = new StringBuffer(this.content.toString());

		// Rebuilds content as fieldWidth spaces; the text is then copied in starting at beginCol.
		this.content = new StringBuffer(fieldWidth);
		for(int i = 0; i < fieldWidth; i++){
			this.content.append(' ');
		}

		// 'l' or 'L' starts at column 0, 'r' or 'R' at fieldWidth minus the text length, and any
		// other char centers. For width 14 and 9 chars, that is column 5 when right-aligned or
		// column 2 when centered.
		if(alignment == 'l' || alignment == 'L'){
			// Left justified
			beginCol = 0;
		} else if(alignment == 'r' || alignment == 'R'){
			// Right justified
			beginCol = Math.max(0, fieldWidth - numValues);

		} else{
			// Center justified
			beginCol = Math.min(fieldWidth - 1, Math.max(0, (fieldWidth - numValues) / 2));
		}

		for(int i = 0; (i < numValues) && ((beginCol + i) < fieldWidth); i++){
			this.content.setCharAt(beginCol + i, charBuffer.charAt(i));
		}
		return this.content.toString();

	}

	// Format a value
	// Static methods
	public static StringBuffer printDouble(char alignment, int fieldWidth, int digitsRightOfDecimal, double value){
		// Static variant that always uses commas and builds a fresh formatter on each call, so it
		// needs no prior setup. Zero is drawn as in the instance method: width 12 with 3 digits
		// gives 8 spaces then ".000".
		StringBuffer content = new StringBuffer("");
		String pattern = new String(computePatternDoubleStatic(fieldWidth, digitsRightOfDecimal));
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		boolean forceZeroString = true;

		// check for zero
		if(Math.abs(value) < 1.e-20 & forceZeroString){
			content = new StringBuffer();
			if(digitsRightOfDecimal >= 1){
				int dotCol = Math.max(fieldWidth - digitsRightOfDecimal - 1, 0);
				for(int i = 0; i < fieldWidth; i++){
					if(i == dotCol){
						content.append('.');
					} else if(i > dotCol){
						content.append('0');
					} else{
						content.append(' ');
					}
				}
			} else{
				content = new StringBuffer("0");
			}
		} else{
			content = new StringBuffer(decimalFormat.format(value));
		}

		int numValues = content.length();

		// check to see the formatted number fits into the width
		if(numValues > fieldWidth){
			// Unlike the instance method, overlong text is returned as is, wider than fieldWidth
			// and unpadded, with no scientific fallback.
			return content;
		}

		// Should be ok at this point
		// Compute position to write value
		int beginCol;
		StringBuffer charBuffer = new StringBuffer(content.toString());
		content = new StringBuffer(fieldWidth);
		for(int i = 0; i < fieldWidth; i++){
			content.append(' ');
		}

		// The early return keeps numValues at most fieldWidth here, so the right-aligned start is
		// never negative.
		if((alignment == 'l') || (alignment == 'L')){
			// Left justified
			beginCol = 0;
		} else if((alignment == 'r') || (alignment == 'R')){
			// Right justified
			beginCol = fieldWidth - numValues;

		} else{
			// Center justified
			beginCol = Math.min(fieldWidth - 1, Math.max(0, (fieldWidth - numValues) / 2));
		}

		for(int i = 0; (i < numValues) && ((beginCol + i) < fieldWidth); i++){
			content.setCharAt(beginCol + i, charBuffer.charAt(i));
		}
		return content;


	}

	public static String computePatternDoubleStatic(int stepWidth, int digitsRightOfDecimal, boolean useCommas){
		// Compute a pattern that works
		StringBuffer numberPattern = new StringBuffer(stepWidth);
		// Builds the pattern in place: a point at stepWidth - digits - 1 (clamped to 0) followed
		// by zeros, then '#' going left, with a comma after every three when useCommas is set.
		// Width 8 with 2 digits gives "#,###.00". With no decimal digits, every position is '#' or
		// ','.
		int decimalPoint = stepWidth;
		for(int i = 0; i < stepWidth; i++){
			numberPattern.append(' ');
		}

		if(digitsRightOfDecimal > 0){
			decimalPoint = Math.max(stepWidth - digitsRightOfDecimal - 1, 0);
			for(int i = decimalPoint; i < stepWidth; i++){
				if(i == decimalPoint){
					numberPattern.setCharAt(i, '.');
				} else{
					numberPattern.setCharAt(i, '0');
				}
			}
		}

		// check to add commas

		for(int i = decimalPoint - 1, j = 0; i > -1; i--){
			if((j > 2) & useCommas){
				numberPattern.setCharAt(i, ',');
				j = 0;
			} else{
				numberPattern.setCharAt(i, '#');
				j++;
			}
		}

		// check for negatives
		StringBuffer numberPattern2 = new StringBuffer(";" + numberPattern.toString());
		// The negative half repeats the positive pattern after ";" with its first char replaced by
		// '-', so "#,###.00" becomes "#,###.00;-,###.00".
		numberPattern2.setCharAt(1, '-');
		numberPattern.append(numberPattern2);

		return numberPattern.toString();
	}

	// Default to use commas
	public static String computePatternDoubleStatic(int stepWidth, int digitsRightOfDecimal){
		return computePatternDoubleStatic(stepWidth, digitsRightOfDecimal, true);

	}

	// Test
	public static void main(String[] args){
		// Prints sample values through both the instance and static formatters, including zero and
		// very large, tiny and negative values.
		RdcField nf = new RdcField();

		nf.computePatternDouble(false, 12, 4);
		String numberAsString = new String(nf.printDouble(1901.1015));
		String testString = new String(nf.printDouble('r', 20, 1902.0131));
		System.out.println("Number as String: " + numberAsString);
		System.out.println("Number as String: " + testString);
		numberAsString = new String(nf.printDouble('r', 14, 1901.1015));
		System.out.println("Number as String: " + numberAsString);

		numberAsString = new String(nf.computePatternDouble(4));

		double numberToPrint = Double.MAX_VALUE;
		numberAsString = new String(nf.printDouble('r', 14, numberToPrint));
		System.out.println(numberAsString);
		numberAsString = new String(nf.printDouble('r', 5, numberToPrint));
		System.out.println(numberAsString);


		double zerovalue = 0.0;
		double doubleBegin = 2.34234234234223e8;
		double doubleMiddle = 2.345e-7;
		double doubleEnd = -234.34225;
		double doubleEnd1 = -1.23456789034225e9;
		System.out.println(nf.printDouble('r', 20, zerovalue));
		System.out.println(nf.printDouble('r', 20, doubleBegin));
		System.out.println(nf.printDouble('r', 20, doubleMiddle));
		System.out.println(nf.printDouble('r', 20, doubleEnd));
		System.out.println(nf.printDouble('r', 20, doubleEnd1));

		// Try static methods
		double zeroValue = 0.0;
		double x1 = 2.1234567;
		double x2 = 123456.1234;
		double x3 = -98765.9876;
		double x4 = 1.2345678901231235e12;
		double x5 = 1000.3;
		double x6 = 1000.6;
		StringBuffer outBuffer = printDouble('r', 14, 3, zeroValue);
		System.out.println(printDouble('r', 12, 3, zeroValue));
		System.out.println(printDouble('r', 12, 3, x1));
		System.out.println(printDouble('r', 12, 3, x2));
		System.out.println(printDouble('r', 12, 3, x3));
		System.out.println(printDouble('r', 12, 3, x4));
		System.out.println(printDouble('r', 12, 0, x2));
		System.out.println(printDouble('r', 12, 0, x3));
		System.out.println(printDouble('r', 12, 0, x5));
		System.out.println(printDouble('r', 12, 0, x6));

		int last = 99;

	}

}
