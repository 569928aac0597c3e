package com.solbevex.util;

import java.util.Stack;

/**
 * Wildcard experssions (like 'C* or '*.txt') for filenames and other things.
 * Implemented as a backtracking matcher.
 *
 *
 */
public class WildcardExpression {
	// Characters of 'pattern', as an array to facilitate parsing
	private char[] pattern;
	
	public static final char MULTIPLE_CHARACTER_WILDCARD = '*'; 
	public static final char SINGLE_CHARACTER_WILDCARD = '?';
	
	public WildcardExpression(String s) {
		// Normalizing removes repeated '*' and moves '?' ahead of '*', so a '*' is always followed
		// by a literal or the pattern end.
		this.pattern = this.normalize(s).toCharArray();
	}

	/** Match input string
	 */
	public boolean accept(String s) {
		int i = 0; // Pattern index
		int j = 0; // String index
		
		char[] text = s.toCharArray();

		/* MATCHING LOOP */
		
		Stack patternStack = new Stack();
		// Pushed in pairs: the index of a '*' and the text position to resume its search from.
		Stack textStack = new Stack();
		
        matching: while(true){
        	
    		 /* We have reached the end of string text; it matches if the pattern
    		  * is also finished or only a trailing '*' remains */
       	    if( j == text.length ){        		
	            if( i == pattern.length || (i+1 == pattern.length && pattern[i] == '*'))
	                return true;
	        }

        	else if( i < pattern.length ){
                switch( pattern[i] ){
                	
                    /* We have reached a '*' */
        	        case MULTIPLE_CHARACTER_WILDCARD: {
        	        	/* We have reached the end of the pattern with a sequence
        	        	 * e.g. "AL*" with "ALABAMA"  */
        	            if( i+1 == pattern.length ) 
        	                return true;
        	            /* We are searching for the next character in the pattern */
        	            for( int k = j; k < text.length; k++ ){
        	            	/* We find a matching character in text
        	            	 * following the current one *j* */
        	                if( text[k] == pattern[ i + 1 ] ){
        	                	/* We save the status for future exploration.
        	                	 * Advancing on text and pattern. */
        	                    patternStack.push( new Integer( i ) );
        	                    textStack.push( new Integer( k + 1 ) );
        	                    // The default case then consumes the literal at text[k]. For "*b"
        	                    // on "abab", b at 1 leaves text unmatched, so the search resumes
        	                    // from 2 and b at 3 matches.
        	                    i++; j = k;
        	                    continue matching;
        	                }
        	            }
        	            break;
        	       }
        	        
        	        /* We have reached a '?', we advance by one position on text and pattern */
        	        case SINGLE_CHARACTER_WILDCARD: {
        	            i++; j++;
        	            continue matching;
        	        }
        	        
        	        /* Default means a normal character */
        	        default: {
            	        /* We have reached an equal character, adavancing */
        	        	if( pattern[i] == text[j] ) {
        	            	i++; j++;
        	            	continue matching;
        	        	}
        	        }
        	   }
        	}

        	/* No way forward from here.
        	 * Checking if we have already stored some status for future exploration */
        	if( patternStack.empty() ) {
        		/* No more combinations and no more text to match: No match! */
        	    return false;
        	}
        	// Each resume searches after the last tried occurrence, so the loop ends.
        	i = ((Integer) patternStack.pop()).intValue();
        	j = ((Integer) textStack.pop()).intValue();
        }
	}
	
	/** Remove consecutive occurences of MULTIPLE_CHARACTER_WILDCARD.
	 * A SINGLE_CHARACTER_WILDCARD following it is placed ahead of it,
	 * which matches the same strings.
	 */
	private String normalize( String s ) {
		int max = s.length();
		boolean isLastAsterisk = false;
		StringBuffer result = new StringBuffer();
		
		for( int i = 0; i < max; i++ ) {
			char c = s.charAt( i );
			
			switch( c ) {
				case WildcardExpression.MULTIPLE_CHARACTER_WILDCARD: {
					isLastAsterisk = true;
					break;
				}
				
				// '?' is emitted at once even while a '*' is pending: "*?a" becomes "?*a".
				case WildcardExpression.SINGLE_CHARACTER_WILDCARD: {
					result.append( c );
					break;
				}
				
				default: {
					if( isLastAsterisk ) {
						result.append( WildcardExpression.MULTIPLE_CHARACTER_WILDCARD );
						isLastAsterisk = false;
					}
					
					result.append( c );
				}
			}
		}
		
		if(isLastAsterisk)
			result.append(MULTIPLE_CHARACTER_WILDCARD);
		
		return result.toString();
	}

	@Override
	public String toString() {
		// Returns the normalized pattern, not the string given.
		return new String( pattern );
	}
}
