/*
 * Serializable term that points to its Vocabulary and its parent, carries id and name paths, and
 * reports isLeaf.
 */
package gallerio;

import java.io.Serializable;

public interface Term extends Serializable {

    String getDescription();

    String getId();

    String getIdPath();

    String getImageUrl();

    String getName();

    String getNamePath();

    String getParent();

    Vocabulary getVocabulary();

    boolean isLeaf();
}
