/*
 * Holds one vocabulary term as a mutable value: its id, name, description, image URL, parent id,
 * id and name paths, and owning vocabulary. The copy constructor fills a new instance from any
 * Term, which turns a term from another implementation into this settable form.
 */
package gallerio.service;

import gallerio.Term;
import gallerio.Vocabulary;

public class TermImpl implements Term {
	/**
	 * Starts true, so a term built with the no-arg constructor counts as a leaf until
	 * setIsLeaf(false) is called.
	 */
	private boolean isLeaf = true;
	private String id;
	private String name;
	private String description;
	private Vocabulary vocabulary;
	private String imageUrl;
	private String parent;
	private String idPath;
	private String namePath;
	
	public TermImpl(){}
	/**
	 * A null argument leaves every field at its default, which matches the no-arg constructor. The
	 * vocabulary reference is shared with the source term, and only the reference is assigned.
	 */
	public TermImpl(Term term){
		if(term != null){
			this.id = term.getId();
			this.name = term.getName();
			this.description = term.getDescription();
			this.vocabulary = term.getVocabulary();
			this.imageUrl = term.getImageUrl();
			this.parent = term.getParent();
			this.isLeaf = term.isLeaf();
			this.idPath = term.getIdPath();
			this.namePath = term.getNamePath();
		}
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return description;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Vocabulary getVocabulary() {
		return vocabulary;
	}

	public void setVocabulary(Vocabulary vocabulary) {
		this.vocabulary = vocabulary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	/**
	 * Without a vocabulary vid is null; parent is added only when present, e.g. "id=5, name=x,
	 * imageUrl=null, vid=2, parent=3".
	 */
	public String toString(){
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append("id=").append(getId());
		sbuffer.append(", name="+getName());
		sbuffer.append(", imageUrl="+getImageUrl());
		sbuffer.append(", vid="+(getVocabulary() != null ? getVocabulary().getId() : null));
		if(getParent()!= null)
			sbuffer.append(", parent="+ getParent());
		return sbuffer.toString();
	}
	
	public boolean isLeaf(){
		return isLeaf;
	}
	
	public void setIsLeaf(boolean isLeaf){
		this.isLeaf = isLeaf;
	}
	@Override
	public String getIdPath() {
		return idPath;
	}
	
	public void setIdPath(String idPath){
		this.idPath = idPath;
	}
	
	@Override
	public String getNamePath() {
		return namePath;
	}
	
	public void setNamePath(String namePath){
		this.namePath = namePath;
	}
}
