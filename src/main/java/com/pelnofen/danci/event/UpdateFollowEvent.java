/*
 * Stateless marker, so an instance conveys nothing beyond its own type.
 */
package com.pelnofen.danci.event;

public class UpdateFollowEvent {
    //更新关注
}
