/*
 * Plain holder for one stored message; its time string is the kind formatMessageTime parses.
 */
package com.eltaria.stranger.videocall.random.core.chat;

/**
 * One row of a contact's message table: type "1" sent, "0" received; time in milliseconds.
 */
public class ChatMessage {
    public String type;
    public String text;
    public String time;

    public ChatMessage(String type, String text, String time) {
        this.type = type;
        this.text = text;
        this.time = time;
    }
}
