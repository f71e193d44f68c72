package com.dorrizo.iscoop.data;

/**
 * What the stream itself says is playing now: the song title from the in-band ICY metadata
 * (StreamTitle='...';). An empty title means the stream has not named one.
 */
public class StreamLiveInfo {

    private final String title;

    public StreamLiveInfo(String title) {
        this.title = title == null ? "" : title;
    }

    public String getTitle() {
        return title;
    }
}
