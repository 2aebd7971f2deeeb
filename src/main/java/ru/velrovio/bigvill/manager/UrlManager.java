package ru.velrovio.bigvill.manager;

import ru.velrovio.bigvill.model.Pagination;

@Deprecated
public abstract class UrlManager {
    public static final String BASE_URL = "http://news.example";
    public static final String CITY = "http://news.example/city/page/%s/";
    public static final String CAREER = "http://news.example/career/page/%s/";
    public static final String CHILDREN = "http://news.example/children/page/%s/";
    public static final String STYLE = "http://news.example/style/page/%s/";
    public static final String FOOD = "http://news.example/food/page/%s/";
    public static final String NEWS = "http://news.example/news/page/%s/";
    public static final String PAGE = "/page/%s/";

    /**
     * The template needs one %s placeholder, which takes the page number.
     */
    public static String getPage(String base, Pagination pagination) {
        return String.format(base, pagination.getPageNumber());
    }
}
