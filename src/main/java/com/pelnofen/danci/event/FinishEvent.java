/*
 * Empty type with no fields, so only its class identifies it.
 */
package com.pelnofen.danci.event;

public class FinishEvent {
}
