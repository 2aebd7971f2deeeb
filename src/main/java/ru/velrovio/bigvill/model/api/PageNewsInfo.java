/*
 * Holds one page of a post list response: status, count, count_total and pages, with the posts
 * array turned into New objects through New.from. A null JSON object leaves news null, whereas a
 * missing posts array gives an empty list.
 */
package ru.velrovio.bigvill.model.api;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class PageNewsInfo implements Serializable {

    private String status;
    private int count;
    private int totalCount;
    private int pages;
    private List<New> news;

    public PageNewsInfo(JSONObject jObject) {
        if (jObject != null) {
            status = jObject.optString("status");
            count = jObject.optInt("count");
            totalCount = jObject.optInt("count_total");
            pages = jObject.optInt("pages");
            news = New.from(jObject.optJSONArray("posts"));
        }
    }

    public PageNewsInfo() {
    }

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getPages() {
        return pages;
    }

    public List<New> getNews() {
        return news;
    }

    /**
     * Replaces the whole list; callers can swap in posts loaded elsewhere.
     */
    public void setNews(List<New> news) {
        this.news = news;
    }
}
