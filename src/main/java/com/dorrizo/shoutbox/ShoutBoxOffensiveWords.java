package com.dorrizo.shoutbox;

/**
 * Words that the topic screens censor in comments. The screens lower-case the message and match
 * each entry as a substring, so every entry is lower case, and none is a common part of a harmless
 * word.
 */
public class ShoutBoxOffensiveWords {

    private static final String[] OFFENSIVE = {
            "fuck", "shit", "bitch", "bastard", "asshole", "arsehole", "cunt", "dickhead",
            "whore", "slut", "wanker", "twat", "bollocks", "douche", "retard", "faggot",
            "nigger", "nigga", "pussy", "piss", "jackass", "dumbass", "bugger", "prick",
            "wtf", "stfu"
    };

    public String[] getOffensive() {
        return OFFENSIVE.clone();
    }
}
