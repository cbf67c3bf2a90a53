/*
 * Its only constructor takes a Throwable, so each instance wraps a cause.
 */
package gallerio;

public class TaxonomyException extends Exception {

    private static final long serialVersionUID = 1L;

    public TaxonomyException(Throwable e) {
        super(e);
    }

}
