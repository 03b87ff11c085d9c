package com.bridabex.module.datum.model;

/**
 * EventBus message type of the datum module (BaseDatumFragment subscribes to it).
 */
public class MessageEvent {
}
