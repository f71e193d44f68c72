package com.dorrizo.shoutbox;

/**
 * Holds the preference key that the shout box reads for its message length cap.
 */
public class ShoutBoxPreferences {
    public static final String FRIENDLY_MSG_LENGTH = "friendly_msg_length";
}
