package com.norvinor.zqty.model;

/**
 * Posted when a login has finished, so LoginMiddleActivity closes.
 */
public class FinishLoginMiddleEvent {
}
