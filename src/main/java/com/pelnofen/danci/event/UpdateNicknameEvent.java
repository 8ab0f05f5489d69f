package com.pelnofen.danci.event;

/**
 * Carries the nickname just saved to the screens that show it.
 */
public class UpdateNicknameEvent {
    /**
     * Null until setNickname is called; there is no default nickname.
     */
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
