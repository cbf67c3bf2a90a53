/*
 * Read-only view of an attraction on top of Content: description, summary, phone, default image,
 * and lists of images, audio, video, chat messages, terms, comments and schedules, plus a rating.
 */
package gallerio;

import java.util.List;

public interface Attraction extends Content 
{
	public String getDescription();
	
	public String getSummary();
	
	public String getPhone();
	
	public Image getDefaultImage();
	
	public List<Image> getImaegs();
	
	public List<Audio> getAudios();
	
	public List<Video> getVideos();
	
	public List<ChatMessage> getMessage();
	
	public List<Term> getTerms();
	
	public List<Comment> getComments();
	
	public Rating getRating();
	
	public List<Schedule> getSchedules();
}
