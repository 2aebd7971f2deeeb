/*
 * Builds paged post-list URLs by filling a category value, page number and page size into a query
 * template.
 */
package ru.velrovio.bigvill.manager;

import ru.velrovio.bigvill.model.Pagination;

public class JsonUrlManager {
    public static final String BASE = "";
    public static final String CITY = "3";
    public static final String CAREER = "51";
    public static final String CHILDREN = "52";
    public static final String STYLE = "38";
    public static final String FOOD = "42";
    public static final String SVADBA = "471";

    public static final String HOST = "https://news.example/wp-json/wp/v2/posts?categories=%s";
    public static final String PAGE = "&page=%s&per_page=%s";

    public static final String CHECK_EXCEPT_IDS = "http://ids.example/check_ids.php";
    public static final String RECENT_POSTS = "http://citynews.example/?json=get_recent_posts";

    public static String getPage(String base, Pagination pagination) {
        return String.format(HOST + PAGE, base, pagination.getPageNumber(), pagination.getCountPerPage());
    }
}
