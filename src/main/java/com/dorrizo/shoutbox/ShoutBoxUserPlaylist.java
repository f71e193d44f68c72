/*
 * Holds one saved station entry of a user's playlist: the user's UID and email plus the station's
 * UUID, name, stream URL and icon URL, all as plain strings with no checks.
 */
package com.dorrizo.shoutbox;

public class ShoutBoxUserPlaylist {

    private String UserUID;
    private String StationUuid;
    private String RadioStationName;
    private String StationUrl;
    private String StationIconUrl;
    private String UserEmail;

    public ShoutBoxUserPlaylist() {
    }

    /**
     * These parameters differ from the capitalised fields only in letter case, so the bare
     * assignments reach the fields; UserEmail has exactly its field's name and therefore needs
     * this. to avoid assigning the parameter to itself.
     */
    public ShoutBoxUserPlaylist(String userUID, String stationUuid, String radioStationName, String stationUrl, String stationIconUrl, String UserEmail) {
        UserUID = userUID;
        StationUuid = stationUuid;
        RadioStationName = radioStationName;
        StationUrl = stationUrl;
        StationIconUrl = stationIconUrl;
        this.UserEmail = UserEmail;
    }

    public String getUserUID() {
        return UserUID;
    }

    /**
     * Each setter's parameter has exactly the field's name, so each uses this. to write the field
     * rather than the parameter.
     */
    public void setUserUID(String UserUID) { this.UserUID = UserUID; }

    public String getStationUuid() {
        return StationUuid;
    }

    public void setStationUuid(String StationUuid) { this.StationUuid = StationUuid; }

    public String getRadioStationName() {
        return RadioStationName;
    }

    public void setRadioStationName(String RadioStationName) { this.RadioStationName = RadioStationName; }

    public String getStationUrl() {
        return StationUrl;
    }

    public void setStationUrl(String StationUrl) { this.StationUrl = StationUrl; }

    public String getStationIconUrl() {
        return StationIconUrl;
    }

    public void setStationIconUrl(String StationIconUrl) { this.StationIconUrl = StationIconUrl; }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String UserEmail) { this.UserEmail = UserEmail; }

}
