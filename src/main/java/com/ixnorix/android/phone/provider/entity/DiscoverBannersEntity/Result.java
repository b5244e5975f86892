/*
 * Groups an activity banner, a main banner, a topic banner and a list of tags in one mutable
 * holder, with a getter and setter for each field. Each setter stores the given reference
 * unchanged, so null is accepted, and the tags list is shared with the caller rather than copied.
 */
package com.ixnorix.android.phone.provider.entity.DiscoverBannersEntity;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.List;

public class Result extends BaseEntity {

    private ActivityBanner activityBanner;
    private MainBanner mainBanner;
    private List<Tags> tags;
    private TopicBanner topicBanner;

    public void setActivityBanner(ActivityBanner activityBanner) {
        this.activityBanner = activityBanner;
    }

    public ActivityBanner getActivityBanner() {
        return activityBanner;
    }

    public void setMainBanner(MainBanner mainBanner) {
        this.mainBanner = mainBanner;
    }

    public MainBanner getMainBanner() {
        return mainBanner;
    }

    public void setTags(List<Tags> tags) {
        this.tags = tags;
    }

    public List<Tags> getTags() {
        return tags;
    }

    public void setTopicBanner(TopicBanner topicBanner) {
        this.topicBanner = topicBanner;
    }

    public TopicBanner getTopicBanner() {
        return topicBanner;
    }

}
