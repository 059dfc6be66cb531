/*
 * Describes one deal with its title, rule, coupons, priority, status, a selection flag and a
 * validity window. The window's start and end have no setters and are read only through getters
 * that shift them by the device time zone when valid_at_local_time is 1.
 */
package com.obreria.android.rest.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.TimeZone;

public class PickYourDealModel {

    Integer id;
    Integer status_id;
    String title;
    String description;
    Integer priority;
    Integer valid_at_local_time;
    DealRule deal_rule;
    String template;
    List<DealCoupon> deal_coupons;
    boolean is_selected;

    /**
     * Held as seconds since the epoch, which is why the getters multiply by 1000 before calling
     * TimeZone.getOffset, since that method takes milliseconds.
     */
    @SerializedName("start_date")
    Integer startDate;
    @SerializedName("end_date")
    Integer endDate;

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public DealRule getDealRule() {
        return deal_rule;
    }

    public void setDealRule(DealRule dealRule) {
        this.deal_rule = dealRule;
    }

    public List<DealCoupon> getDeal_Coupons() { return deal_coupons; }

    public void setDeal_coupons(List<DealCoupon> deal_coupons) { this.deal_coupons = deal_coupons; }

    public Integer getStatus_id() { return status_id; }

    public void setStatus_id(Integer status_id) { this.status_id = status_id; }

    public Integer getPriority() { return priority; }

    public void setPriority(Integer priority) { this.priority = priority; }

    public Integer getValid_at_local_time() { return valid_at_local_time; }

    public void setValid_at_local_time(Integer valid_at_local_time) { this.valid_at_local_time = valid_at_local_time; }

    /**
     * When the flag is 1, subtracts the default zone's offset at that instant, converted from
     * milliseconds to seconds. For example, a startDate of 1,000,000 in a UTC+2 zone gives
     * 7,200,000 ms, or 7200 s, so the result is 992,800. West of UTC the offset is negative, so
     * time is added instead.
     */
    public Integer getStart_date() {
        int minusTime = 0;
        if (valid_at_local_time == 1) {
            TimeZone tz = TimeZone.getDefault();
            minusTime = tz.getOffset(Long.valueOf(startDate) * 1000) / 1000;
        }

        return startDate - minusTime;
    }

    /**
     * Applies the same shift using the offset at endDate, so a daylight-saving change between
     * start and end can give the two ends different offsets.
     */
    public Integer getEnd_date() {
        int minusTime = 0;
        if (valid_at_local_time == 1) {
            TimeZone tz = TimeZone.getDefault();
            minusTime = tz.getOffset(Long.valueOf(endDate) * 1000) / 1000;
        }

        return endDate - minusTime;
    }
}
