package com.pelnofen.danci.util;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Adds nothing to the parent; radius and margin are passed straight through.
 */
public class RoundStokeTransformation extends RoundedCornersTransformation {
    /**
     * Instantiates a new Rounded corners transformation.
     *
     * @param radius the radius
     * @param margin the margin
     */
    public RoundStokeTransformation(int radius, int margin) {
        super(radius, margin);
    }

}
