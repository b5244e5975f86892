/*
 * Sends four events through AnalyticsFacade and GrowingTracker the way screens do, then checks
 * their order, type, page, name and parameters in the recorded list.
 */
package com.renrovel.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsFacadeTest {

    @Test
    public void recordsWhatScreensSend() throws Exception {
        // The recorded events are reached through static calls, so the list is emptied first to
        // keep other tests' events out of the count of four.
        AnalyticsFacade.clearEvents();
        AnalyticsFacade.countView("产品详情");
        AnalyticsFacade.countClick("提交订单", "确认并支付");
        GrowingTracker.initUserInfo().put("city_name2", "东京");
        GrowingTracker.track("click_destination_recommendation");
        // A query string; the test expects its event value to become the name and the other pair
        // to become a parameter.
        GrowingTracker.enQueue("?home_dc_banner_id=7&event=click_home_dc_banner");

        List<AnalyticsFacade.Event> events = AnalyticsFacade.getEvents();
        assertEquals(4, events.size());
        assertEquals("view", events.get(0).type);
        assertEquals("产品详情", events.get(0).page);
        assertEquals("确认并支付", events.get(1).name);
        assertEquals("东京", events.get(2).params.get("city_name2"));
        assertEquals("click_home_dc_banner", events.get(3).name);
        assertEquals("7", events.get(3).params.get("home_dc_banner_id"));
    }
}
