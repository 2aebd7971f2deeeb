/*
 * Tracks which page of results to ask for next, starting at 1 with ten items per page; clear goes
 * back to page 1.
 */
package ru.velrovio.bigvill.model;

public class Pagination {
    private static final int COUNT_PER_PAGE = 10;

    private int pageNumber = 1;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getCountPerPage() {
        return COUNT_PER_PAGE;
    }

    public void incrementPageNumber() {
        pageNumber++;
    }

    public void clear() {
        pageNumber = 1;
    }
}
