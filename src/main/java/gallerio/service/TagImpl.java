/*
 * Adds nothing to TermImpl, so a tag carries exactly the fields and behaviour of a term.
 */
package gallerio.service;

public class TagImpl extends TermImpl {

}
