/*
 * Three operations that can be named on content: VIEW, UPDATE and DELETE.
 */
package gallerio;

public enum ContentOperation 
{
	VIEW, UPDATE, DELETE
}
