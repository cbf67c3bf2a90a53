/*
 * Manages vocabularies, their terms, and tags on content addressed by oid. Creating a term or
 * vocabulary returns a String, and the delete and retrieve calls address terms and vocabularies by
 * String ids. Tag lookups return Attraction or Content lists.
 */
package gallerio;

import java.util.List;

import gallerio.request.taxonomy.CreateTermRequest;
import gallerio.request.taxonomy.CreateVocabularyRequest;

public interface TaxonomyManager {

    /**
     * Tags and terms each arrive as one String, not as a list.
     */
    void applyTags(String oid, String tags) throws TaxonomyException;

    void applyTerms(String oid, String terms) throws TaxonomyException;

    String createTerm(CreateTermRequest request) throws TaxonomyException;

    String createVocabulary(CreateVocabularyRequest request) throws TaxonomyException;

    void deleteAllVocabularies() throws TaxonomyException;

    void deleteTerm(String tid) throws TaxonomyException;

    void deleteVocabulary(String id) throws TaxonomyException;

    /**
     * Takes only the oid, with no tags argument.
     */
    void removeTags(String oid) throws TaxonomyException;

    List<Attraction> retrieveAttractionsByTags(String tags) throws TaxonomyException;

    List<Content> retrieveContentsByTags(String tags) throws TaxonomyException;

    List<Tag> retrieveMyTags() throws TaxonomyException;

    Term retrieveTerm(String tid) throws TaxonomyException;

    List<Vocabulary> retrieveVocabularies() throws TaxonomyException;

    Vocabulary retrieveVocabulary(String id) throws TaxonomyException;

}
