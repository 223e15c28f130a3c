package com.alvivan.imsdk;

/**
 * Stand-in for the alvivan IM SDK's forbid-speak entry (a room where the user may not speak).
 * Nothing in the app or in this stand-in forbids speech, so no entry is ever made.
 */
public class YIMForbiddenSpeakInfo {
}
