/*
 * Empty marker class with no fields; its type alone is the message.
 */
package com.pelnofen.danci.event;

public class ApplySuccessEvent {
    //申请读据成功
}
