package elroDex;

/**
 * The bindings parameter -> argument of one message, as written in the model (arguments are not
 * evaluated, unlike Ambient.newLocalAmbient).
 */
public class LocalAmbient extends Ambient {

    /** Number of arguments of the message. */
    public int argN;

    /** The message, as "number:name". */
    public String msgID;


    /**
     * Binds the operation's parameters of precMsg to its arguments by position, as far as both go,
     * then lets the checker check (and normalize) the bindings.
     */
    public static LocalAmbient mk(Message precMsg, LocalAmbientChecker checker) {
	LocalAmbient amb = new LocalAmbient();
	amb.msgID = precMsg.number + ":" + precMsg.name;
	amb.argN = precMsg.arguments.size();
	int n = Math.min(precMsg.parameters.size(), amb.argN);
	for (int i = 0; i < n; i++) {
	    amb.put(precMsg.parameters.elementAt(i), precMsg.arguments.elementAt(i));
	}
	checker.newAmb = amb;
	checker.checkAndNormalizeArgs();
	return amb;
    }


    /**
     * The argument bound to the parameter; a parameter that is not bound stands for itself.
     */
    public String applyTo(String paramName) {
	Object arg = get(paramName);
	return arg == null ? paramName : (String) arg;
    }
}
