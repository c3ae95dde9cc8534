package belvirio.inf.nbmodules.pepa.editor;

import org.openide.text.Annotation;

/**
 * Annotation takes place on parsing error
 */
public class PepaParseExceptionAnnotation extends Annotation {
    
    private final String error;
    /** Creates a new instance of PepaParseExceptionAnnotation */
    public PepaParseExceptionAnnotation(final String error) {
        this.error = error;
    }
    
    public String getAnnotationType() {
        // This name must match a registered annotation type, or the annotation gets no glyph or
        // highlight.
        return "belvirio-inf-nbmodules-pepa-editor-pepa-parse-exception-annotation";
    }
    
    /**
     * The parser's message is shown as the tooltip.
     */
    public String getShortDescription() {
        return error;
    }
    
}
