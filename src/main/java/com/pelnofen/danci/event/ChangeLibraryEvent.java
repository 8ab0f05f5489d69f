/*
 * Carries no data; a receiver learns nothing beyond the type of the instance.
 */
package com.pelnofen.danci.event;

public class ChangeLibraryEvent {
    //切换词库
}
