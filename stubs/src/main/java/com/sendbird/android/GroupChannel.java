package com.sendbird.android;

import java.util.List;

/**
 * Stand-in for the chat SDK's GroupChannel (the SDK is not served here): only what the app calls.
 */
public class GroupChannel {
    private final String url;
    private final String name;
    private final boolean isSuper;
    private final String coverUrl;
    private final List<Member> members;
    private final int unreadMessageCount;
    private final BaseMessage lastMessage;

    /**
     * Every value is fixed at construction and never changes, whereas the chat SDK builds its
     * channels itself from its server's data.
     */
    public GroupChannel(String url, String name, boolean isSuper, String coverUrl, List<Member> members,
                        int unreadMessageCount, BaseMessage lastMessage) {
        this.url = url;
        this.name = name;
        this.isSuper = isSuper;
        this.coverUrl = coverUrl;
        this.members = members;
        this.unreadMessageCount = unreadMessageCount;
        this.lastMessage = lastMessage;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public boolean isSuper() {
        return isSuper;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<Member> getMembers() {
        return members;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public BaseMessage getLastMessage() {
        return lastMessage;
    }
}
