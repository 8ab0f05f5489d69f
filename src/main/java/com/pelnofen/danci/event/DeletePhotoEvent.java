/*
 * Holds one public, mutable url string, which stays null until a sender assigns it.
 */
package com.pelnofen.danci.event;

public class DeletePhotoEvent {
    public String url;
}
