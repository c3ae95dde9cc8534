package elroDex;

/**
 * Checks the arguments a message binds to its operation's parameters. LocalAmbient.mk hands the
 * new bindings over in newAmb and then calls checkAndNormalizeArgs, which may rewrite them.
 */
public abstract class LocalAmbientChecker {

    protected LocalAmbient newAmb;

    /**
     * Takes from the message what the check needs, before LocalAmbient.mk is called.
     */
    public abstract void setSpecificInfo(Message msg);

    public abstract void checkAndNormalizeArgs();
}
