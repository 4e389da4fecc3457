/*
 * Wraps a list of ReleaseDynamictimeline entries under the property name timeline.
 */
package com.brirenia.itennis.bean;

import java.util.List;

public class ReleaseDynamic {
    private List<ReleaseDynamictimeline> timeline;


    public List<ReleaseDynamictimeline> getTimeline() {
        return timeline;
    }

    public void setTimeline(List<ReleaseDynamictimeline> timeline) {
        this.timeline = timeline;
    }
}
