/*
 * Event with no fields; receivers tell it apart only by its class.
 */
package com.valberen.weight.activity.event;

public class EmptyEvent {
}
