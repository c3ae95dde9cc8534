package belvirio.inf.pepa.workbench;

/**
 * Debug output of the parser actions: a message is printed only when its
 * level is at most the current debug level, which is 0 (off) by default.
 */
public class Debug {

    public static int level = 0;

    public static void println(int msgLevel, String msg) {
        if (msgLevel <= level)
            Reporter.get().reportMessage(msg);
    }
}
