/*
 * Holds one shout box topic post as plain strings, with a no-argument constructor and a full
 * constructor that fills every field except id. The class does no validation, parsing or
 * formatting: each getter returns exactly what its setter or the constructor stored, and any field
 * never assigned stays null. The id must therefore be supplied separately through setId after
 * construction.
 */
package com.dorrizo.shoutbox;

public class ShoutBoxTopicPostData {

    /**
     * Identifier of the post; the full constructor leaves it null, so only setId fills it.
     */
    private String id;
    private String text;
    private String name;
    private String photoUrl;
    private String topicID;
    private String userUID;
    private String toPlayStationURL;
    private String stationName;
    private String stationUuid;
    private String stationIconUrl;
    private String attachedURL;
    private String attachedPhoto;
    private String userGPSLocation;

    /**
     * Timestamp kept as a string in whatever format the caller supplied; nothing here parses or
     * compares it, so ordering posts by it depends entirely on that format.
     */
    private String currentTime;

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Leaves every field null; callers fill the fields afterwards through the setters.
     */
    public ShoutBoxTopicPostData() {
    }

    /**
     * Takes thirteen values whose order differs from the field order (currentTime comes fourth and
     * topicID fifth), so positional callers must follow this signature, not the field list.
     */
    public ShoutBoxTopicPostData(String text, String name, String photoUrl, String currentTime, String topicID, String userUID,
                                 String toPlayStationURL, String stationName, String stationUuid, String stationIconUrl, String attachedURL, String attachedPhoto, String userGPSLocation) {
        this.topicID = topicID;
        this.text = text;
        this.name = name;
        this.photoUrl = photoUrl;
        this.currentTime = currentTime;
        this.userUID = userUID;
        this.toPlayStationURL = toPlayStationURL;
        this.stationName = stationName;
        this.stationUuid = stationUuid;
        this.stationIconUrl = stationIconUrl;
        this.attachedURL = attachedURL;
        this.attachedPhoto = attachedPhoto;
        this.userGPSLocation = userGPSLocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setText(String text) {
        this.text = text;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getText() {
        return text;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * The topicID and userUID accessors use this lower-case spelling (gettopicID, settopicID,
     * getuserUID, setuserUID), and callers must use them exactly as spelled.
     */
    public String gettopicID() {
        return topicID;
    }

    public void settopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getuserUID() {
        return userUID;
    }

    public void setuserUID(String userUID) {
        this.userUID = userUID;
    }

    public String getToPlayStationURL() { return toPlayStationURL; }

    public void setToPlayStationURL(String toPlayStationURL) { this.toPlayStationURL = toPlayStationURL; }

    public String getStationName() { return stationName; }

    public void setStationName(String stationName) { this.stationName = stationName; }

    public String getStationUuid() { return stationUuid; }

    public void setStationUuid(String stationUuid) { this.stationUuid = stationUuid; }

    public String getStationIconUrl() { return stationIconUrl; }

    public void setStationIconUrl(String stationIconUrl) { this.stationIconUrl = stationIconUrl; }

    public String getAttachedURL() { return attachedURL; }

    public void setAttachedURL(String attachedURL) { this.attachedURL = attachedURL; }

    public String getAttachedPhoto() { return attachedPhoto; }

    public void setAttachedPhoto(String attachedPhoto) { this.attachedPhoto = attachedPhoto; }

    public String getUserGPSLocation() { return userGPSLocation; }

    public void setUserGPSLocation(String userGPSLocation) { this.userGPSLocation = userGPSLocation; }
}
