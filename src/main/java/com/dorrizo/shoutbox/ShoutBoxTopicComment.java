/*
 * Plain data holder for one comment on a topic. It pairs a copy of the topic's own details
 * (message, author name, photo, time, topic ID and author UID) with the commenter's UID, name,
 * email, text, photo, time and a seen flag. It has an empty constructor plus one that sets the
 * values in a single call, and a getter and setter for each value.
 */
package com.dorrizo.shoutbox;

public class ShoutBoxTopicComment {

    private String id;
    private String postedByTopicMessage;
    private String postedByName;
    private String postedByPhotoUrl;
    private String postedByTime;
    private String postedByTopicID;
    private String postedByUserUID;

    private String commentedByUserUID;
    private String commentedByUserName;
    private String commentedByEmail;
    private String commentedByMessage;
    private String commentedByPhotoUrl;
    private String commentedByCurrentTime;
    /**
     * The seen flag is a String, not a boolean, so whatever text the writer stored is returned
     * unchanged.
     */
    private String isSeen;

    /**
     * Firebase Realtime Database needs a public no-argument constructor to build instances when it
     * maps snapshots with getValue(Class), and it then fills the values through the setters.
     */
    public ShoutBoxTopicComment() {
    }

    /**
     * Argument order matters because every parameter is a String: the six topic values come first,
     * then the six commenter values, then the seen flag, and swapped arguments would compile
     * without error.
     */
    public ShoutBoxTopicComment(String postedByTopicMessage, String postedByName, String postedByPhotoUrl, String postedByTime,
                                String postedByTopicID, String postedByUserUID,
                                String commentedByUserUID, String commentedByUserName, String commentedByEmail,
                                String commentedByMessage, String commentedByPhotoUrl, String commentedByCurrentTime, String isSeen) {
        this.id = id;
        this.postedByTopicMessage = postedByTopicMessage;
        this.postedByName = postedByName;
        this.postedByPhotoUrl = postedByPhotoUrl;
        this.postedByTime = postedByTime;
        this.postedByTopicID = postedByTopicID;
        this.postedByUserUID = postedByUserUID;

        this.commentedByUserUID = commentedByUserUID;
        this.commentedByUserName = commentedByUserName;
        this.commentedByEmail = commentedByEmail;
        this.commentedByMessage = commentedByMessage;
        this.commentedByPhotoUrl = commentedByPhotoUrl;
        this.commentedByCurrentTime = commentedByCurrentTime;
        this.isSeen = isSeen;
    }

    /**
     * This alias reads commentedByCurrentTime, the same field as getCommentedByCurrentTime, so a
     * time set through either setter is returned by both getters.
     */
    public String getCurrentTime() {
        return commentedByCurrentTime;
    }

    /**
     * Writes the same field as setCommentedByCurrentTime; whichever setter runs last wins.
     */
    public void setCurrentTime(String currentTime) {
        this.commentedByCurrentTime = currentTime;
    }

    public String getPostedByName() {
        return postedByName;
    }

    public void setPostedByName(String postedByName) {
        this.postedByName = postedByName;
    }

    public String getPostedByPhotoUrl() {
        return postedByPhotoUrl;
    }

    public void setPostedByPhotoUrl(String postedByPhotoUrl) {
        this.postedByPhotoUrl = postedByPhotoUrl;
    }

    public String getPostedByTime() {
        return postedByTime;
    }

    public void setPostedByTime(String postedByTime) {
        this.postedByTime = postedByTime;
    }

    public String getPostedByTopicMessage() {
        return postedByTopicMessage;
    }

    public void setPostedByTopicMessage(String postedByTopicMessage) {
        this.postedByTopicMessage = postedByTopicMessage;
    }

    public String getPostedByTopicID() {
        return postedByTopicID;
    }

    public void setPostedByTopicID(String postedByTopicID) {
        this.postedByTopicID = postedByTopicID;
    }

    public String getPostedByUserUID() {
        return postedByUserUID;
    }

    public void setPostedByUserUID(String postedByUserUID) {
        this.postedByUserUID = postedByUserUID;
    }

    public String getCommentedByUserUID() {
        return commentedByUserUID;
    }

    public void setCommentedByUserUID(String commentedByUserUID) {
        this.commentedByUserUID = commentedByUserUID;
    }

    public String getCommentedByUserName() {
        return commentedByUserName;
    }

    public void setCommentedByUserName(String commentedByUserName) {
        this.commentedByUserName = commentedByUserName;
    }

    public String getCommentedByEmail() {
        return commentedByEmail;
    }

    public void setCommentedByEmail(String commentedByEmail) {
        this.commentedByEmail = commentedByEmail;
    }

    public String getCommentedByMessage() {
        return commentedByMessage;
    }

    public void setCommentedByMessage(String commentedByMessage) {
        this.commentedByMessage = commentedByMessage;
    }

    public String getCommentedByPhotoUrl() {
        return commentedByPhotoUrl;
    }

    public void setCommentedByPhotoUrl(String commentedByPhotoUrl) {
        this.commentedByPhotoUrl = commentedByPhotoUrl;
    }

    public String getCommentedByCurrentTime() {
        return commentedByCurrentTime;
    }

    public void setCommentedByCurrentTime(String commentedByCurrentTime) {
        this.commentedByCurrentTime = commentedByCurrentTime;
    }

    /**
     * Returns null when the object came from the no-argument constructor and nothing has set the
     * flag.
     */
    public String getIsSeen() {
        return isSeen;
    }

    public void setIsSeen(String isSeen) {
        this.isSeen = isSeen;
    }

}
