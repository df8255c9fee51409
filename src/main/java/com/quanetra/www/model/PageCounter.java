/*
 * Tracks progress through page-by-page loading: a zero-based page index, a page size that defaults
 * to 20, and a flag set once a short page signals the end. Callers take getStart or nextStartIndex
 * as the offset of the next request, then pass the number of records received to detectReachMost,
 * which either advances the index or marks the end.
 */
package com.quanetra.www.model;

public class PageCounter
{
    private int currentPageIndex = 0;
    private int pageCount        = 20;
    private int totalPages       = 0;
    private int loadedTotalRecords = 0;
    
    private boolean hasLoadAll   = false;

	public PageCounter()
	{
	    this(0);
	}

	public PageCounter(int pageIndex)
	{
		currentPageIndex = pageIndex;
	}
	
	/**
	 * Also puts pageCount back to 20, dropping any size set through setPageCount.
	 */
	public void reset()
	{
	    currentPageIndex = 0;
        pageCount        = 20;
        totalPages       = 0;
        loadedTotalRecords = 0;
        hasLoadAll       = false;
	}
	
	/**
	 * Offset of the first record of the current page; page 2 at 20 per page gives 40.
	 * nextStartIndex uses the same formula.
	 */
	public int getStart()
    {
	    return currentPageIndex * pageCount;
    }
	
	public int getCurrentPageIndex()
    {
        return currentPageIndex;
    }

    public void setCurrentPageIndex(int currentPageIndex)
    {
        this.currentPageIndex = currentPageIndex;
    }

    public int getPageCount()
    {
        return pageCount;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public int getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(int totalPages)
    {
        this.totalPages = totalPages;
    }

    public int getLoadedTotalRecords()
    {
        return loadedTotalRecords;
    }

    public void setLoadedTotalRecords(int loadedTotalRecords)
    {
        this.loadedTotalRecords = loadedTotalRecords;
    }

    public int nextStartIndex()
    {
        return currentPageIndex * pageCount;
    }
	
	/**
	 * A full page, where the count equals pageCount, moves to the next page and clears the end
	 * flag. Any other count sets the flag and sets the index to count divided by pageCount, so 7
	 * records at 20 per page gives index 0. A pageCount of zero with a non-zero count throws
	 * ArithmeticException.
	 */
	public void detectReachMost(int attainCount)
	{
	    if (attainCount == pageCount)
	    {
	        hasLoadAll = false;
	        currentPageIndex += 1;
	    }
	    else
	    {
	        hasLoadAll = true;
	        currentPageIndex = (int) (attainCount / pageCount);
	    }
	}
	
	public boolean isUtmost()
	{
	    return hasLoadAll;
	}
}
