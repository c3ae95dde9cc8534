package lannoLio;

public class AsymKey extends Key {
    /**
     * The kind is chosen by the last character: 'p' gives public, 'm' gives private, and any other
     * character gives null. An empty name throws StringIndexOutOfBoundsException.
     */
    static public  AsymKey CreateAsymKey(String name) {
	if(name.charAt(name.length()-1) == 'p')
	    return new PublicAsymKey(name);
	else if(name.charAt(name.length()-1) == 'm')
	    return new PrivateAsymKey(name);
	return null;
    }

    public AsymKey(String name) {
	super(name);	
    }

    /**
     * The kind of key, as its type is named in the model; the subclasses name their own kind.
     */
    public String PrintType() {
	return "AsymKey";
    }


    //check if the two keys are one public and one private _two asymmetric
    // keys_ related to being the pair 
    static  public boolean EvaluatePair(AsymKey k1, AsymKey k2) {
	// k1 is private - k2 is public...
	if((k1 instanceof PrivateAsymKey) && (k2 instanceof PublicAsymKey))
	    return true;
	
	if((k2 instanceof PrivateAsymKey ) && (k1 instanceof PublicAsymKey))
	    return true;
	    
	return false;
    }
    
}
