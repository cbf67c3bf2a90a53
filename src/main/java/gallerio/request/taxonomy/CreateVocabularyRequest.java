package gallerio.request.taxonomy;

// to create a vocabulary; TaxonomyManagerImpl.createVocabulary reads nothing from it yet
public class CreateVocabularyRequest {
}
