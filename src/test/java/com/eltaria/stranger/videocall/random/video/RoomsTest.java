/*
 * Opens the rooms screen with a username and checks each of the four rooms: its online count lies
 * in that room's range, and tapping its image starts Search with the same name.
 */
package com.eltaria.stranger.videocall.random.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCRoomChatAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import org.junit.Test;

public class RoomsTest extends VideoHarness {

    @Test
    public void eachRoomShowsACountInItsRangeAndOpensSearchWithTheName() {
        SGVCRoomChatAct rooms = open(new Intent(app(), SGVCRoomChatAct.class).putExtra("self_username", "Ann"));
        TextView[] counts = {rooms.onlineText1, rooms.onlineText2, rooms.onlineText3, rooms.onlineText4};
        // Lower bound for each room; the span is 6000 for the first two rooms and 5500 for the
        // others, so room 1 shows 4000 to 9999 and room 4 shows 1500 to 6999.
        int[] lowest = {4000, 3000, 2500, 1500};
        for (int i = 0; i < 4; i++) {
            int count = Integer.parseInt(counts[i].getText().toString());
            assertTrue(count >= lowest[i] && count < lowest[i] + (i < 2 ? 6000 : 5500));
        }
        for (ImageView room : new ImageView[]{rooms.roomImage1, rooms.roomImage2, rooms.roomImage3, rooms.roomImage4}) {
            room.performClick();
            // Each tap's intent is checked before the next room is tapped.
            Intent search = awaitStarted(10000);
            assertEquals(SGVCSearchAct.class.getName(), search.getComponent().getClassName());
            assertEquals("Ann", search.getStringExtra("self_username"));
        }
    }
}
