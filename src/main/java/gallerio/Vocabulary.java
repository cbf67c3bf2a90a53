/*
 * Serializable vocabulary listing its terms; each Term points back to it through getVocabulary.
 */
package gallerio;

import java.io.Serializable;
import java.util.List;

public interface Vocabulary extends Serializable {

    String getId();

    String getName();

    List<Term> getTerms();

}
