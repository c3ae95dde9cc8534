package belvirio.inf.nbmodules.pepa.editor;

/**
 * This class declares no members and holds no state.
 */
class PepaSecondaryEditor$1 {}
