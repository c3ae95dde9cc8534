package belvirio.inf.nbmodules.lysa.editor;

/**
 * Declares no fields or methods.
 */
class LysaSecondaryEditor$1 {
}
