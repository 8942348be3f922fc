/*
 * Parses a one-song list with Gson and checks that url maps to the song url and that answer 2
 * picks the third option, "z", out of x, y, z. A document without a data field leaves the song
 * list null rather than empty.
 */
package com.meltanor.module.psongs.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

/** The song list document as the app parses it with Gson: the answer index picks one of the options. */
public class SongListResponseTest {

    @Test
    public void parsesSongsAndPicksAnswerByZeroBasedIndex() {
        String json = "{\"data\":[{\"id\":7,\"name\":\"a\",\"url\":\"http://h/a.mp3\",\"answer\":2,"
                + "\"selectName\":[\"x\",\"y\",\"z\"]}]}";
        SongListResponse response = new Gson().fromJson(json, SongListResponse.class);
        SongQuestion song = response.getSongs().get(0);
        assertEquals("http://h/a.mp3", song.getSongUrl());
        assertEquals("z", song.getAnswerText());
        assertNull(new Gson().fromJson("{}", SongListResponse.class).getSongs());
    }
}
