/*
 * Action strings for the player's broadcast intents: the notification buttons send PLAY, PREVIOUS
 * and NEXT, and PlayerService broadcasts GET_STATUS each time it is started.
 */
package com.seldeno.mallfm.service;

public class PlayerAction {
    public final static String PLAY = "PLAY";
    public final static String PREVIOUS = "PREVIOUS";
    public final static String NEXT = "NEXT";
    public final static String GET_STATUS = "GET_STATUS";
}
