package util;

public class UtilFunctions {
	
	
	/**
	 * Trims leading and trailing spaces, not other whitespace. It also removes a space next to
	 * '=', '.', ':' or ','. For example, "a = b" becomes "a=b".
	 */
	public static String normalize(String to_normalize, String msgID) {
		String save = to_normalize;
    	// strip out white space at the beginning and at the end
		if (to_normalize.equals("")) return to_normalize;
    	try {
    	// An all-space string runs charAt past the end. The catch turns this into a fatal syntax
    	// error.
    	while (to_normalize.charAt(0) == ' ') 
    		to_normalize = to_normalize.substring(1, to_normalize.length());
    	while(to_normalize.charAt(to_normalize.length()-1) == ' ')
    		to_normalize = to_normalize.substring(0, to_normalize.length()-1);
    	}
    	catch (Exception e) {
    		Trace.fatal("Syntax error in constraint \"", save + "\" in " + msgID);
    		throw new RuntimeException();
    	}
    	// strip out white space around special characters like = . : , 
    	for (int i=1; i<to_normalize.length()-1; i++) {
    		if (
    			(to_normalize.charAt(i) == ' ' &&
    			(to_normalize.charAt(i-1) == '=' ||
    					to_normalize.charAt(i-1) == '.' ||
    					to_normalize.charAt(i-1) == ':' ||
    					to_normalize.charAt(i-1) == ','))
    					||
    			(to_normalize.charAt(i) == ' ' &&
    			(to_normalize.charAt(i +1) == '=' ||
    					to_normalize.charAt(i +1) == '.' ||
    					to_normalize.charAt(i +1) == ',' ||
    					to_normalize.charAt(i +1) == ':'))	
    					){
    				to_normalize = new String(to_normalize.substring(0, i) +
    						to_normalize.substring(i+1, to_normalize.length()));
    				// Both neighbours of the removed space are looked at again.
    				i = Math.max(i - 2, 0);
    		}
    	}
    	return to_normalize;
	}

}
