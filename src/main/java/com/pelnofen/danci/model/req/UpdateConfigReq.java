/*
 * Holds nine nullable Integer settings behind plain getters and setters, with no logic, validation
 * or defaults. Because every field is a boxed Integer, a field that is never set stays null, which
 * differs from an explicit 0.
 */
package com.pelnofen.danci.model.req;

public class UpdateConfigReq {
    /**
     * Each field starts null, and only those passed to a setter hold values.
     */
    private Integer finishRemind;
    private Integer studyRemind;
    private Integer remindTime;
    private Integer skipRecording;
    private Integer skipClickMaster;
    private Integer studyMode;
    private Integer openSound;
    private Integer openSpell;
    private Integer spellMode;

    /**
     * Getters return the boxed value as stored, so unboxing a null one into an int throws
     * NullPointerException.
     */
    public Integer getFinishRemind() {
        return finishRemind;
    }

    /**
     * Setters accept null, which clears any value stored before.
     */
    public void setFinishRemind(Integer finishRemind) {
        this.finishRemind = finishRemind;
    }

    public Integer getStudyRemind() {
        return studyRemind;
    }

    public void setStudyRemind(Integer studyRemind) {
        this.studyRemind = studyRemind;
    }

    public Integer getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(Integer remindTime) {
        this.remindTime = remindTime;
    }

    public Integer getSkipRecording() {
        return skipRecording;
    }

    public void setSkipRecording(Integer skipRecording) {
        this.skipRecording = skipRecording;
    }

    public Integer getSkipClickMaster() {
        return skipClickMaster;
    }

    public void setSkipClickMaster(Integer skipClickMaster) {
        this.skipClickMaster = skipClickMaster;
    }

    public Integer getStudyMode() {
        return studyMode;
    }

    public void setStudyMode(Integer studyMode) {
        this.studyMode = studyMode;
    }

    public Integer getOpenSound() {
        return openSound;
    }

    public void setOpenSound(Integer openSound) {
        this.openSound = openSound;
    }

    public Integer getOpenSpell() {
        return openSpell;
    }

    public void setOpenSpell(Integer openSpell) {
        this.openSpell = openSpell;
    }

    public Integer getSpellMode() {
        return spellMode;
    }

    public void setSpellMode(Integer spellMode) {
        this.spellMode = spellMode;
    }
}
