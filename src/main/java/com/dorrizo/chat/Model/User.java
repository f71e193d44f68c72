/*
 * Holds a chat user record that Firebase maps to and from the database by bean conventions. The
 * public no-argument constructor and the getter/setter pairs let dataSnapshot.getValue(User.class)
 * fill the fields by their names.
 */
package com.dorrizo.chat.Model;

/**
 * A chat user as stored under Users/<uid> at sign-in: id, username, imageURL, status ("online" or
 * "offline"), search and email.
 */
public class User {

    private String id;
    private String username;
    private String imageURL;
    private String status;
    private String search;
    private String email;

    /**
     * Lets Firebase create the object before it sets the fields from a snapshot.
     */
    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
