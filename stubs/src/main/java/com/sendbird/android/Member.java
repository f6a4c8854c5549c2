package com.sendbird.android;

/**
 * Stand-in for the chat SDK's channel Member (the SDK is not served here): only what the app calls.
 */
public class Member {
    private final String userId;
    private final String nickname;
    private final String profileUrl;

    public Member(String userId, String nickname, String profileUrl) {
        this.userId = userId;
        this.nickname = nickname;
        this.profileUrl = profileUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
