/*
 * Tracks paging through a list loaded in fixed-size pages. Callers read nextStartIndex() for the
 * offset of the next request, then pass the size of the reply to detectReachMost(), which either
 * moves to the next page or marks the end. reset() always returns to page 0, whatever index the
 * constructor received, and keeps the page size.
 */
package com.example.scan.models;

public class PageCounter {
    private int currentPageIndex = 0;
    private int pageCount = 20;
    private int totalPages = 0;
    private int loadedTotalRecords = 0;
    private boolean hasLoadAll = false;

    public PageCounter(int initIndex) {
        currentPageIndex = initIndex;
    }

    public PageCounter() {
        this(0);
    }

    public void reset() {
        currentPageIndex = 0;
        totalPages = 0;
        loadedTotalRecords = 0;
        hasLoadAll = false;
    }

    public int getCurrentPageIndex() {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex) {
        this.currentPageIndex = currentPageIndex;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getLoadedTotalRecords() {
        return loadedTotalRecords;
    }

    public void setLoadedTotalRecords(int loadedTotalRecords) {
        this.loadedTotalRecords = loadedTotalRecords;
    }

    /**
     * Offset of the first record of the current page; with the default size of 20, page 2 starts
     * at record 40.
     */
    public int nextStartIndex() {
        return currentPageIndex * pageCount;
    }

    /**
     * A full page means more may follow, so the index advances. Any shorter reply, zero included,
     * marks everything loaded and leaves the index where it was.
     */
    public void detectReachMost(int observedLength) {
        if (observedLength == pageCount) {
            hasLoadAll = false;
            currentPageIndex++;
        } else {
            hasLoadAll = true;
        }
    }

    public boolean isUtmost() {
        return hasLoadAll;
    }
}
