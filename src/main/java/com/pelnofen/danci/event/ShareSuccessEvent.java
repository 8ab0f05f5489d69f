/*
 * Marker class without state, so every instance is interchangeable with any other.
 */
package com.pelnofen.danci.event;

public class ShareSuccessEvent {
    //分享成功
}
