/*
 * Fieldless marker type, so a receiver can only tell that it arrived.
 */
package com.pelnofen.danci.event;

public class BuyCourseEvent {
    //购买学习计划成功
}
