package com.pelnofen.danci.model.entity;

/**
 * The oral evaluation's result JSON: the pronunciation score, 0 to 100.
 */
public class EvaluationResult {
    /**
     * Has no setter, so only parsing the result JSON fills it.
     */
    private float score;

    public float getScore() {
        return score;
    }
}
