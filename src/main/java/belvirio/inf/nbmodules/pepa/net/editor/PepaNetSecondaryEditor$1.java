package belvirio.inf.nbmodules.pepa.net.editor;

/**
 * Empty package-private class with no members.
 */
class PepaNetSecondaryEditor$1 {
}
